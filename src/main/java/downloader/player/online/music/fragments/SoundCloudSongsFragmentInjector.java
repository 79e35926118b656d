package downloader.player.online.music.fragments;

import downloader.player.online.music.database.SongViewModel;

/**
 * Sets SoundCloudSongsFragment's package-private repository. This must run before onCreateView.
 */
public final class SoundCloudSongsFragmentInjector {
    public static void injectRepository(SoundCloudSongsFragment injectable, SongViewModel repository) {
        injectable.repository = repository;
    }
}
