/*
 * Asks the user to confirm deleting one song or one playlist, and on the positive button passes it
 * to the matching view model. A caller uses ConfirmDeleteDialogBuilder to create the fragment, set
 * its type and target, and show it. onCreateDialog picks the texts from the type, and
 * confirmDelete later switches on the same type. The song and playlist are kept only in fields,
 * not in fragment arguments.
 */
package downloader.player.online.music.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import downloader.player.online.music.App;
import downloader.player.online.music.R;
import downloader.player.online.music.database.PlaylistViewModel;
import downloader.player.online.music.database.SongViewModel;
import downloader.player.online.music.model.Playlist;
import downloader.player.online.music.model.Song;
import downloader.player.online.music.serialize.TypeDialog;

public class ConfirmDeleteDialog extends BaseDialogFragment {

    /**
     * Assigned from outside this class, for example by ConfirmDeleteDialogInjector; the dialog
     * never sets it itself.
     */
    PlaylistViewModel playlistStore;

    SongViewModel songStore;

    private Playlist playlist;
    private Song song;

    @Override
    public void onCreate(Bundle args) {
        super.onCreate(args);
        // Injection runs here, before the dialog exists, so the stores are in place before the
        // positive button can reach them.
        App.getAppComponent().inject(this);
    }

    public void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
    }

    public void setSong(Song song) {
        this.song = song;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Retaining the instance keeps song and playlist across configuration changes, since
        // neither is saved to a bundle.
        setRetainInstance(true);
        String title, buttonText;

        // Any type other than the two delete types gets the song question, but confirmDelete has
        // no branch for it, so the button then only closes the dialog.
        switch (type) {
            case DELETE_SONG:
                title = getString(R.string.ask_for_delete_song);
                buttonText = getString(R.string.action_delete);
                break;
            case DELETE_PLAYLIST:
                title = getString(R.string.ask_for_delete_playlist);
                buttonText = getString(R.string.action_delete);
                break;
            default:
                title = getString(R.string.ask_for_delete_song);
                buttonText = getString(R.string.action_delete);
        }

        // Created, not shown: the fragment shows it. The same instance is stored in the base field
        // and returned.
        dialog = new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setPositiveButton(buttonText, this::onConfirm)
                .setNegativeButton(R.string.action_cancel, null)
                .create();

        return dialog;
    }

    private void onConfirm(DialogInterface dialog, int which) {
        confirmDelete();
    }

    private void confirmDelete() {
        switch (type) {
            case DELETE_SONG:
                deleteSong();
                break;
            case DELETE_PLAYLIST:
                deletePlaylist();
                break;
        }
    }

    private void deleteSong() {
        // If withSong was never called, confirming does nothing instead of calling the store.
        if (song == null) {
            return;
        }

        songStore.deleteSong(song);
    }

    private void deletePlaylist() {
        // Likewise, a missing playlist turns the confirmation into a no-op.
        if (playlist == null) {
            return;
        }

        playlistStore.deletePlaylist(playlist);
    }


    /**
     * Creates the fragment up front; each with* call sets one field on it. show then adds the
     * fragment, using the type's toString as the fragment tag.
     */
    public static class ConfirmDeleteDialogBuilder {
        private FragmentManager fragmentManager;
        ConfirmDeleteDialog dialog;

        public ConfirmDeleteDialogBuilder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
            dialog = new ConfirmDeleteDialog();
        }

        public ConfirmDeleteDialogBuilder withType(TypeDialog type) {
            dialog.setType(type);
            return this;
        }

        public ConfirmDeleteDialogBuilder withSong(Song song) {
            dialog.setSong(song);
            return this;
        }

        public ConfirmDeleteDialogBuilder withPlaylist(Playlist playlist) {
            dialog.setPlaylist(playlist);
            return this;
        }

        public void show() {
            dialog.show(fragmentManager, dialog.type.toString());
        }
    }
}
