/*
 * Builds AppPreferences on demand by fetching a Context from the injected provider and passing it
 * to AppModule.provideAppPreferences, then rejects a null result. Every get() asks the provider
 * and the module again, so whether callers share one preferences object is decided by those two
 * and not by this class.
 */
package downloader.player.online.music.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import downloader.player.online.music.database.AppPreferences;
import javax.inject.Provider;

public final class AppPreferencesFactory implements Factory<AppPreferences> {
    private final AppModule module;
    private final Provider<Context> contextProvider;

    @Override
    public AppPreferences get() {
        return provideAppPreferences();
    }

    public AppPreferencesFactory(AppModule appModule, Provider<Context> contextProvider) {
        this.module = appModule;
        this.contextProvider = contextProvider;
    }

    public AppPreferences provideAppPreferences() {
        AppPreferences provideStorage = this.module.provideAppPreferences(this.contextProvider.get());
        // If the module returns null, checkNotNull throws a NullPointerException with this
        // message, so callers of get() never receive null.
        Preconditions.checkNotNull(provideStorage, "Cannot return null from a non-@Nullable @Provides method");
        return provideStorage;
    }

    public static AppPreferencesFactory create(AppModule appModule, Provider<Context> contextProvider) {
        return new AppPreferencesFactory(appModule, contextProvider);
    }
}
