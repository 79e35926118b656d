package downloader.player.online.music.fragments;

import downloader.player.online.music.database.SongViewModel;

/**
 * Sets VkSongsFragment's package-private repository. This must run before onCreateView.
 */
public final class VkSongsFragmentInjector {
    public static void injectRepository(VkSongsFragment injectable, SongViewModel repository) {
        injectable.repository = repository;
    }
}
