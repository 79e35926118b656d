/*
 * Builds a SoundCloudSearcher from a Context and AppPreferences that are pulled from providers at
 * the moment get() is called and passed to EngineModule.createSoundCloudSearcher. Nothing is
 * cached here, so each call reads both providers again and receives a new searcher; when
 * AppPreferencesFactory serves as the preferences provider, each call also asks AppModule for
 * preferences again.
 */
package downloader.player.online.music.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import downloader.player.online.music.database.AppPreferences;
import downloader.player.online.music.youtube.SoundCloudSearcher;
import javax.inject.Provider;

public final class SoundCloudSearcherFactory implements Factory<SoundCloudSearcher> {
    private final EngineModule module;
    /**
     * Both providers are read on every get() and never stored beyond the provider reference
     * itself.
     */
    private final Provider<Context> contextProvider;
    private final Provider<AppPreferences> appPreferencesProvider;

    @Override
    public SoundCloudSearcher get() {
        return provideSoundCloudSearcher();
    }

    public SoundCloudSearcherFactory(EngineModule engineModule, Provider<Context> contextProvider, Provider<AppPreferences> appPreferencesProvider) {
        this.module = engineModule;
        this.contextProvider = contextProvider;
        this.appPreferencesProvider = appPreferencesProvider;
    }

    public SoundCloudSearcher provideSoundCloudSearcher() {
        // Java evaluates arguments left to right, so the Context provider is asked before the
        // preferences provider; if either throws, the module is never called.
        SoundCloudSearcher createEngineWithContext = this.module.createSoundCloudSearcher(this.contextProvider.get(), this.appPreferencesProvider.get());
        // Throws NullPointerException with this message if the module returns null.
        Preconditions.checkNotNull(createEngineWithContext, "Cannot return null from a non-@Nullable @Provides method");
        return createEngineWithContext;
    }

    public static SoundCloudSearcherFactory create(EngineModule engineModule, Provider<Context> contextProvider, Provider<AppPreferences> appPreferencesProvider) {
        return new SoundCloudSearcherFactory(engineModule, contextProvider, appPreferencesProvider);
    }
}
