package downloader.player.online.music.fragments;

import downloader.player.online.music.database.SongViewModel;

/**
 * Sets PagedSongListFragment's package-private viewModel. This must run before onCreateView.
 */
public final class PagedSongListFragmentInjector {
    public static void injectViewModel(PagedSongListFragment injectable, SongViewModel viewModel) {
        injectable.viewModel = viewModel;
    }
}
