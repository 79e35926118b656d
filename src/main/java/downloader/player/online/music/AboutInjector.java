/*
 * Each call overwrites one field of the given About instance, the theme store or the preference,
 * with no null check, so a later call replaces an earlier value.
 */
package downloader.player.online.music;

import downloader.player.online.music.database.AppPreferences;
import downloader.player.online.music.database.ThemeHelper;

/**
 * Static setters that assign About fields directly.
 */
public final class AboutInjector {

    public static void setSettings(About instance, ThemeHelper settings) {
        instance.themeStore = settings;
    }

    public static void setPreferences(About instance, AppPreferences preferences) {
        instance.preference = preferences;
    }

}
