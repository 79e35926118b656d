package downloader.player.online.music.fragments;

import downloader.player.online.music.database.SongViewModel;

/**
 * Sets SongListFragment2's package-private repository. This must run before onCreateView.
 */
public final class SongListFragmentInjector2 {
    public static void injectRepository(SongListFragment2 injectable, SongViewModel repository) {
        injectable.repository = repository;
    }
}
