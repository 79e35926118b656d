/*
 * Builds ThemeHelper through AppModule.provideThemeHelper, feeding it a Context and AppPreferences
 * fetched from providers at call time, and rejects a null result. Nothing is cached: each get()
 * re-reads both providers and calls the module again, so whether helpers are shared depends on
 * AppModule.
 */
package downloader.player.online.music.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import downloader.player.online.music.database.AppPreferences;
import downloader.player.online.music.database.ThemeHelper;
import javax.inject.Provider;

public final class ThemeHelperFactory implements Factory<ThemeHelper> {
    private final AppModule module;
    private final Provider<Context> contextProvider;
    /**
     * This provider is read afresh on every get(), after the Context provider.
     */
    private final Provider<AppPreferences> appPreferencesProvider;

    @Override
    public ThemeHelper get() {
        return provideThemeHelper();
    }

    public ThemeHelperFactory(AppModule appModule, Provider<Context> contextProvider, Provider<AppPreferences> appPreferencesProvider) {
        this.module = appModule;
        this.contextProvider = contextProvider;
        this.appPreferencesProvider = appPreferencesProvider;
    }

    public ThemeHelper provideThemeHelper() {
        // Java evaluates arguments left to right, so Context is fetched before preferences; an
        // exception from either provider stops the call before the module runs.
        ThemeHelper provideService = this.module.provideThemeHelper(this.contextProvider.get(), this.appPreferencesProvider.get());
        // Throws NullPointerException with this message if the module returns null.
        Preconditions.checkNotNull(provideService, "Cannot return null from a non-@Nullable @Provides method");
        return provideService;
    }

    public static ThemeHelperFactory create(AppModule appModule, Provider<Context> contextProvider, Provider<AppPreferences> appPreferencesProvider) {
        return new ThemeHelperFactory(appModule, contextProvider, appPreferencesProvider);
    }
}
