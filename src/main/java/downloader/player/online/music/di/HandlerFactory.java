package downloader.player.online.music.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import downloader.player.online.music.database.AppPreferences;
import downloader.player.online.music.database.ThemeHelper;
import javax.inject.Provider;

/**
 * Builds ThemeHelper from a Context and AppPreferences, each taken fresh from its provider on
 * every get().
 */
public final class HandlerFactory implements Factory<ThemeHelper> {
    private final AppModule module;
    private final Provider<Context> contextProvider;
    private final Provider<AppPreferences> dataSourceProvider;

    @Override
    public ThemeHelper get() {
        return provideHandler();
    }

    public HandlerFactory(AppModule appModule, Provider<Context> contextProvider, Provider<AppPreferences> dataSourceProvider) {
        this.module = appModule;
        this.contextProvider = contextProvider;
        this.dataSourceProvider = dataSourceProvider;
    }

    public ThemeHelper provideHandler() {
        // Arguments evaluate left to right, so the Context is fetched before AppPreferences. If
        // either provider throws, the module is never called.
        ThemeHelper provideService = this.module.provideThemeHelper(this.contextProvider.get(), this.dataSourceProvider.get());
        // A null ThemeHelper throws NullPointerException here.
        Preconditions.checkNotNull(provideService, "Cannot return null from a non-@Nullable @Provides method");
        return provideService;
    }

    public static HandlerFactory create(AppModule appModule, Provider<Context> contextProvider, Provider<AppPreferences> dataSourceProvider) {
        return new HandlerFactory(appModule, contextProvider, dataSourceProvider);
    }
}
