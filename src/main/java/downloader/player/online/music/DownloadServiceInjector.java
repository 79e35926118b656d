/*
 * Gives DownloadService its context, preferences, SoundCloud searcher and shared app state by
 * plain field assignment. The fields have to be visible within the package. No setter checks for
 * null, and each call replaces the earlier value.
 */
package downloader.player.online.music;

import android.content.Context;

import downloader.player.online.music.database.AppPreferences;
import downloader.player.online.music.database.MusicState;
import downloader.player.online.music.youtube.SoundCloudSearcher;

/**
 * Static setters that assign DownloadService fields directly.
 */
public final class DownloadServiceInjector {

    public static void setContext(DownloadService instance, Context context) {
        instance.context = context;
    }

    public static void setSettings(DownloadService instance, AppPreferences settings) {
        instance.settings = settings;
    }
    public static void setSoundCloudResolver(DownloadService instance, SoundCloudSearcher soundCloudResolver) {
        instance.soundCloudResolver = soundCloudResolver;
    }
    public static void setAppState(DownloadService instance, MusicState appState) {
        instance.appState = appState;
    }

}
