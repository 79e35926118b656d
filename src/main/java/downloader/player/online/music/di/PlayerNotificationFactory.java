/*
 * Adapts PlayerModule.createPlayerNotification to the Factory interface and puts a null check
 * between the module and the caller, so a PlayerNotification can be obtained through a Provider.
 */
package downloader.player.online.music.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import downloader.player.online.music.player.PlayerNotification;

/**
 * Supplies PlayerNotification via PlayerModule.createPlayerNotification(). Because that method always
 * constructs a new object, every get() returns a distinct instance.
 */
public final class PlayerNotificationFactory implements Factory<PlayerNotification> {
    private final PlayerModule module;

    @Override
    public PlayerNotification get() {
        return providePlayerNotification();
    }

    public PlayerNotificationFactory(PlayerModule playerModule) {
        this.module = playerModule;
    }

    public PlayerNotification providePlayerNotification() {
        PlayerNotification createPlayerEngine = this.module.createPlayerNotification();
        // The check only fires if the module is subclassed to return null; it then throws
        // NullPointerException carrying this message instead of returning null from get().
        Preconditions.checkNotNull(createPlayerEngine, "Cannot return null from a non-@Nullable @Provides method");
        return createPlayerEngine;
    }

    public static PlayerNotificationFactory create(PlayerModule playerModule) {
        return new PlayerNotificationFactory(playerModule);
    }
}
