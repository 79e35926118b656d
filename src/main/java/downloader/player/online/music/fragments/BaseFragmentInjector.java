/*
 * Static setters that write the package-private settings and appState fields of a BaseFragment, so
 * injection code outside the class can fill them before use.
 */
package downloader.player.online.music.fragments;

import downloader.player.online.music.database.AppPreferences;
import downloader.player.online.music.database.MusicState;

public final class BaseFragmentInjector {

  public static void injectSettings(BaseFragment baseFragment, AppPreferences settings) {
    baseFragment.settings = settings;
  }

  public static void injectAppState(BaseFragment baseFragment, MusicState appState) {
    baseFragment.appState = appState;
  }
}
