/*
 * Assigns MainActivity's AdManager and ThemeHelper fields; setSettings takes a ThemeHelper and
 * stores it in themeHelper.
 */
package downloader.player.online.music;

import downloader.player.online.music.database.ThemeHelper;

public final class MainActivityInjector {

    public static void setAdManager(MainActivity instance, AdManager adManager) {
        instance.adManager = adManager;
    }

    public static void setSettings(MainActivity instance, ThemeHelper themeHelper) {
        instance.themeHelper = themeHelper;
    }

}
