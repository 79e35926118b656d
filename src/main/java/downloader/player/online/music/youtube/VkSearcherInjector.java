package downloader.player.online.music.youtube;

import android.content.Context;

import downloader.player.online.music.database.AppPreferences;

public final class VkSearcherInjector {
    public static void setSearchState(VkSearcher injectable, AppPreferences searchState) {
        injectable.searchState = searchState;
    }

    public static void setContext(VkSearcher injectable, Context context) {
        injectable.context = context;
    }

    public static void setFetcher(VkSearcher injectable, SuggestionFetcher suggestionFetcher) {
        injectable.fetcher = suggestionFetcher;
    }
}
