package downloader.player.online.music.fragments;

import downloader.player.online.music.database.SongViewModel;

/**
 * Sets PagedSongListFragment's package-private repository. This must run before onCreateView.
 */
public final class PagedSongListFragmentInjector {
    public static void injectRepository(PagedSongListFragment injectable, SongViewModel repository) {
        injectable.repository = repository;
    }
}
