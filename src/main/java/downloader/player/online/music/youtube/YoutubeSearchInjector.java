/*
 * Static setters that each assign one dependency straight into a package-private field of
 * YoutubeSearchClient, which is why this class sits in the same package; all four fields must be
 * set before any search method runs.
 */
package downloader.player.online.music.youtube;

import android.content.Context;

import downloader.player.online.music.database.AppPreferences;
import downloader.player.online.music.database.MusicState;

public final class YoutubeSearchInjector {

    public static void setContext(YoutubeSearchClient youtubeSearchClient, Context context) {
        youtubeSearchClient.context = context;
    }

    public static void setPageTokens(YoutubeSearchClient youtubeSearchClient, AppPreferences pageTokens) {
        youtubeSearchClient.pageTokens = pageTokens;
    }

    public static void setFetcher(YoutubeSearchClient youtubeSearchClient, SuggestionFetcher fetcher) {
        youtubeSearchClient.fetcher = fetcher;
    }

    public static void setMusicState(YoutubeSearchClient youtubeSearchClient, MusicState musicState) {
        youtubeSearchClient.musicState = musicState;
    }
}
