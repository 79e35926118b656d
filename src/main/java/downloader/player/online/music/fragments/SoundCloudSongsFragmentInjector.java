package downloader.player.online.music.fragments;

import downloader.player.online.music.database.SongViewModel;

/**
 * Sets SoundCloudSongsFragment's package-private viewModel. This must run before onCreateView.
 */
public final class SoundCloudSongsFragmentInjector {
    public static void injectViewModel(SoundCloudSongsFragment injectable, SongViewModel viewModel) {
        injectable.viewModel = viewModel;
    }
}
