/*
 * Loads song search results from VK, the remote search client, SoundCloud and the local library,
 * each on an RxJava io thread with state.busyFlag raised around the work. The VK, remote and
 * SoundCloud lists are cached: they search again only when the list is empty or the search
 * preference differs from the text of their last search. The remote and SoundCloud lists can also
 * append a further batch. The storage permission observable turns local search on or off. Renames
 * and deletions write through MusicRepository, then reload local results and refresh the playlist
 * songs or the player queue.
 */
package downloader.player.online.music.database;

import android.content.Context;

import downloader.player.online.music.App;
import downloader.player.online.music.player.PlayerController;
import downloader.player.online.music.util.ObservableValue;
import downloader.player.online.music.youtube.SoundCloudSearcher;
import downloader.player.online.music.youtube.VkSearcher;
import downloader.player.online.music.youtube.YoutubeSearchClient;
import downloader.player.online.music.model.Song;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.schedulers.Schedulers;

/**
 * View model for the song screens. It holds four result lists (VK, remote, local, SoundCloud),
 * each paired with a Boolean trigger. The trigger's value is passed to the matching loader as its
 * "initial" flag.
 */
public class SongViewModel {
    /**
     * Package-private so SongViewModelInjector can assign them.
     */
    PlayerController playerController;
    YoutubeSearchClient remoteSource;
    VkSearcher vkSearcher;
    SoundCloudSearcher soundCloudSearcher;
    MusicState state;
    Context context;
    AppPreferences preferences;
    PlaylistViewModel playlistViewModel;

    public final ObservableValue<List<Song>> vkResults = new ObservableValue<>();
    public final ObservableValue<List<Song>> remoteResults = new ObservableValue<>();
    public final ObservableValue<List<Song>> localResults = new ObservableValue<>();
    public final ObservableValue<List<Song>> soundCloudResults = new ObservableValue<>();
    public final ObservableValue<Boolean> vkLoading = new ObservableValue<>();
    public final ObservableValue<Boolean> remoteLoading = new ObservableValue<>();
    public final ObservableValue<Boolean> localLoading = new ObservableValue<>();
    public final ObservableValue<Boolean> soundCloudLoading = new ObservableValue<>();
    /**
     * Set from state.storageGranted; while it is false, local loads publish an empty list.
     */
    public boolean localEnabled = false;

    /**
     * Search text of each source's last completed search. Starting at "" never blocks the first
     * search, because an empty list forces one anyway.
     */
    private String lastVkQuery = "";
    private String lastRemoteQuery = "";
    private String lastSoundCloudQuery = "";

    public SongViewModel() {
        // Must come first: the lines below use the injected state, so it has to be set by this
        // call.
        App.getAppComponent().inject(this);

        vkResults.setValue(new ArrayList<>());
        remoteResults.setValue(new ArrayList<>());
        localResults.setValue(new ArrayList<>());
        soundCloudResults.setValue(new ArrayList<>());

        state.storageGranted.addObserver(getClass().getSimpleName(), refresh -> onLocalModeChanged(refresh));
        vkLoading.addObserver(getClass().getSimpleName(), initial -> loadVkAsync(initial));
        soundCloudLoading.addObserver(getClass().getSimpleName(), initial -> loadSoundCloudAsync(initial));
        localLoading.addObserver(getClass().getSimpleName(), initial -> loadLocalAsync(initial));
        remoteLoading.addObserver(getClass().getSimpleName(), initial -> loadRemoteAsync(initial));
    }

    /**
     * Moves the switch off the notifying thread and onto the computation scheduler.
     */
    private void onLocalModeChanged(Boolean refresh) {
        Schedulers.computation().scheduleDirect(() -> applyLocalMode(refresh));
    }

    /**
     * refresh is unboxed, so null throws. true enables local mode and triggers a local load. false
     * only disables it and leaves the last local results published until the next local load
     * empties them.
     */
    private void applyLocalMode(Boolean refresh) {
        localEnabled = refresh;
        if (localEnabled) {
            localLoading.setValue(false);
        }
    }

    private void loadVkAsync(Boolean initial) {
        state.busyFlag.setValue(true);
        Schedulers.io().scheduleDirect(() -> fetchVkResults(initial));
    }

    /**
     * initial reaches vkSearcher only when a search actually runs, and it never appends. For
     * example, two loads with the search "rock" and a non-empty list make one VK search, and the
     * second load republishes the cached list.
     */
    private void fetchVkResults(Boolean initial) {
        if (vkResults.getValue() == null || vkResults.getValue().isEmpty() || !preferences.getSearch().equals(lastVkQuery)) {
            vkResults.setValue(vkSearcher.search(initial));
            lastVkQuery = preferences.getSearch();
        } else {
            vkResults.setValue(vkResults.getValue());
        }

        state.busyFlag.setValue(false);
    }

    private void loadSoundCloudAsync(Boolean initial) {
        state.busyFlag.setValue(true);
        Schedulers.io().scheduleDirect(() -> fetchSoundCloudResults(initial));
    }

    /**
     * initial true appends the next batch to the current list; false replaces the list under the
     * same cache rule as the VK list. initial must not be null, since it is unboxed.
     */
    private void fetchSoundCloudResults(Boolean initial) {
        if (initial) {
            List<Song> soundCloudBefore = soundCloudSearcher.searchTracks(initial);
            List<Song> combined = soundCloudResults.getValue();
            if (combined == null) {
                combined = new ArrayList<>(soundCloudBefore);
            } else {
                combined.addAll(soundCloudBefore);
            }
            soundCloudResults.setValue(combined);
        } else if (soundCloudResults.getValue() == null || soundCloudResults.getValue().isEmpty() || !preferences.getSearch().equals(lastSoundCloudQuery)) {
            List<Song> soundCloud = soundCloudSearcher.searchTracks(initial);
            soundCloudResults.setValue(soundCloud);
            lastSoundCloudQuery = preferences.getSearch();
        } else {
            soundCloudResults.setValue(soundCloudResults.getValue());
        }

        state.busyFlag.setValue(false);
    }

    private void loadLocalAsync(Boolean initial) {
        state.busyFlag.setValue(true);
        Schedulers.io().scheduleDirect(() -> fetchLocal());
    }

    private void fetchLocal() {
        List<Song> result = localEnabled ? queryLocalSongs() : new ArrayList<>();
        localResults.setValue(result);
        state.busyFlag.setValue(false);
    }

    private void loadRemoteAsync(Boolean initial) {
        state.busyFlag.setValue(true);
        Schedulers.io().scheduleDirect(() -> fetchRemote(initial));
    }

    /**
     * Same rule as fetchSoundCloudResults: true appends the next remote batch, false refetches only
     * when the list is empty or the search text has changed.
     */
    private void fetchRemote(Boolean initial) {
        if (initial) {
            List<Song> remoteBefore = remoteSource.searchSongs(initial);
            List<Song> combined = remoteResults.getValue();
            if (combined == null) {
                combined = new ArrayList<>(remoteBefore);
            } else {
                combined.addAll(remoteBefore);
            }
            remoteResults.setValue(combined);
        } else if (remoteResults.getValue() == null || remoteResults.getValue().isEmpty() || !preferences.getSearch().equals(lastRemoteQuery)) {
            List<Song> remote = remoteSource.searchSongs(initial);
            remoteResults.setValue(remote);
            lastRemoteQuery = preferences.getSearch();
        } else {
            remoteResults.setValue(remoteResults.getValue());
        }

        state.busyFlag.setValue(false);
    }

    /**
     * Local songs matching the current search text.
     */
    private List<Song> queryLocalSongs() {
        return MusicRepository.getSongs(context, null, null, preferences.getSearch());
    }

    /**
     * Only asks MusicRepository.songExists and returns its answer; nothing is added.
     */
    public boolean addSongToLibrary(String name, boolean asAudio) {
        return MusicRepository.songExists(context, name, asAudio);
    }

    /**
     * Reloads local results and the selected playlist's songs (false replaces them). If the song
     * is in the current queue, the entry at index song.getTrackNumber() is renamed, so the track
     * number must equal the song's position in state.songList.
     */
    public void renameSong(Song song) {
        MusicRepository.renameSong(context, song, preferences);
        localLoading.setValue(false);
        playlistViewModel.loadSongsTrigger.setValue(false);
        if (state.songList.getValue() != null && state.songList.getValue().contains(song)) {
            state.songList.getValue().get(song.getTrackNumber()).setName(song.getName());
            state.songList.setValue(this.state.songList.getValue());
        }
    }

    /**
     * Deletes from storage, reloads local results and takes the song out of the player.
     */
    public void deleteSong(Song song) {
        MusicRepository.deleteSong(context, song);
        localLoading.setValue(false);
        playerController.removeSong(song);
    }
}
