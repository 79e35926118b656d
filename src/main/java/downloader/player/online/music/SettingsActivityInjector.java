/*
 * Assigns SettingsActivity's ThemeHelper to its settings field.
 */
package downloader.player.online.music;

import downloader.player.online.music.database.ThemeHelper;

public final class SettingsActivityInjector {

    public static void setSettings(SettingsActivity instance, ThemeHelper settings) {
        instance.settings = settings;
    }

}
