/*
 * Constructs the search and suggestion clients that the factories in this package hand out. The
 * module keeps no state and every method builds a new object, so each get() on one of those
 * factories yields a distinct client. Only SoundCloudSearcher takes arguments, a Context and
 * AppPreferences that SoundCloudSearcherFactory pulls from its providers; the rest use no-argument
 * constructors.
 */
package downloader.player.online.music.di;

import android.content.Context;

import downloader.player.online.music.database.AppPreferences;
import downloader.player.online.music.youtube.FlickrSearcher;
import downloader.player.online.music.youtube.SoundCloudSearcher;
import downloader.player.online.music.youtube.SuggestionFetcher;
import downloader.player.online.music.youtube.VkSearcher;
import downloader.player.online.music.youtube.YahooImageSearcher;
import downloader.player.online.music.youtube.YoutubeSearchClient;

public class EngineModule {

    public SuggestionFetcher createSuggestionFetcher() {
        return new SuggestionFetcher();
    }

    public YoutubeSearchClient createYoutubeSearchClient() {
        return new YoutubeSearchClient();
    }

    public VkSearcher createVkSearcher() {
        return new VkSearcher();
    }

    public SoundCloudSearcher createSoundCloudSearcher(Context context, AppPreferences appPreferences) {
        return new SoundCloudSearcher(context, appPreferences);
    }

    public FlickrSearcher createFlickrSearcher() {
        return new FlickrSearcher();
    }

    public YahooImageSearcher createYahooImageSearcher() {
        return new YahooImageSearcher();
    }
}
