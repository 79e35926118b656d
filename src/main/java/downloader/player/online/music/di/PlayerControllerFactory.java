/*
 * Adapts PlayerModule.createPlayerController to the Factory interface. This lets a
 * Provider<PlayerController> be handed to code that builds controllers on demand, with a null
 * check in between.
 */
package downloader.player.online.music.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import downloader.player.online.music.player.PlayerController;

/**
 * Supplies PlayerController via PlayerModule.createPlayerController(). Each get() constructs a new
 * controller, so state is never shared between callers.
 */
public final class PlayerControllerFactory implements Factory<PlayerController> {
    private final PlayerModule module;

    @Override
    public PlayerController get() {
        return providePlayerController();
    }

    public PlayerControllerFactory(PlayerModule playerModule) {
        this.module = playerModule;
    }

    public PlayerController providePlayerController() {
        PlayerController createPlayerListener = this.module.createPlayerController();
        // If a PlayerModule subclass overrides createPlayerController and returns null, this
        // throws NullPointerException with the message above instead of passing null on.
        Preconditions.checkNotNull(createPlayerListener, "Cannot return null from a non-@Nullable @Provides method");
        return createPlayerListener;
    }

    public static PlayerControllerFactory create(PlayerModule playerModule) {
        return new PlayerControllerFactory(playerModule);
    }
}
