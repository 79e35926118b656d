/*
 * Assigns OtherAppsActivity's fields under different names: setSettings fills themeStore, and
 * setRepository stores the SuggestionFetcher in search.
 */
package downloader.player.online.music;

import downloader.player.online.music.database.ThemeHelper;
import downloader.player.online.music.youtube.SuggestionFetcher;

public final class OtherAppsActivityInjector {

    public static void setSettings(OtherAppsActivity instance, ThemeHelper settings) {
        instance.themeStore = settings;
    }

    public static void setRepository(OtherAppsActivity instance, SuggestionFetcher repository) {
        instance.search = repository;
    }

}
