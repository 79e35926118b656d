/*
 * Static setter that writes the package-private viewModel field of a PlaylistFragment.
 */
package downloader.player.online.music.fragments;

import downloader.player.online.music.database.PlaylistViewModel;

public final class PlaylistFragmentInjector {

  public static void injectViewModel(PlaylistFragment playlistFragment, PlaylistViewModel viewModel) {
    playlistFragment.viewModel = viewModel;
  }
}
