/*
 * Supplies YoutubeSearchClient by calling EngineModule.createYoutubeSearchClient on each get().
 * That method builds a new client with a no-argument constructor every time, so callers never
 * share one.
 */
package downloader.player.online.music.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import downloader.player.online.music.youtube.YoutubeSearchClient;

public final class YoutubeSearchClientFactory implements Factory<YoutubeSearchClient> {
    private final EngineModule module;

    @Override
    public YoutubeSearchClient get() {
        return provideYoutubeSearchClient();
    }

    public YoutubeSearchClientFactory(EngineModule engineModule) {
        this.module = engineModule;
    }

    public YoutubeSearchClient provideYoutubeSearchClient() {
        YoutubeSearchClient youtubeSearchClient = this.module.createYoutubeSearchClient();
        // checkNotNull throws NullPointerException with this message if a subclassed module
        // returns null, so get() never yields null.
        Preconditions.checkNotNull(youtubeSearchClient, "Cannot return null from a non-@Nullable @Provides method");
        return youtubeSearchClient;
    }

    public static YoutubeSearchClientFactory create(EngineModule engineModule) {
        return new YoutubeSearchClientFactory(engineModule);
    }
}
