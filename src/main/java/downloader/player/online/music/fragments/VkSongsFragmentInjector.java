package downloader.player.online.music.fragments;

import downloader.player.online.music.database.SongViewModel;

/**
 * Sets VkSongsFragment's package-private viewModel. This must run before onCreateView.
 */
public final class VkSongsFragmentInjector {
    public static void injectViewModel(VkSongsFragment injectable, SongViewModel viewModel) {
        injectable.viewModel = viewModel;
    }
}
