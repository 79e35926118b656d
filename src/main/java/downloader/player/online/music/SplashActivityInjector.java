/*
 * Assigns SplashActivity's seven dependency fields by direct, unchecked assignment. Six of them
 * have the same types BaseActivityInjector sets on BaseMainActivity, and SplashActivity also gets
 * a ThemeHelper. Each call replaces the earlier value, and null is stored as given.
 */
package downloader.player.online.music;

import downloader.player.online.music.database.AppPreferences;
import downloader.player.online.music.database.MusicState;
import downloader.player.online.music.database.PlaylistViewModel;
import downloader.player.online.music.database.SongViewModel;
import downloader.player.online.music.database.ThemeHelper;
import downloader.player.online.music.youtube.MessageClient;
import downloader.player.online.music.youtube.SuggestionFetcher;

/**
 * Static setters that assign SplashActivity fields directly. Setter names don't match field names:
 * for example, setSettings fills themeHelper.
 */
public final class SplashActivityInjector {

    /**
     * The AppPreferences goes into the field named settings, not into a preferences field.
     */
    public static void setPreferences(SplashActivity instance, AppPreferences settings) {
        instance.settings = settings;
    }

    public static void setMessageClient(SplashActivity instance, MessageClient messageClient) {
        instance.messageClient = messageClient;
    }

    public static void setSettings(SplashActivity instance, ThemeHelper themeHelper) {
        instance.themeHelper = themeHelper;
    }

    public static void setAppState(SplashActivity instance, MusicState appState) {
        instance.appState = appState;
    }

    public static void setTabStates(SplashActivity instance, SongViewModel tabStates) {
        instance.tabStates = tabStates;
    }

    public static void setPlaylistViewModel(SplashActivity instance, PlaylistViewModel playlistViewModel) {
        instance.playlistViewModel = playlistViewModel;
    }

    public static void setSuggestionFetcher(SplashActivity instance, SuggestionFetcher suggestionFetcher) {
        instance.suggestionFetcher = suggestionFetcher;
    }

}
