/*
 * Assigns the playlist manager to an AddToPlaylistDialog from outside the class, which works
 * because that field is package-private.
 */
package downloader.player.online.music.dialog;

import downloader.player.online.music.database.PlaylistViewModel;

public final class AddToPlaylistDialogInjector {

    public static void injectPlaylistManager(AddToPlaylistDialog instance,
                                             PlaylistViewModel playlistManager) {

        instance.playlistManager = playlistManager;
    }
}
