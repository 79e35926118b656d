/*
 * Static setter that writes the package-private viewModel field of a SongListFragment.
 */
package downloader.player.online.music.fragments;

import downloader.player.online.music.database.SongViewModel;

public final class SongListFragmentInjector {

  public static void injectViewModel(SongListFragment songListFragment, SongViewModel viewModel) {
    songListFragment.viewModel = viewModel;
  }
}
