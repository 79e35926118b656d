/*
 * Per-row model for a song shown inside a playlist, built on the song, isCurrentSong, player and
 * repository fields of BaseSongViewModel. A tap either toggles playback of the current song or
 * loads the repository's song list into the player, starting at this song. The popup menu offers
 * add to playlist, remove, queue next or last, rename, and either delete or download depending on
 * the song type. Remove needs setPlaylist to have been called; without it that item returns false.
 */
package downloader.player.online.music.viewmodel;

import android.app.Application;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.PopupMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import downloader.player.online.music.R;
import downloader.player.online.music.dialog.AddToPlaylistDialog;
import downloader.player.online.music.dialog.ConfirmDeleteDialog;
import downloader.player.online.music.dialog.InputDialog;
import downloader.player.online.music.model.Playlist;
import downloader.player.online.music.model.TypeSong;
import downloader.player.online.music.serialize.TypeDialog;

public class PlaylistSongViewModel extends BaseSongViewModel {

    private PopupMenu.OnMenuItemClickListener menuListener;

    private Playlist playlist;

    public PlaylistSongViewModel(FragmentManager fragment, Application application) {
        super(fragment, application);

        // Created once and reused by every popup.
        menuListener = this::onMenuItemSelected;
    }

    public void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
    }

    @Override
    public View.OnClickListener createPlayListener() {
        // Row taps go to downloadSong, which plays the song or toggles playback.
        return this::downloadSong;
    }

    /**
     * maybeShowRateDialog runs before both branches.
     */
    private void downloadSong(View v) {
        maybeShowRateDialog();
        // isCurrentSong means this row is the loaded song, so the tap only toggles.
        if(isCurrentSong) {
            playerController.togglePlayPause();
        } else {
            // showNowPlaying is set to true only when the preference asks for it.
            if(preferences.isOpenNowPlaying())
                playerEvents.showNowPlaying.setValue(true);

            // The repository's song list becomes the queue, starting at this song, and it has to
            // be set before prepare.
            playerController.playFrom(playlistRepository.songs.getValue(),
                    song);
            playerController.prepare();
        }
    }

    @Override
    public View.OnClickListener createMenuListener() {
        return this::showSongMenu;
    }

    private void showSongMenu(View v) {
        // Saved so that item 1 can hand the same view to the download listener.
        menuAnchor = v;
        PopupMenu menu = new PopupMenu(v.getContext(), v, Gravity.END);
        // Item ids are plain ints matched in onMenuItemSelected, so changing one here needs the
        // same change there.
        menu.getMenu().add(Menu.NONE, 3, Menu.NONE, getApplication().getString(R.string.action_add_to_playlist));
        menu.getMenu().add(Menu.NONE, 11, Menu.NONE, getApplication().getString(R.string.action_remove));
        menu.getMenu().add(Menu.NONE, 13, Menu.NONE, getApplication().getString(R.string.action_queue_next));
        menu.getMenu().add(Menu.NONE, 14, Menu.NONE, getApplication().getString(R.string.action_queue_last));
        menu.getMenu().add(Menu.NONE, 6, Menu.NONE, getApplication().getString(R.string.action_rename));

        // Downloaded songs get Delete (7) and all others get Download (1), never both.
        if(song.getType() == TypeSong.DOWNLOADS)
            menu.getMenu().add(Menu.NONE, 7, Menu.NONE, getApplication().getString(R.string.action_delete));
        else
            menu.getMenu().add(Menu.NONE, 1, Menu.NONE, getApplication().getString(R.string.action_download));

        menu.setOnMenuItemClickListener(menuListener);
        menu.show();
    }

    private boolean onMenuItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 3:
                new AddToPlaylistDialog.Builder(fragmentManager)
                        .withSong(song)
                        .withPlaylists(playlistRepository.getPlaylists())
                        .withType(TypeDialog.ADD_SONG_TO_PLAYLIST)
                        .show();
                return true;
            case 1:
                // Reuses the row's download click handler with the saved anchor view.
                createDownloadListener().onClick(menuAnchor);
                return true;
            case 7:
                new ConfirmDeleteDialog.ConfirmDeleteDialogBuilder(fragmentManager)
                        .withSong(song)
                        .withType(TypeDialog.DELETE_SONG)
                        .show();
                return true;
            case 6:
                new InputDialog.InputDialogBuilder(fragmentManager)
                        .withSong(song)
                        .withType(TypeDialog.RENAME_SONG)
                        .show();
                return true;
            case 11:
                if(playlist == null) return false;
                // Removes the song from the playlist that was set through setPlaylist.
                playlistRepository.removeSongFromPlaylist(playlist, song);
                return true;
            case 13:
                playerController.enqueueNext(song);
                return true;
            case 14:
                playerController.enqueue(song);
                return true;
            default:
                return false;
        }
    }

}
