/*
 * Static setters that fill PlaylistSongsFragment's package-private viewModel and app fields from
 * outside the class; both must be set before onCreateView reads them.
 */
package downloader.player.online.music.fragments;

import android.app.Application;

import downloader.player.online.music.database.PlaylistViewModel;

public final class PlaylistSongsFragmentInjector {
    public static void injectViewModel(PlaylistSongsFragment injectable, PlaylistViewModel viewModel) {
        injectable.viewModel = viewModel;
    }

    public static void injectApp(PlaylistSongsFragment injectable, Application app) {
        injectable.app = app;
    }
}
