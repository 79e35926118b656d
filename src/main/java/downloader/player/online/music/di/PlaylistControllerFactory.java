/*
 * Adapts PlayerModule.createPlaylistController to the Factory interface and puts a null check
 * between the module and the caller, so a PlaylistController can be obtained through a Provider.
 */
package downloader.player.online.music.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import downloader.player.online.music.player.PlaylistController;

/**
 * Supplies PlaylistController via PlayerModule.createPlaylistController(). Each get() constructs a
 * new controller, so two callers never hold the same one.
 */
public final class PlaylistControllerFactory implements Factory<PlaylistController> {
    private final PlayerModule module;

    @Override
    public PlaylistController get() {
        return providePlaylistController();
    }

    public PlaylistControllerFactory(PlayerModule playerModule) {
        this.module = playerModule;
    }

    public PlaylistController providePlaylistController() {
        PlaylistController createPlayerController = this.module.createPlaylistController();
        // The check only fires if the module is subclassed to return null; it then throws
        // NullPointerException carrying this message instead of returning null from get().
        Preconditions.checkNotNull(createPlayerController, "Cannot return null from a non-@Nullable @Provides method");
        return createPlayerController;
    }

    public static PlaylistControllerFactory create(PlayerModule playerModule) {
        return new PlaylistControllerFactory(playerModule);
    }
}
