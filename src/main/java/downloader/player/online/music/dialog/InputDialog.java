/*
 * Collects a name, plus an author for songs, for the playlist, song and search actions named by
 * TypeDialog. It then runs the chosen action against the view models, the preferences or the
 * download service. InputDialogBuilder stores the inputs on the fragment and packs them into the
 * argument bundle. onCreateDialog reads them back, builds the view, shows the dialog and validates
 * the current text. Each keystroke goes through onTextChanged to a validator, where setError
 * enables or disables the positive button; onConfirm then dispatches on the same type.
 */
package downloader.player.online.music.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import downloader.player.online.music.AdManager;
import downloader.player.online.music.App;
import downloader.player.online.music.DownloadService;
import downloader.player.online.music.R;
import downloader.player.online.music.database.AppPreferences;
import downloader.player.online.music.database.PlaylistViewModel;
import downloader.player.online.music.database.SongViewModel;
import downloader.player.online.music.database.ThemeHelper;
import downloader.player.online.music.model.Playlist;
import downloader.player.online.music.model.Song;
import downloader.player.online.music.serialize.TypeDialog;
import downloader.player.online.music.util.Logger;
import downloader.player.online.music.util.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

public class InputDialog extends BaseDialogFragment implements TextWatcher {
    /**
     * Each key is prefixed with the class name, so the keys stay distinct from any other entries
     * in the bundle.
     */
    private static final String TYPE_ARG = InputDialog.class.getName() + "_TYPE";
    private static final String SONGS_ARG = InputDialog.class.getName() + "_SONGS";
    private static final String SONG_ARG = InputDialog.class.getName() + "_SONG";
    private static final String PLAYLIST_ARG = InputDialog.class.getName() + "_PLAYLIST";
    private static final String TAG = "downloader.player.online.music.c.e";

    SongViewModel songStore;

    PlaylistViewModel playlistStore;

    AppPreferences storageSettings;

    ThemeHelper themeHelper;

    AdManager adManager;

    private TextInputLayout nameLayout;
    private AppCompatEditText nameText;
    private ArrayList<Song> songs;
    private Song song;
    private Playlist playlist;
    private TextInputLayout authorLayout;
    private AppCompatEditText authorText;

    /**
     * Gives classes in this package the type key, which the builder uses when writing the type.
     */
    static String getTypeArgKey() {
        return TYPE_ARG;
    }

    @Override
    public void onCreate(Bundle args) {
        super.onCreate(args);
        App.getAppComponent().inject(this);
    }

    /**
     * Copies into an ArrayList because the builder later needs one for putParcelableArrayList; a
     * null list throws here.
     */
    public void setSongs(List<Song> songs) {
        this.songs = new ArrayList<>(songs);
    }

    public void setSong(Song song) {
        this.song = song;
    }

    public void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setRetainInstance(true);
        Bundle args = getArguments();

        if (args == null) {
            dismiss();
        }

        // The bundle is read only when it carries a non-empty type name. In that case type, song,
        // playlist and songs are all replaced by the bundled values, each null if absent. valueOf
        // throws for a name that is not a TypeDialog constant.
        if (args != null) {
            String typeName = args.getString(TYPE_ARG);

            if (typeName != null && !typeName.isEmpty()) {
                type = TypeDialog.valueOf(typeName);
                song = args.getParcelable(SONG_ARG);
                playlist = args.getParcelable(PLAYLIST_ARG);
                playlist = args.getParcelable(PLAYLIST_ARG);
                songs = args.getParcelableArrayList(SONGS_ARG);
            }
        }

        String title, buttonText;

        View dialogLayout;
        // Only a song gets the two-field layout; without one, authorLayout and authorText stay
        // null.
        if (song != null) {
            dialogLayout = LayoutInflater.from(getContext()).inflate(R.layout.dialog_input_dual, null);
            authorLayout = dialogLayout.findViewById(R.id.authorLayout);
            authorText = dialogLayout.findViewById(R.id.authorText);
        } else {
            dialogLayout = LayoutInflater.from(getContext()).inflate(R.layout.dialog_input, null);
        }

        nameLayout = dialogLayout.findViewById(R.id.nameLayout);
        nameText = dialogLayout.findViewById(R.id.nameText);
        // The listener is registered before the fields are filled, so the setText calls below
        // already fire onTextChanged. setError ignores those calls because dialog is still null.
        nameText.addTextChangedListener(this);
        LinearLayout content = dialogLayout.findViewById(R.id.content);

        // Playlist types pre-fill the current playlist name. Song types pre-fill name and author
        // and validate the name at once, with add false for renaming and true for downloading.
        switch (type) {
            case CREATE_PLAYLIST:
                fillPlaylistFields();
                title = getString(R.string.header_create_playlist);
                buttonText = getString(R.string.action_create);
                nameLayout.setHint(getString(R.string.hint_playlist_name));
                break;
            case SAVE_PLAYLIST:
                fillPlaylistFields();
                title = getString(R.string.header_save_playlist);
                buttonText = getString(R.string.action_save);
                nameLayout.setHint(getString(R.string.hint_playlist_name));
                break;
            case DOWNLOAD_PLAYLIST:
                fillPlaylistFields();
                title = getString(R.string.header_download_playlist);
                buttonText = getString(R.string.action_download);
                nameLayout.setHint(getString(R.string.hint_playlist_name));
                break;
            case RENAME_PLAYLIST:
                fillPlaylistFields();
                title = getString(R.string.header_rename_playlist);
                buttonText = getString(R.string.action_rename);
                nameLayout.setHint(getString(R.string.hint_playlist_name));
                break;
            case RENAME_SONG:
                fillSongFields();
                title = getString(R.string.header_rename_song);
                buttonText = getString(R.string.action_rename);
                validateSongName(song.getName(), false);
                break;
            case DOWNLOAD_SONG:
                fillSongFields();
                title = getString(R.string.header_download_song);
                buttonText = getString(R.string.action_download);
                validateSongName(song.getName(), true);

                // The tinted storage button is added only on Lollipop and later, the level
                // setBackgroundTintList needs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Button storageButton = new Button(getContext());
                    storageButton.setText(R.string.btn_set_storage);
                    storageButton.setGravity(Gravity.CENTER);
                    storageButton.setBackgroundTintList(ColorStateList.valueOf(themeHelper.getPrimaryColor()));
                    storageButton.setTextColor(ContextCompat.getColor(getContext(), R.color.textLight));
                    storageButton.setOnClickListener(this::onStorageButtonClick);
                    content.addView(storageButton);
                }
                break;
            case SEARCH_BY_VK_ID:
                title = getString(R.string.button_search_vk_id);
                buttonText = getString(R.string.button_search);

                // set last vk link to Edit

                String lastLink = storageSettings.getLastVkLink();
                // Pre-fills the link saved by the last searchVkId. This type has no validator, so
                // its positive button is never disabled.
                nameText.setText(lastLink);

                TextView vkHint = new TextView(getContext());
                vkHint.setText(getString(R.string.text_vk_dialog));
                vkHint.setTextSize(18);
                content.addView(vkHint);

                nameLayout.setHint(getString(R.string.hint_vk_name));
                break;
            default:
                title = getString(R.string.header_create_playlist);
                buttonText = getString(R.string.action_create);
                break;
        }

        // show() rather than create() makes the AlertDialog build its buttons, which setError
        // reads through getButton.
        dialog = new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setView(content)
                .setPositiveButton(buttonText, this::onPositiveClick)
                .setNegativeButton(R.string.action_cancel, null)
                .show();

        // Runs the validator once for the pre-filled text, as a real edit would; the position
        // arguments are unused.
        onTextChanged(nameText.getText(), 0, 0, 0);

        return dialog;
    }

    /**
     * With no save path stored, FindSdDialog explains the choice first; otherwise the folder
     * picker opens straight away.
     */
    private void onStorageButtonClick(View view) {
        if (storageSettings.getSavePath().isEmpty()) {
            FindSdDialog.FindSdDialogLauncher findSdDialogLauncher = new FindSdDialog.FindSdDialogLauncher(getFragmentManager());
            findSdDialogLauncher.show("SD");
        } else {
            PermissionHelper.openDocumentTree(getActivity());
        }
    }

    private void onPositiveClick(DialogInterface dialog, int which) {
        onConfirm();
    }

    /**
     * The song check also ensures the author views were inflated, since the dual layout is used
     * only when a song is set.
     */
    private void fillSongFields() {
        if (song != null) {
            nameText.setText(song.getName());
            authorText.setText(song.getAuthor());
            nameLayout.setHint(getString(R.string.hint_song_name));
            authorLayout.setHint(getString(R.string.hint_author_name));
        }
    }

    private void fillPlaylistFields() {
        if (playlist != null) {
            nameText.setText(playlist.getName());
        }
    }

    /**
     * Runs when the positive button is pressed; a type with no branch here does nothing beyond
     * closing the dialog.
     */
    private void onConfirm() {
        switch (type) {
            case CREATE_PLAYLIST:
                createPlaylist();
                break;
            case SAVE_PLAYLIST:
                savePlaylist(false);
                break;
            case DOWNLOAD_PLAYLIST:
                savePlaylist(true);
                break;
            case RENAME_PLAYLIST:
                renamePlaylist();
                break;
            case RENAME_SONG:
                renameSong();
                break;
            case DOWNLOAD_SONG:
                downloadSong();
                break;
            case SEARCH_BY_VK_ID:
                searchVkId();
                break;
            default:
                break;
        }
    }


    /**
     * An empty name sets the empty error and creates no playlist; the dialog still closes, because
     * the button has already fired. Any exception from the store is printed and swallowed.
     */
    private void createPlaylist() {
        if (nameText == null) {
            return;
        }

        if (nameText.getText().toString().isEmpty()) {
            setError(getString(R.string.empty));
            return;
        }

        String playlistName = nameText.getText().toString();

        try {
            playlistStore.createPlaylist(playlistName, songs);
            Logger.logInfo(this, "mSongs " + songs.size());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void renamePlaylist() {
        if (playlist == null || nameText == null) {
            return;
        }

        if (nameText.getText().toString().isEmpty()) {
            setError(getString(R.string.empty));
            return;
        }

        playlist.setName(nameText.getText().toString());
        playlistStore.renamePlaylist(playlist);
    }

    /**
     * Shared by SAVE_PLAYLIST (download false) and DOWNLOAD_PLAYLIST (download true). The typed
     * name is written onto the playlist object before playPlaylist receives it.
     */
    private void savePlaylist(boolean download) {
        if (playlist == null || nameText == null) {
            return;
        }

        if (nameText.getText().toString().isEmpty()) {
            setError(getString(R.string.empty));
            return;
        }

        playlist.setName(nameText.getText().toString());
        playlistStore.playPlaylist(playlist, download);
    }

    /**
     * Writes both edited fields onto the Song object, then asks the store to rename it.
     */
    private void renameSong() {
        String newName = nameText.getText().toString();
        song.setName(newName);
        song.setAuthor(authorText.getText().toString());
        songStore.renameSong(song);
    }

    /**
     * A blank entry does nothing. Otherwise the link is stored as the last one, so the next
     * SEARCH_BY_VK_ID dialog is pre-filled with it, and vkLoading is set to false.
     */
    private void searchVkId() {
        String name = nameText.getText().toString();
        if (!name.isEmpty()) {
            storageSettings.setDefaultPost("xx");
            storageSettings.setLastVkLink(name);
            Logger.logInfo(this, "searchVkID" + name);
            songStore.vkLoading.setValue(false);
        }
    }

    /**
     * The song takes the edited name and author before it goes into the intent, so the service
     * receives the edited values; the ad is shown first. The first extra pairs the action-type key
     * with the set-song value, and the second carries the song itself.
     */
    private void downloadSong() {
        String newName = nameText.getText().toString();
        song.setName(newName);
        song.setAuthor(authorText.getText().toString());
        adManager.showAd();
        Logger.logInfo(this, song.getLocation().toString());

        Intent intent = new Intent(getContext(), DownloadService.class);
        intent.putExtra("songfree.player.music.download.service.action.type",
                "songfree.player.music.download.service.set.song");
        intent.putExtra("songfree.player.music.download.service.set.song.val", song);
        getContext().startService(intent);
    }


    private void validatePlaylistName(String playlistName) {
        // check if there is playlist with current name
        @Nullable String error = playlistStore.validatePlaylistName(playlistName);
        // A null result from the store means the name is accepted, which re-enables the button.
        setError(error);
    }

    // return value determines if there's an error or not
    private boolean validateSongName(String songName, boolean add) {
        // For "", the check is skipped, the empty-field error is set and true is returned. For
        // "Song A", addSongToLibrary is asked; if it answers true, the song-exists error is set
        // and true is returned.
        if (songName.length() > 0) {
            if (songStore.addSongToLibrary(songName, add)) {
                setError(getString(R.string.song_exist));
                return true;
            } else {
                setError(null);
                return false;
            }
        }

        setError(getString(R.string.empty_field));
        return true;
    }

    /**
     * Null clears the error and enables the positive button in the accent colour. Any text
     * disables and greys the button and shows the text under the name field. Until dialog is
     * assigned, the method does nothing.
     */
    private void setError(@Nullable String errorText) {
        if (dialog == null) {
            return;
        }

        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

        if (errorText != null) {
            positiveButton.setTextColor(ResourcesCompat.getColor(getResources(), R.color.secondary_text_disabled, getActivity().getTheme()));
            positiveButton.setEnabled(false);
            nameLayout.setError(errorText);
        } else {
            positiveButton.setTextColor(ResourcesCompat.getColor(getResources(), R.color.accent, getActivity().getTheme()));
            positiveButton.setEnabled(true);
            nameLayout.setError("");
        }
    }


    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Runs on every keystroke. SEARCH_BY_VK_ID, and any type not listed, leaves the button as
        // it is.
        switch (type) {
            case CREATE_PLAYLIST:
                validatePlaylistName(charSequence.toString());
                break;
            case SAVE_PLAYLIST:
                validatePlaylistName(charSequence.toString());
                break;
            case DOWNLOAD_PLAYLIST:
                validatePlaylistName(charSequence.toString());
                break;
            case RENAME_PLAYLIST:
                validatePlaylistName(charSequence.toString());
                break;
            case RENAME_SONG:
                validateSongName(charSequence.toString(), false);
                break;
            case DOWNLOAD_SONG:
                validateSongName(charSequence.toString(), true);
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

    @Override
    public void afterTextChanged(Editable editable) {}

    public static class InputDialogBuilder {
        private FragmentManager fragmentManager;
        InputDialog dialog;

        public InputDialogBuilder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
            dialog = new InputDialog();
        }

        public InputDialogBuilder withPlaylist(Playlist playlist) {
            dialog.setPlaylist(playlist);
            return this;
        }

        public InputDialogBuilder withType(TypeDialog type) {
            dialog.setType(type);
            return this;
        }

        public InputDialogBuilder withSong(Song song) {
            dialog.setSong(song);
            return this;
        }

        public InputDialogBuilder withSongs(List<Song> songs) {
            dialog.setSongs(songs);
            return this;
        }

        /**
         * Only non-null inputs go into the bundle. The type is stored by name so that
         * onCreateDialog can rebuild it with valueOf. Every dialog built here uses the same
         * fragment tag.
         */
        public void show() {
            Bundle args = new Bundle();
            args.putString(InputDialog.getTypeArgKey(), dialog.type.name());

            if (dialog.song != null) {
                args.putParcelable(InputDialog.SONG_ARG, dialog.song);
            }

            if (dialog.playlist != null) {
                args.putParcelable(InputDialog.PLAYLIST_ARG, dialog.playlist);
            }

            if (dialog.songs != null) {
                args.putParcelableArrayList(InputDialog.SONGS_ARG, dialog.songs);
            }

            dialog.setArguments(args);

            dialog.show(fragmentManager, TAG);
        }
    }
}
