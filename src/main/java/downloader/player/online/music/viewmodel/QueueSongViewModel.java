/*
 * Per-row model for a song in the player queue, built on BaseSongViewModel's song, isCurrentSong
 * and player fields. A tap toggles playback of the current song, or jumps the queue to this song
 * and prepares it. The popup menu adapts to the song type. Remove acts on the queue only and
 * prepares playback again when the removed song was the current one.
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
import downloader.player.online.music.model.TypeSong;
import downloader.player.online.music.serialize.TypeDialog;

public class QueueSongViewModel extends BaseSongViewModel {

    private PopupMenu.OnMenuItemClickListener menuListener;

    public QueueSongViewModel(FragmentManager fragment, Application application) {
        super(fragment, application);

        // Created once and reused by every popup.
        menuListener = this::onMenuItemSelected;
    }

    @Override
    public View.OnClickListener createPlayListener() {
        return this::downloadSong;
    }

    private void downloadSong(View v) {
        maybeShowRateDialog();
        // Works like the playlist row, except that a non-current song is chosen by queue index
        // instead of by loading a new list.
        if(isCurrentSong) {
            playerController.togglePlayPause();
        } else {
            // The song's track number is passed as its queue index, so queue entries must carry
            // their position there; prepare follows the index change.
            playerController.setQueueIndex(song.getTrackNumber());
            playerController.prepare();
        }
    }

    @Override
    public View.OnClickListener createMenuListener() {
        return this::showSongMenu;
    }

    private void showSongMenu(View v) {
        menuAnchor = v;
        PopupMenu menu = new PopupMenu(v.getContext(), v, Gravity.END);

        // VK songs get no Add to playlist item.
        if(song.getType() != TypeSong.VK)
            menu.getMenu().add(Menu.NONE, 3, Menu.NONE, getApplication().getString(R.string.action_add_to_playlist));
        menu.getMenu().add(Menu.NONE, 10, Menu.NONE, getApplication().getString(R.string.action_remove));

        // Downloaded songs get Delete (7) and Rename (6); all others get only Download (1).
        if(song.getType() == TypeSong.DOWNLOADS) {
            menu.getMenu().add(Menu.NONE, 7, Menu.NONE, getApplication().getString(R.string.action_delete));
            menu.getMenu().add(Menu.NONE, 6, Menu.NONE, getApplication().getString(R.string.action_rename));
        } else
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
                // Reuses the row's download click handler with the anchor saved in showSongMenu.
                createDownloadListener().onClick(menuAnchor);
                return true;
            case 6:
                new InputDialog.InputDialogBuilder(fragmentManager)
                        .withSong(song)
                        .withType(TypeDialog.RENAME_SONG)
                        .show();
                return true;
            case 7:
                new ConfirmDeleteDialog.ConfirmDeleteDialogBuilder(fragmentManager)
                        .withSong(song)
                        .withType(TypeDialog.DELETE_SONG)
                        .show();
                return true;
            case 10:
                // Removes the song from the player queue only. Removing the playing song plays the
                // one that takes its place; isCurrentSong is read first, as removing clears it.
                boolean wasPlaying = isCurrentSong;
                playerController.removeSong(song);
                if (wasPlaying) {
                    playerController.prepare();
                }
                return true;
            default:
                return false;
        }
    }

}
