package downloader.player.online.music.database;

import downloader.player.online.music.model.Playlist;
import downloader.player.online.music.model.Song;
import downloader.player.online.music.util.ObservableValue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * State shared by the view models. Loaders set busyFlag to true and clear it when they finish.
 * songList starts empty, playbackState starts at 1 and position starts at 0L.
 */
public class MusicState {
    public final ObservableValue<Boolean> storageGranted = new ObservableValue<>();
    public final ObservableValue<Song> currentSong = new ObservableValue<>();
    public final ObservableValue<Song> selectedSong = new ObservableValue<>();
    public final ObservableValue<String> artUrl = new ObservableValue<>();
    public final ObservableValue<List<Song>> songList = new ObservableValue<>();
    public final ObservableValue<Playlist> selectedPlaylist = new ObservableValue<>();
    public final ObservableValue<Integer> playbackState = new ObservableValue<>();
    /**
     * sheetExpanded is an AtomicBoolean rather than an ObservableValue, so changing it notifies no
     * one.
     */
    public final AtomicBoolean sheetExpanded = new AtomicBoolean(false);

    public final ObservableValue<Boolean> showNowPlaying = new ObservableValue<>();
    public final ObservableValue<Boolean> busyFlag = new ObservableValue<>();

    public final ObservableValue<Long> position = new ObservableValue<>();

    public boolean enabled = true;

    public MusicState() {
        songList.setValue(new ArrayList<>());
        playbackState.setValue(1);
        position.setValue(0L);
    }
}
