package downloader.player.online.music.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import downloader.player.online.music.player.MusicPlayer;

/**
 * Supplies MusicPlayer via PlayerModule.createMusicPlayer(). A new player is constructed on each
 * get(), so separate callers never share one.
 */
public final class PlayerModuleQueueFactory implements Factory<MusicPlayer> {
    private final PlayerModule module;

    @Override
    public MusicPlayer get() {
        return providePlayerQueue();
    }

    public PlayerModuleQueueFactory(PlayerModule playerModule) {
        this.module = playerModule;
    }

    public MusicPlayer providePlayerQueue() {
        MusicPlayer createPlayerQueue = this.module.createMusicPlayer();
        // Null is rejected with NullPointerException before reaching callers.
        Preconditions.checkNotNull(createPlayerQueue, "Cannot return null from a non-@Nullable @Provides method");
        return createPlayerQueue;
    }

    public static PlayerModuleQueueFactory create(PlayerModule playerModule) {
        return new PlayerModuleQueueFactory(playerModule);
    }
}
