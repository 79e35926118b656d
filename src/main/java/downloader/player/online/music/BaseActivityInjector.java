/*
 * Static setters that write BaseMainActivity's dependency fields (tabStates, preferences,
 * playlistViewModel, messageClient, appState and suggestionFetcher) directly. This works because
 * those fields are package-private and this class is in the same package. No setter checks its
 * argument or its order of calls, so passing null stores null and a later call replaces an earlier
 * value. BaseMainActivity.onCreate reads several of these fields right after inject(this), so they
 * need values by then.
 */
package downloader.player.online.music;

import downloader.player.online.music.database.AppPreferences;
import downloader.player.online.music.database.MusicState;
import downloader.player.online.music.database.PlaylistViewModel;
import downloader.player.online.music.database.SongViewModel;
import downloader.player.online.music.youtube.MessageClient;
import downloader.player.online.music.youtube.SuggestionFetcher;

public final class BaseActivityInjector {

    public static void setTabStates(BaseMainActivity activity,
                                    SongViewModel tabStates) {
        activity.tabStates = tabStates;
    }

    public static void setPreferences(BaseMainActivity activity,
                                      AppPreferences preferences) {
        activity.preferences = preferences;
    }

    public static void setPlaylistViewModel(BaseMainActivity activity,
                                            PlaylistViewModel playlistViewModel) {
        activity.playlistViewModel = playlistViewModel;
    }

    public static void setMessageClient(BaseMainActivity activity,
                                        MessageClient messageClient) {
        activity.messageClient = messageClient;
    }

    public static void setAppState(BaseMainActivity activity,
                                   MusicState appState) {
        activity.appState = appState;
    }

    public static void setSuggestionFetcher(BaseMainActivity activity,
                                            SuggestionFetcher suggestionFetcher) {
        activity.suggestionFetcher = suggestionFetcher;
    }
}
