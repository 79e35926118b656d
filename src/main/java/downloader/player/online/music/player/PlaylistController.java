/*
 * Keeps two queues with the same songs, one in original order and one shuffled, and picks the
 * active one from the shuffle setting, where 0 means ordered. Every edit is applied to both
 * queues, and the active queue is then published to store.songList. After a new list or a shuffle
 * change, the current song is published to store.currentSong twice from background threads, after
 * half the delay and after the full delay. Shuffling rebuilds the shuffled queue with the ordered
 * queue's current song first.
 */
package downloader.player.online.music.player;

import downloader.player.online.music.App;
import downloader.player.online.music.database.AppPreferences;
import downloader.player.online.music.database.MusicState;
import downloader.player.online.music.model.Song;
import downloader.player.online.music.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * Helper class for the player session.
 *
 * The songs are held by two PlaybackQueue instances, one for shuffle mode
 * and the other for non-shuffle mode. The shuffle setting decides which one is active.
 */
public class PlaylistController {

    private final PlaybackQueue shuffleQueue = new PlaybackQueue();
    private final PlaybackQueue orderedQueue = new PlaybackQueue();

    @Inject AppPreferences settings;
    @Inject MusicPlayer player;
    @Inject MusicState store;

    public PlaylistController() {
        App.getAppComponent().inject(this);
    }

    /**
     * Reads settings on each call, so the answer changes as soon as setShuffle is saved.
     */
    public PlaybackQueue activeQueue() {
        if (settings.getShuffle() == 0) {
            return orderedQueue;
        }
        return shuffleQueue;
    }

    void addSong(Song song) {
        PlaybackQueue aq = activeQueue();
        int position = aq.queue.size();
        insertSong(song, position);
    }

    void addSongNext(Song song) {
        PlaybackQueue aq = activeQueue();
        // One past the active queue's current index, capped at its size. Example: 5 songs with the
        // current index at 4 gives 5, which appends.
        int position = aq.currentIndex.get() + 1;
        if (position >= aq.queue.size()) {
            position = aq.queue.size();
        }
        insertSong(song, position);
    }
    /**
     * The same numeric position is used in both queues, even though the songs around it differ
     * between them.
     */
    private void insertSong(Song song, int position) {
        Logger.logd(this, "addSong");

        if (position >= orderedQueue.queue.size()) {
            orderedQueue.queue.add(song);
        } else {
            orderedQueue.queue.add(position, song);
        }

        if (position >= shuffleQueue.queue.size()) {
            shuffleQueue.queue.add(song);
        } else {
            shuffleQueue.queue.add(position, song);
        }

        activeQueue().notifyCurrentSong();
        store.songList.setValue(activeQueue().queue);
    }

    void addSongs(List<Song> songList) {
        Logger.logd(this, "addSong");
        orderedQueue.appendSongs(songList);
        shuffleQueue.appendSongs(songList);
        activeQueue().notifyCurrentSong();
        store.songList.setValue(activeQueue().queue);
    }

    void removeSong(Song song) {
        Logger.logd(this, "removeSong");
        orderedQueue.removeSong(song);
        shuffleQueue.removeSong(song);
        activeQueue().notifyCurrentSong();
        store.songList.setValue(activeQueue().queue);
    }

    /**
     * Both queues are reset to the new list, and then the shuffled one is rebuilt around the
     * starting song.
     */
    void playSongsFrom(List<Song> songList, Song songToStart) {
        orderedQueue.setQueue(songList, songToStart);
        shuffleQueue.setQueue(songList, songToStart);
        reshuffle();
        store.songList.setValue(activeQueue().queue);
        int updateDelay = 200;
        scheduleUpdates(updateDelay);
    }

    void setShuffleMode(int mode) {
        final Song currentSong = orderedQueue.currentSong();
        // With nothing playing, only the setting is saved.
        if (currentSong == null) {
            settings.setShuffle(mode);
            return;
        }

        // Any positive mode counts as shuffle.
        if (mode > 0) {
            reshuffle();
            // Since we sort of started a new shuffle, update the current position
            shuffleQueue.moveToSong(orderedQueue.currentSong());
        } else {
            // In "nonshuffle" mode, use the original song order
            orderedQueue.moveToSong(shuffleQueue.currentSong());
        }
        // Saved before the publish below, because activeQueue reads this setting to pick the queue
        // to publish.
        settings.setShuffle(mode);
        store.songList.setValue(activeQueue().queue);
        int updateDelay = 400;
        scheduleUpdates(updateDelay);
    }

    void setVolume(float newVolume) {
        player.exoPlayer.setVolume(newVolume);
    }

    /**
     * The song is captured now, so both delayed writes publish it even if the queue changes
     * meanwhile. Example: delay 400 writes at about 200 ms and 400 ms.
     */
    private void scheduleUpdates(int updateDelay) {
        final Song currentSong = activeQueue().currentSong();
        new Thread(() -> notifyAfterHalfDelay(updateDelay, currentSong)).start();
        new Thread(() -> notifyAfterDelay(updateDelay, currentSong)).start();
    }

    private void notifyAfterHalfDelay(int delay, Song song) {
        try {
            Thread.sleep(delay / 2);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        store.currentSong.setValue(song);
    }

    private void notifyAfterDelay(int delay, Song song) {
        try {
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        store.currentSong.setValue(song);
    }

    /* Randomizes the queue order */
    private void reshuffle() {
        // Move the current track into the shuffle queue
        List<Song> newShuffledList = new ArrayList<>();
        // Expects the ordered queue to have a current song; setShuffleMode checks this before
        // calling. The current song is copied and put first with track number 0.
        Song current = new Song(orderedQueue.currentSong());
        current.setTrackNumber(0);
        newShuffledList.add(current);

        // Shuffles the old shuffled list in place, then copies every other song with track number
        // 1 + its shuffled index. The current song's index is skipped: if it lands at index 2, the
        // numbers run 1, 2, 4, 5.
        Collections.shuffle(shuffleQueue.queue);
        for (int i = 0; i < shuffleQueue.queue.size(); i++) {
            if (shuffleQueue.queue.get(i).getId() != current.getId()) {
                Song song = new Song(shuffleQueue.queue.get(i));
                song.setTrackNumber(1 + i);
                newShuffledList.add(song);
            }
        }
        shuffleQueue.queue = newShuffledList;
        // The current song is always at index 0 afterwards.
        shuffleQueue.currentIndex.set(0);
    }

    void setRepeatMode(int mode) {
        // Applies the repeat mode to both queues
        shuffleQueue.repeatMode = mode;
        orderedQueue.repeatMode = mode;
    }

    void setPosition(int index) {
        activeQueue().setCurrentIndex(index);
    }

    void prepare() {
        activeQueue().playCurrentSong();
    }

    void skipToNext() {
        activeQueue().playNext();
    }

    void skipToPrevious() {
        activeQueue().playPrevious();
    }

}
