/*
 * Adapts PlayerModule.createMessageClient to the Factory interface, so code that asks for a
 * Provider<MessageClient> can be served, with a null check placed between the module and the
 * caller.
 */
package downloader.player.online.music.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import downloader.player.online.music.youtube.MessageClient;

/**
 * Supplies MessageClient via PlayerModule.createMessageClient(). A new client is constructed on
 * every get(), so nothing is shared between calls.
 */
public final class MessageClientFactory implements Factory<MessageClient> {
    private final PlayerModule module;

    @Override
    public MessageClient get() {
        return provideMessageClient();
    }

    public MessageClientFactory(PlayerModule playerModule) {
        this.module = playerModule;
    }

    public MessageClient provideMessageClient() {
        MessageClient createPlaybackCache = this.module.createMessageClient();
        // checkNotNull throws NullPointerException with this message if the module returns null;
        // with PlayerModule's plain constructor call, that can only happen in a subclass that
        // overrides createMessageClient.
        Preconditions.checkNotNull(createPlaybackCache, "Cannot return null from a non-@Nullable @Provides method");
        return createPlaybackCache;
    }

    public static MessageClientFactory create(PlayerModule playerModule) {
        return new MessageClientFactory(playerModule);
    }
}
