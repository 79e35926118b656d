package downloader.player.online.music.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import downloader.player.online.music.database.PlaylistViewModel;

public final class ConfigFactory implements Factory<PlaylistViewModel> {
    private final AppModule module;

    @Override
    public PlaylistViewModel get() {
        return provideConfig();
    }

    /**
     * Supplies PlaylistViewModel via AppModule.providePlaylistViewModel(), calling the module anew on each
     * get().
     */
    public ConfigFactory(AppModule appModule) {
        this.module = appModule;
    }

    public PlaylistViewModel provideConfig() {
        PlaylistViewModel provideManager = this.module.providePlaylistViewModel();
        // Null is rejected with NullPointerException rather than handed on.
        Preconditions.checkNotNull(provideManager, "Cannot return null from a non-@Nullable @Provides method");
        return provideManager;
    }

    public static ConfigFactory create(AppModule appModule) {
        return new ConfigFactory(appModule);
    }
}
