/*
 * Supplies FlickrSearcher by calling EngineModule.createFlickrSearcher on each get(). Because that
 * method constructs a new object every time, no two calls return the same searcher, and
 * checkNotNull turns a null from a subclassed module into a NullPointerException.
 */
package downloader.player.online.music.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import downloader.player.online.music.youtube.FlickrSearcher;

public final class FlickrSearcherFactory implements Factory<FlickrSearcher> {
    private final EngineModule module;

    @Override
    public FlickrSearcher get() {
        return provideFlickrSearcher();
    }

    public FlickrSearcherFactory(EngineModule engineModule) {
        this.module = engineModule;
    }

    public FlickrSearcher provideFlickrSearcher() {
        FlickrSearcher flickrSearcher = this.module.createFlickrSearcher();
        Preconditions.checkNotNull(flickrSearcher, "Cannot return null from a non-@Nullable @Provides method");
        return flickrSearcher;
    }

    public static FlickrSearcherFactory create(EngineModule engineModule) {
        return new FlickrSearcherFactory(engineModule);
    }
}
