/*
 * Static setters that each write one dependency into a package-private field of PlaylistViewModel,
 * which they can reach because both classes share the package. No argument is checked, so a null
 * is stored as it is.
 */
package downloader.player.online.music.database;

import android.content.Context;

import downloader.player.online.music.youtube.YoutubeSearchClient;

public final class PlaylistViewModelInjector {
   public static void injectPreferences(PlaylistViewModel viewModel, AppPreferences preferences) {
      viewModel.preferences = preferences;
   }

   public static void injectState(PlaylistViewModel viewModel, MusicState state) {
      viewModel.state = state;
   }

   public static void injectRemoteSource(PlaylistViewModel viewModel, YoutubeSearchClient remoteSource) {
      viewModel.remoteSource = remoteSource;
   }

   public static void injectContext(PlaylistViewModel viewModel, Context context) {
      viewModel.context = context;
   }
}
