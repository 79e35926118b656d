package downloader.player.online.music.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import downloader.player.online.music.player.PlaylistController;

/**
 * Supplies PlaylistController via PlayerModule.createPlaylistController(). Each get() constructs a
 * new controller, so two callers never hold the same one.
 */
public final class PlayerModuleControllerFactory implements Factory<PlaylistController> {
    private final PlayerModule module;

    @Override
    public PlaylistController get() {
        return providePlayerController();
    }

    public PlayerModuleControllerFactory(PlayerModule playerModule) {
        this.module = playerModule;
    }

    public PlaylistController providePlayerController() {
        PlaylistController createPlayerController = this.module.createPlaylistController();
        // Null is rejected with NullPointerException before reaching callers.
        Preconditions.checkNotNull(createPlayerController, "Cannot return null from a non-@Nullable @Provides method");
        return createPlayerController;
    }

    public static PlayerModuleControllerFactory create(PlayerModule playerModule) {
        return new PlayerModuleControllerFactory(playerModule);
    }
}
