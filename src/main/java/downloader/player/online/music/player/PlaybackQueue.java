/*
 * Holds the ordered play list and the index of the playing song, and publishes changes through
 * MusicState. Songs arrive through setQueue, which copies a list and seeks to a start song, or
 * through appendSongs. removeSong keeps the index on the same track. playNext and playPrevious
 * stop the engine and step the index, and setCurrentIndex wraps or clamps it by repeat mode and
 * then pushes the song to currentSong. playCurrentSong pushes it to selectedSong instead.
 */
package downloader.player.online.music.player;

import android.content.Context;
import android.support.v4.media.session.PlaybackStateCompat;

import downloader.player.online.music.App;
import downloader.player.online.music.database.AppPreferences;
import downloader.player.online.music.database.MusicState;
import downloader.player.online.music.model.Song;
import downloader.player.online.music.serialize.RepeatMode;
import downloader.player.online.music.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Director of playback actions
 */
public class PlaybackQueue {

    Context context;
    MusicPlayer playbackEngine;
    MusicState playerEvents;
    AppPreferences preferences;
    int repeatMode = 1;
    /**
     * setQueue replaces this with an ArrayList copy of the given list, so later changes to the
     * caller's list do not reach the queue.
     */
    List<Song> queue = Collections.synchronizedList(new ArrayList<>());
    final AtomicInteger currentIndex = new AtomicInteger(0);

    PlaybackQueue() {
        App.getAppComponent().inject(this);
    }

    void appendSongs(List<Song> songs) {
        for (int i = 0; i < songs.size(); i++) {
            Song song = songs.get(i);
            // Each song is numbered with the position it lands at: appending two songs to a queue
            // of three numbers them 3 and 4.
            song.setTrackNumber(queue.size());
            queue.add(song);
        }
    }

    public Song currentSong() {
        // Index 0 takes the else branch, so the first song is returned without renumbering. An
        // out-of-range index, such as 5 in a queue of 3, is reset to 0. Null comes back only for
        // an empty queue.
        if (currentIndex.get() > 0 && currentIndex.get() < queue.size()) {
            Song song = queue.get(currentIndex.get());
            song.setTrackNumber(currentIndex.get());
            return song;
        } else if (!queue.isEmpty()) {
            currentIndex.set(0);
            return queue.get(currentIndex.get());
        }

        return null;
    }

    /**
     * Every entry equal to currentSong is dropped. With [A,B,C,D] playing index 2 (C), removing A
     * moves the index to 1, still on C. Removing C itself leaves the index at 2, which is now D.
     */
    void removeSong(Song currentSong) {
        Logger.skipLog(this, "removeSong");
        List<Song> songs = Collections.synchronizedList(new ArrayList<>());
        songs.addAll(queue);
        queue.clear();
        // Songs removed before the playing one move the index back, so it stays on that song.
        int playing = currentIndex.get();
        int position = 0;
        for (Song song : songs) {
            if (!song.equals(currentSong)) {
                queue.add(song);
            } else if (position < playing) {
                currentIndex.decrementAndGet();
            }
            position++;
        }
    }

    void setQueue(List<Song> songs, Song startSong) {
        // A null or empty list leaves the queue and the index as they were.
        if (songs == null || songs.isEmpty()) {
            return;
        }
        this.queue = new ArrayList<>(songs);
        moveToSong(startSong);
    }

    /**
     * Matches by id. When nothing matches, the index keeps its old value, and currentSong resets
     * it to 0 if that value now falls past the end.
     */
    void moveToSong(Song startSong) {
        for (int i = 0; i < queue.size(); i++) {
            if (queue.get(i).getId() == startSong.getId()) {
                currentIndex.set(i);
                break;
            }
        }
    }

    void setCurrentIndex(int index) {
        // With repeat on, stepping off either end wraps; with REPEAT_NONE it clamps. In a queue of
        // 4, index 4 becomes 0 with repeat and 3 without, and -1 becomes 3 or 0.
        if (index < 0) {
            index = repeatMode != RepeatMode.REPEAT_NONE.getValue() ? queue.size() - 1 :
                    0;
        } else if (index >= queue.size()) {
            index = repeatMode != RepeatMode.REPEAT_NONE.getValue() ? 0 :
                    queue.size() - 1;
        }

        currentIndex.set(index);
        notifyCurrentSong();
    }

    /**
     * Stops the engine and publishes the current song as the selected one
     */
    void playCurrentSong() {
        Logger.skipLog(this, "prepareSong track ");
        if (playbackEngine.isPlaying()) {
            playbackEngine.stop();
        }
        Song song = currentSong();
        if (song != null) {
            playerEvents.selectedSong.setValue(song);
        }
    }

    void playNext() {
        playbackEngine.stop();
        // The index is stepped first and normalised by setCurrentIndex, which also publishes the
        // new song.
        setCurrentIndex(currentIndex.incrementAndGet());
        playerEvents.playbackState.setValue(PlaybackStateCompat.STATE_BUFFERING);
    }

    void playPrevious() {
        playbackEngine.stop();
        setCurrentIndex(currentIndex.decrementAndGet());
        playerEvents.playbackState.setValue(PlaybackStateCompat.STATE_BUFFERING);
    }

    void notifyCurrentSong() {
        Song song = currentSong();
        if (song != null) {
            playerEvents.currentSong.setValue(song);
        }
    }
}
