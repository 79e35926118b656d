/*
 * Static helpers that assign InputDialog's five package-private collaborators on a given instance:
 * the playlist and song view models, the preferences, the theme helper and the ad manager. Each
 * helper only sets its field, with no checks and no state of its own.
 */
package downloader.player.online.music.dialog;

import downloader.player.online.music.AdManager;
import downloader.player.online.music.database.AppPreferences;
import downloader.player.online.music.database.PlaylistViewModel;
import downloader.player.online.music.database.SongViewModel;
import downloader.player.online.music.database.ThemeHelper;

public final class InputDialogInjector {
    public static void injectPlaylistStore(InputDialog instance, PlaylistViewModel playlistStore) {
        instance.playlistStore = playlistStore;
    }

    public static void injectSongStore(InputDialog instance, SongViewModel songStore) {
        instance.songStore = songStore;
    }

    /**
     * The dialog reads the save path and the last link from these preferences, and searchVkId
     * writes the last link back.
     */
    public static void injectStorageSettings(InputDialog instance, AppPreferences storageSettings) {
        instance.storageSettings = storageSettings;
    }

    public static void injectThemeHelper(InputDialog instance, ThemeHelper themeHelper) {
        instance.themeHelper = themeHelper;
    }

    /**
     * The AdManager is stored as adManager; downloadSong calls its showAd before starting
     * the download.
     */
    public static void injectAdManager(InputDialog instance, AdManager adManager) {
        instance.adManager = adManager;
    }
}
