/*
 * Supplies YahooImageSearcher by calling EngineModule.createYahooImageSearcher on each get(). That
 * method constructs a new object every time, so repeated calls never hand back the same searcher.
 */
package downloader.player.online.music.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import downloader.player.online.music.youtube.YahooImageSearcher;

public final class YahooImageSearcherFactory implements Factory<YahooImageSearcher> {
    private final EngineModule module;

    @Override
    public YahooImageSearcher get() {
        return provideYahooImageSearcher();
    }

    public YahooImageSearcherFactory(EngineModule engineModule) {
        this.module = engineModule;
    }

    public YahooImageSearcher provideYahooImageSearcher() {
        YahooImageSearcher yahooImageSearcher = this.module.createYahooImageSearcher();
        // checkNotNull throws NullPointerException with this message if a subclassed module
        // returns null, so get() never yields null.
        Preconditions.checkNotNull(yahooImageSearcher, "Cannot return null from a non-@Nullable @Provides method");
        return yahooImageSearcher;
    }

    public static YahooImageSearcherFactory create(EngineModule engineModule) {
        return new YahooImageSearcherFactory(engineModule);
    }
}
