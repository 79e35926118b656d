/*
 * A Dagger factory around the module's playlist view model method: get() delegates to
 * providePlaylistViewModel, which calls the module each time and rejects null. create() is a
 * static alternative to the constructor.
 */
package downloader.player.online.music.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import downloader.player.online.music.database.PlaylistViewModel;

public final class PlaylistViewModelFactory implements Factory<PlaylistViewModel> {
    private final AppModule module;

    @Override
    public PlaylistViewModel get() {
        return providePlaylistViewModel();
    }

    /**
     * Supplies PlaylistViewModel via AppModule.providePlaylistViewModel(), calling the module anew on each
     * get().
     */
    public PlaylistViewModelFactory(AppModule appModule) {
        this.module = appModule;
    }

    public PlaylistViewModel providePlaylistViewModel() {
        // Nothing is cached here, so whether callers share one view model depends on the module or
        // on a scoped wrapper.
        PlaylistViewModel provideManager = this.module.providePlaylistViewModel();
        // Null is rejected with NullPointerException rather than handed on.
        Preconditions.checkNotNull(provideManager, "Cannot return null from a non-@Nullable @Provides method");
        return provideManager;
    }

    public static PlaylistViewModelFactory create(AppModule appModule) {
        return new PlaylistViewModelFactory(appModule);
    }
}
