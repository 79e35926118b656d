/*
 * Adapts PlayerModule.createMusicPlayer to the Factory interface and adds a null check, so
 * MusicPlayer can be requested through a Provider.
 */
package downloader.player.online.music.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import downloader.player.online.music.player.MusicPlayer;

/**
 * Supplies MusicPlayer via PlayerModule.createMusicPlayer(). A new player is constructed on each
 * get(), so separate callers never share one.
 */
public final class MusicPlayerFactory implements Factory<MusicPlayer> {
    private final PlayerModule module;

    @Override
    public MusicPlayer get() {
        return provideMusicPlayer();
    }

    public MusicPlayerFactory(PlayerModule playerModule) {
        this.module = playerModule;
    }

    public MusicPlayer provideMusicPlayer() {
        MusicPlayer createPlayerQueue = this.module.createMusicPlayer();
        // A PlayerModule subclass that returned null would make this line throw
        // NullPointerException rather than hand a null player to the caller.
        Preconditions.checkNotNull(createPlayerQueue, "Cannot return null from a non-@Nullable @Provides method");
        return createPlayerQueue;
    }

    public static MusicPlayerFactory create(PlayerModule playerModule) {
        return new MusicPlayerFactory(playerModule);
    }
}
