package downloader.player.online.music.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import downloader.player.online.music.youtube.MessageClient;

/**
 * Supplies MessageClient via PlayerModule.createMessageClient(). A new client is constructed on
 * every get(), so nothing is shared between calls.
 */
public final class PlayerModuleCacheFactory implements Factory<MessageClient> {
    private final PlayerModule module;

    @Override
    public MessageClient get() {
        return providePlaybackCache();
    }

    public PlayerModuleCacheFactory(PlayerModule playerModule) {
        this.module = playerModule;
    }

    public MessageClient providePlaybackCache() {
        MessageClient createPlaybackCache = this.module.createMessageClient();
        // Null is rejected with NullPointerException.
        Preconditions.checkNotNull(createPlaybackCache, "Cannot return null from a non-@Nullable @Provides method");
        return createPlaybackCache;
    }

    public static PlayerModuleCacheFactory create(PlayerModule playerModule) {
        return new PlayerModuleCacheFactory(playerModule);
    }
}
