/*
 * Static setters that fill the public settings and playlistViewModel fields of a
 * GeneralPreferenceFragment; both must be set before onCreatePreferences and the click handling
 * use them.
 */
package downloader.player.online.music.fragments;

import downloader.player.online.music.database.AppPreferences;
import downloader.player.online.music.database.PlaylistViewModel;

public final class GeneralPreferenceFragmentInjector {

  public static void injectSettings(GeneralPreferenceFragment generalPreferenceFragment, AppPreferences settings) {
    generalPreferenceFragment.settings = settings;
  }

  public static void injectPlaylistViewModel(GeneralPreferenceFragment generalPreferenceFragment,
      PlaylistViewModel playlistViewModel) {
    generalPreferenceFragment.playlistViewModel = playlistViewModel;
  }
}
