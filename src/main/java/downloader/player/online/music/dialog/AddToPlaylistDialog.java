/*
 * Shows a list of playlists so the user can add one or more songs to the chosen one, or opens a
 * create-playlist input dialog that carries the same songs. The nested Builder fills the type,
 * songs and playlists on a fresh instance, and show() packs them into the argument bundle under
 * the key constants. onCreateDialog reads them back from the arguments to build the title and the
 * list rows. The playlist manager is only used when a row is tapped.
 */
package downloader.player.online.music.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import downloader.player.online.music.App;
import downloader.player.online.music.R;
import downloader.player.online.music.database.PlaylistViewModel;
import downloader.player.online.music.model.Playlist;
import downloader.player.online.music.model.Song;
import downloader.player.online.music.serialize.TypeDialog;
import downloader.player.online.music.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class AddToPlaylistDialog extends BaseDialogFragment {

    /**
     * The tag and the bundle keys are prefixed with InputDialog's class name; Builder.show()
     * writes and onCreateDialog reads these same constants, so both sides stay in step.
     */
    private static final String TAG = InputDialog.class.getName();
    private static final String TYPE_KEY = InputDialog.class.getName() + "_TYPE";
    private static final String SONGS_KEY = InputDialog.class.getName() + "_SONGS";
    private static final String PLAYLIST_KEY = InputDialog.class.getName() + "_PLAYLIST";
    /**
     * Filled first by the builder, then replaced from the argument bundle in onCreateDialog.
     */
    private ArrayList<Song> songs;
    private ArrayList<Playlist> playlists;

    /**
     * Bound once per instance, so the list click always reaches this fragment's
     * onPlaylistSelected.
     */
    private DialogInterface.OnClickListener itemClickListener = this::onPlaylistSelected;

    public AddToPlaylistDialog() {
    }

    static String getTypeKey() {
        return TYPE_KEY;
    }

    /**
     * Package-private so AddToPlaylistDialogInjector can assign it.
     */
    PlaylistViewModel playlistManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs after super.onCreate, before onCreateDialog or any row click can use
        // playlistManager.
        App.getAppComponent().inject(this);
    }

    public void setSongs(List<Song> songs) {
        // Copied into an ArrayList because Bundle.putParcelableArrayList in show() accepts only
        // ArrayList.
        this.songs = new ArrayList<>(songs);
    }

    public void setPlaylists(List<Playlist> playlists) {
        this.playlists = new ArrayList<>(playlists);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Keeps this fragment instance, with its fields, across configuration changes instead of
        // recreating it.
        setRetainInstance(true);
        Bundle arguments = getArguments();
        if (arguments == null) {
            dismiss();
        }

        if (arguments != null) {
            String value = arguments.getString(TYPE_KEY);
            // The lists are only reloaded when a non-empty type string is present; show() always
            // writes one.
            if (value != null && !value.isEmpty()) {
                type = TypeDialog.valueOf(value);
                Logger.skipLog(this, value);
                // show() skips null lists, so a missing key leaves songs or playlists null here.
                songs = arguments.getParcelableArrayList(SONGS_KEY);
                playlists = arguments.getParcelableArrayList(PLAYLIST_KEY);
            }
        }
        Context context = getContext();

        Button button = new Button(context);
        button.setText(R.string.header_create_playlist);
        button.setOnClickListener(AddToPlaylistDialog::onCreatePlaylistClick);

        String title = "";
        // The queue type gets its own title; every other type falls back to the add-to-playlist
        // title.
        switch (type) {
            case ADD_SONG_TO_PLAYLIST:
                title = getString(R.string.action_add_to_playlist);
                break;
            case ADD_QUEUE_TO_PLAYLIST:
                title = getString(R.string.action_add_queue_to_playlist);
                break;
            default:
                title = getString(R.string.action_add_to_playlist);
                break;
        }
        // Created, not shown: the fragment shows it once it has wired it.
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(getPlaylistNames(), itemClickListener)
                .setNegativeButton(R.string.action_cancel, null)
                .setPositiveButton(R.string.header_create_playlist, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The creation dialog is opened through the same fragment manager before
                        // this one closes, and the new playlist gets this dialog's songs.
                        new InputDialog.InputDialogBuilder(getFragmentManager()).withType(TypeDialog.CREATE_PLAYLIST)
                                .withSongs(songs)
                                .show();
                        dismiss();

                    }
                })
                .create();

        return dialog;
    }

    private static void onCreatePlaylistClick(View view) {
    }

    /**
     * which is the tapped row; with playlists [Rock, Jazz], which = 1 adds the songs to Jazz. The
     * toast is shown even when songs is null and nothing is added.
     */
    private void onPlaylistSelected(DialogInterface dialog, int which) {
        if (songs != null && playlists != null && !playlists.isEmpty()) {
            playlistManager.addSongsToPlaylist(playlists.get(which), songs);
        }
        Toast.makeText(getContext(), getString(R.string.info_done), Toast.LENGTH_SHORT).show();
    }

    private String[] getPlaylistNames() {
        // One name per playlist, in list order; an empty list gives an empty array and a list with
        // no rows.
        String[] names = new String[playlists.size()];
        if (!playlists.isEmpty()) {
            for (int i = 0; i < playlists.size(); i++) {
                names[i] = playlists.get(i).getName();
            }
        }
        return names;
    }

    /**
     * Builds an instance and fills its fields before show() turns them into arguments.
     */
    public static class Builder {
        AddToPlaylistDialog dialog;
        private FragmentManager fragmentManager;

        public Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
            this.dialog = new AddToPlaylistDialog();
        }

        public Builder withType(TypeDialog type) {
            this.dialog.setType(type);
            return this;
        }

        public Builder withSongs(List<Song> songs) {
            this.dialog.setSongs(songs);
            return this;

        }

        public Builder withPlaylists(List<Playlist> playlists) {
            this.dialog.setPlaylists(playlists);
            return this;

        }

        /**
         * Wraps a single song in a new list; a later withSong or withSongs call replaces it.
         */
        public Builder withSong(Song song) {
            List<Song> songs = new ArrayList<>();
            songs.add(song);
            this.dialog.setSongs(songs);
            return this;
        }

        public void show() {

            Bundle bundle = new Bundle();
            // Stores the enum's name so onCreateDialog can restore it with TypeDialog.valueOf.
            bundle.putString(getTypeKey(), dialog.type.name());

            if (dialog.playlists != null) {
                bundle.putParcelableArrayList(PLAYLIST_KEY, dialog.playlists);
            }

            if (dialog.songs != null) {
                bundle.putParcelableArrayList(SONGS_KEY, dialog.songs);
            }
            this.dialog.setArguments(bundle);
            this.dialog.show(fragmentManager, TAG);


        }
    }
}
