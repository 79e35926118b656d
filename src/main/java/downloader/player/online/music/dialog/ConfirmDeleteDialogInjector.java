/*
 * Static helpers that set ConfirmDeleteDialog's package-private playlist and song view model
 * fields on a given instance, with no checks on either argument.
 */
package downloader.player.online.music.dialog;

import downloader.player.online.music.database.PlaylistViewModel;
import downloader.player.online.music.database.SongViewModel;

public final class ConfirmDeleteDialogInjector {
    public static void injectPlaylistStore(ConfirmDeleteDialog instance, PlaylistViewModel playlistStore) {
        instance.playlistStore = playlistStore;
    }

    public static void injectSongStore(ConfirmDeleteDialog instance, SongViewModel songStore) {
        instance.songStore = songStore;
    }
}
