/*
 * Keeps an observable list of playlists and the songs of the selected playlist. Local playlists
 * from MusicRepository are mixed with remote ones from the search client when the status
 * preference is on. Setting one of the three Boolean triggers runs the matching loader, which
 * raises state.busyFlag on the calling thread, does the work on an RxJava io thread, publishes the
 * result with setValue and then clears the flag. selectedPlaylist is shared state: selectPlaylist
 * and fetchAllSongs set it, and the song loaders read it. Results that need the UI, such as toasts
 * and starting the download service, are posted to the main thread.
 */
package downloader.player.online.music.database;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import downloader.player.online.music.App;
import downloader.player.online.music.DownloadService;
import downloader.player.online.music.R;
import downloader.player.online.music.util.AppUtils;
import downloader.player.online.music.util.ObservableValue;
import downloader.player.online.music.youtube.YoutubeSearchClient;
import downloader.player.online.music.model.Playlist;
import downloader.player.online.music.model.Song;
import downloader.player.online.music.model.TypeSong;
import downloader.player.online.music.serialize.ExportPlaylists;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class PlaylistViewModel {
    /**
     * Package-private so PlaylistViewModelInjector can assign them.
     */
    YoutubeSearchClient remoteSource;
    AppPreferences preferences;
    Context context;
    MusicState state;

    public final ObservableValue<List<Playlist>> playlists = new ObservableValue<>();
    public final ObservableValue<List<Song>> songs = new ObservableValue<>();
    public final ObservableValue<Boolean> loadPlaylistsTrigger = new ObservableValue<>();
    public final ObservableValue<Boolean> loadSongsTrigger = new ObservableValue<>();
    public final ObservableValue<Boolean> loadSelectedTrigger = new ObservableValue<>();

    /**
     * Playlist whose songs the song loaders fetch; while it is null they publish an empty list.
     */
    private Playlist selectedPlaylist;
    /**
     * Search text of the last full playlist query. It is compared with the current search
     * preference to decide whether to query again.
     */
    private String lastPlaylistQuery = "";

    public PlaylistViewModel() {
        App.getAppComponent().inject(this);

        // Both lists start non-null and empty; fetchPlaylists relies on this when it appends to
        // the current value.
        playlists.setValue(new ArrayList<>());
        songs.setValue(new ArrayList<>());

        loadPlaylistsTrigger.addObserver(getClass().getSimpleName(), flag -> loadPlaylistsAsync(flag));
        loadSongsTrigger.addObserver(getClass().getSimpleName(), flag -> loadPlaylistSongsAsync(flag));
        // Each trigger's value is handed to its loader as the initial flag; loadSelectedSongsAsync
        // ignores it.
        loadSelectedTrigger.addObserver(getClass().getSimpleName(), flag -> loadSelectedSongsAsync(flag));
    }

    private void loadPlaylistsAsync(Boolean initial) {
        // busyFlag is raised before scheduling, so the busy state shows even before the io thread
        // starts.
        state.busyFlag.setValue(true);
        Schedulers.io().scheduleDirect(() -> fetchPlaylists(initial));
    }

    /**
     * initial is unboxed, so a null trigger value throws. With status on and initial true, the
     * next remote page is appended to the current list. With initial false, a search changed from
     * "jazz" to "rock" replaces the list with a fresh local-plus-remote query, while an unchanged
     * search just republishes the same list.
     */
    private void fetchPlaylists(Boolean initial) {
        if (initial && preferences.isStatus()) {
            playlists.getValue().addAll(remoteSource.searchPlaylists(true));
            // The list was changed in place, so it is set again to publish the appended entries.
            playlists.setValue(playlists.getValue());
        } else if (playlists.getValue() == null || playlists.getValue().isEmpty() || !preferences.getSearch().equals(lastPlaylistQuery)) {
            playlists.setValue(queryPlaylists());
            lastPlaylistQuery = preferences.getSearch();
        } else {
            // Republishes the unchanged list, so observers still get a value for this load.
            playlists.setValue(playlists.getValue());
        }

        state.busyFlag.setValue(false);
    }

    private void loadPlaylistSongsAsync(Boolean initial) {
        state.busyFlag.setValue(true);
        Schedulers.io().scheduleDirect(() -> fetchPlaylistSongs(initial));
    }

    private void fetchPlaylistSongs(Boolean initial) {
        if (selectedPlaylist == null) {
            songs.setValue(Collections.emptyList());
        } else {
            songs.setValue(queryPlaylistSongs(selectedPlaylist, initial));
        }

        state.busyFlag.setValue(false);
    }

    private void loadSelectedSongsAsync(Boolean initial) {
        state.busyFlag.setValue(true);
        Schedulers.io().scheduleDirect(() -> fetchSelectedSongs());
    }

    private void fetchSelectedSongs() {
        if (selectedPlaylist == null) {
            songs.setValue(new ArrayList<>());
        } else {
            songs.setValue(fetchAllSongs(selectedPlaylist));
        }

        state.busyFlag.setValue(false);
    }

    /**
     * A playlist without a web id is local and is read from the repository; initial is ignored.
     * For a remote playlist, true appends the fetched page to the current songs list in place and
     * returns that same list, while false returns only the fetched page.
     */
    private List<Song> queryPlaylistSongs(Playlist playlist, boolean initial) {
        if (playlist.getWebId() == null) {
            return MusicRepository.getPlaylistSongs(context, playlist, null);
        }

        List<Song> remoteResult = remoteSource.searchPlaylistSongs(playlist, initial);
        if (initial) {
            List<Song> combined = songs.getValue();
            if (combined == null) {
                combined = new ArrayList<>();
            }
            combined.addAll(remoteResult);
            return combined;
        }

        return remoteResult;
    }

    /**
     * Fetches the whole remote playlist in pages of 50 until a page comes back empty, then sets
     * the page size back to 20. songs starts again from the playlist's first page (a local
     * playlist: its stored songs). If the search throws, the page size stays at 50.
     */
    public List<Song> fetchAllSongs(Playlist p) {
        if (p == null) {
            return new ArrayList<>();
        }

        // Stored so that later song loads work on this playlist.
        this.selectedPlaylist = p;

        // Page through the remote playlist with a larger page size until no more songs are returned
        remoteSource.setMaxResults(50);
        // Starts from the first page (initial false), which replaces the songs list.
        songs.setValue(queryPlaylistSongs(p, false));
        while (p.getWebId() != null) {
            List<Song> remoteResults = remoteSource.searchPlaylistSongs(p, true);
            if (remoteResults.isEmpty()) {
                break;
            }

            // Appended in place without setValue, so observers are not told about each page; the
            // caller gets the full list as the return value.
            songs.getValue().addAll(remoteResults);
        }
        remoteSource.setMaxResults(20);

        return songs.getValue();
    }

    /**
     * A null playlist is ignored and the previous selection stays. update becomes the loader's
     * initial flag: true appends the next remote page to the current songs, false reloads them.
     */
    public void selectPlaylist(Playlist playlist, boolean update) {
        if (playlist == null) {
            return;
        }

        this.selectedPlaylist = playlist;
        loadSongsTrigger.setValue(update);
    }

    /**
     * Local playlists filtered by the current search text come first; remote results are appended
     * only when the status preference is on.
     */
    private List<Playlist> queryPlaylists() {
        List<Playlist> localResults = MusicRepository.getPlaylists(context, preferences.getSearch(), null);
        if (!preferences.isStatus()) {
            return localResults;
        }

        List<Playlist> remoteResults = remoteSource.searchPlaylists(false);
        localResults.addAll(remoteResults);
        return localResults;
    }

    /**
     * All local playlists, unfiltered, with no remote results.
     */
    public List<Playlist> getPlaylists() {
        return MusicRepository.getPlaylists(context, "", null);
    }

    /**
     * Returns an error message for display, or null when the name is usable. Blank names fail
     * first; the duplicate check uses the name as given, untrimmed.
     */
    public String validatePlaylistName(String name) {
        if (name == null || name.trim().isEmpty()) {
            return context.getString(R.string.error_hint_empty_playlist);
        }

        if (MusicRepository.playlistExists(context, name)) {
            return context.getString(R.string.error_hint_duplicate_playlist);
        }

        return null;
    }

    /**
     * The name's hashCode is only a provisional id; the id returned by insertPlaylist replaces it,
     * and name must not be null. The new playlist goes to the front of the list. Clearing busyFlag
     * ends the busy state raised by playPlaylist, since this also runs on its io thread.
     */
    public Playlist createPlaylist(String name, @Nullable List<Song> songs) {
        Playlist playlist = new Playlist.Builder().setName(name).setId(name.hashCode()).build();
        playlist.setId(MusicRepository.insertPlaylist(context, playlist, songs, preferences));
        this.playlists.getValue().add(0, playlist);
        this.playlists.setValue(this.playlists.getValue());
        state.busyFlag.setValue(false);

        return playlist;
    }

    public void playPlaylist(Playlist playlist, boolean enqueue) {
        state.busyFlag.setValue(true);
        Schedulers.io().scheduleDirect(() -> playPlaylistAsync(playlist, enqueue));
    }

    /**
     * Only the remote search's current page of songs is saved, as a new local playlist with the
     * same name. With enqueue, the stored songs are read back from the repository and handed to
     * the main thread to start the service.
     */
    private void playPlaylistAsync(Playlist playlist, boolean enqueue) {
        List<Song> remoteSongs = remoteSource.searchPlaylistSongs(playlist, false);
        Playlist local = createPlaylist(playlist.getName(), remoteSongs);
        if (enqueue) {
            // Copied into an ArrayList because putParcelableArrayListExtra takes one.
            enqueueSongs(new ArrayList<>(MusicRepository.getPlaylistSongs(context, local, null)));
        }

        state.busyFlag.setValue(false);
    }

    private void enqueueSongs(ArrayList<Song> songs) {
        AndroidSchedulers.from(Looper.getMainLooper()).scheduleDirect(
                () -> startPlaybackService(songs));
    }

    private void startPlaybackService(ArrayList songs) {
        // Sends DownloadService a set-queue action, with the songs as a parcelable list extra.
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("songfree.player.music.download.service.action.type",
                "songfree.player.music.download.service.set.queue");
        intent.putParcelableArrayListExtra("songfree.player.music.download.service.set.queue.val", songs);
        context.startService(intent);
    }

    public void deletePlaylist(Playlist playlist) {
        MusicRepository.deletePlaylist(context, playlist);
        // A new list instance is published instead of editing the old one; remove matches by
        // equals.
        List<Playlist> plist = new ArrayList<>(playlists.getValue());
        plist.remove(playlist);
        playlists.setValue(plist);
        state.busyFlag.setValue(false);
    }

    public void renamePlaylist(Playlist playlist) {
        MusicRepository.renamePlaylist(context, playlist);
        // Only the list is new: its entries are the same objects, so renaming an entry also
        // changes it in the list published before.
        List<Playlist> plist = new ArrayList<>(playlists.getValue());
        for (int i = 0; i < plist.size(); i++) {
            if (plist.get(i).getId() == playlist.getId()) {
                plist.get(i).setName(playlist.getName());
            }
        }
        playlists.setValue(plist);
        state.busyFlag.setValue(false);
    }

    public void addSongsToPlaylist(Playlist playlist, List<Song> toAdd) {
        // Writes through the repository only; neither songs nor playlists is republished.
        MusicRepository.updatePlaylistSongs(context, playlist, toAdd, true);
    }

    public void removeSongFromPlaylist(Playlist playlist, Song song) {
        MusicRepository.removeSongFromPlaylist(context, song, playlist);
        // Removed by equals from the displayed list, which is then set again.
        this.songs.getValue().remove(song);
        this.songs.setValue(this.songs.getValue());
        state.busyFlag.setValue(false);
    }

    /**
     * Resolved once when the class loads; export and import both use this one file in the external
     * storage root.
     */
    private static final String exportPath =  Environment.getExternalStorageDirectory() + "/exportPlaylists.json";
    public void exportPlaylistsAsync() {
        Schedulers.io().scheduleDirect(() -> exportPlaylists());
    }

    /**
     * Each playlist gets its songs attached before serializing. Uri and TypeSong need the custom
     * adapters. A failed write shows the failed toast instead of the done toast.
     */
    private void exportPlaylists() {
        ExportPlaylists exportPlaylists = new ExportPlaylists();
        exportPlaylists.playlists = MusicRepository.getPlaylists(context, "", null);
        for (Playlist data : exportPlaylists.playlists) {
            data.songs = MusicRepository.getPlaylistSongs(context, data, null);
        }

        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Uri.class, new AppUtils.UriSerializer())
                .registerTypeAdapter(TypeSong.class, new AppUtils.TypeSongSerializer())
                .create();
        String json = gson.toJson(exportPlaylists);
        try {
            File file = new File(exportPath);
            // createNewFile does nothing if the file already exists; FileWriter then truncates and
            // overwrites it.
            file.createNewFile();
            try (FileWriter fw = new FileWriter(file)) {
                fw.write(json);
                fw.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Toasts are posted to the main thread because this method runs on an io thread.
            AndroidSchedulers.mainThread().scheduleDirect(() -> showPlaylistFileFailedToast());
            return;
        }

        AndroidSchedulers.mainThread().scheduleDirect(() -> showExportDoneToast());
    }

    private void showPlaylistFileFailedToast() {
        Toast.makeText(context, context.getString(R.string.title_settings_playlist_file_failed, exportPath), Toast.LENGTH_LONG).show();
    }

    private void showExportDoneToast() {
        // Formats exportPath into the message, so the user sees where the file was written.
        Toast.makeText(context, context.getString(R.string.title_settings_import_playlist_done, exportPath), Toast.LENGTH_LONG).show();
    }

    public void importPlaylistsAsync() {
        Schedulers.io().scheduleDirect(() -> importPlaylists());
    }

    /**
     * Lines are joined without newlines. Each playlist is inserted through createPlaylist, without
     * validatePlaylistName. A missing file is an IOException and shows the not-found toast.
     * Malformed JSON shows the failed toast.
     */
    private void importPlaylists() {
        try {
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(Uri.class, new AppUtils.UriDeserializer())
                    .registerTypeAdapter(TypeSong.class, new AppUtils.TypeSongDeserializer())
                    .create();

            StringBuilder text = new StringBuilder();
            BufferedReader br = new BufferedReader(new FileReader(exportPath));
            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
            }
            br.close();

            // Gson returns null for an empty file, so an empty file imports nothing and still
            // reports done.
            ExportPlaylists imported = gson.fromJson(text.toString(), ExportPlaylists.class);
            if (imported != null) {
                for (Playlist p : imported.playlists) {
                    // Each call inserts a playlist with its songs, republishes playlists and
                    // clears busyFlag, all from this io thread.
                    createPlaylist(p.getName(), p.songs);
                }
            }

            AndroidSchedulers.mainThread().scheduleDirect(() -> showImportDoneToast());
        } catch (IOException e) {
            e.printStackTrace();
            AndroidSchedulers.mainThread().scheduleDirect(() -> showImportNotFoundToast());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            AndroidSchedulers.mainThread().scheduleDirect(() -> showPlaylistFileFailedToast());
        }
    }

    private void showImportDoneToast() {
        Toast.makeText(context, context.getString(R.string.info_done), Toast.LENGTH_LONG).show();
    }

    private void showImportNotFoundToast() {
        Toast.makeText(context, context.getString(R.string.title_settings_import_playlist_not_found, exportPath), Toast.LENGTH_LONG).show();
    }
}
