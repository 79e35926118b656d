/*
 * Turns playback commands into writes on the shared MusicState or into calls on PlaylistController
 * and MusicPlayer. Play, pause, prepare and skips only set store.playbackState and leave the
 * reaction to its observers, such as PlayerNotification and MusicPlayer's ready handler. Queue
 * edits and shuffle or repeat changes go to the playlist, and seeking goes straight to the player.
 */
package downloader.player.online.music.player;

import android.support.v4.media.session.PlaybackStateCompat;

import downloader.player.online.music.App;
import downloader.player.online.music.database.AppPreferences;
import downloader.player.online.music.database.MusicState;
import downloader.player.online.music.model.Song;
import downloader.player.online.music.util.Logger;

import java.util.List;

import javax.inject.Inject;

/**
 * Routes playback commands to the store, the player and the playlist.
 */
public class PlayerController {
    @Inject MusicState store;
    @Inject AppPreferences settings;
    @Inject PlaylistController playlist;
    @Inject MusicPlayer player;

    public boolean ready = false;

    public PlayerController() {
        App.getAppComponent().inject(this);
        Logger.logVerbose(this, "PlayerController ");
    }

    public void prepare() {
        // Writing BUFFERING lets MusicPlayer turn it into PLAYING once the media is ready.
        this.store.playbackState.setValue(PlaybackStateCompat.STATE_BUFFERING);
    }

    public void play() {
        this.store.playbackState.setValue(PlaybackStateCompat.STATE_PLAYING);
    }

    public void togglePlayPause() {
        // Any state other than PLAYING, such as paused or buffering, leads to play.
        if (this.store.playbackState.getValue() == PlaybackStateCompat.STATE_PLAYING) {
            pause();
        } else {
            play();
        }
    }

    private void pause() {
        this.store.playbackState.setValue(PlaybackStateCompat.STATE_PAUSED);
    }

    /**
     * Goes straight to the player, bypassing the store, so no playbackState change is written.
     */
    public void seekTo(long position) {
        player.seekTo(position);
    }

    public void skipNext() {
        this.store.playbackState.setValue(PlaybackStateCompat.STATE_SKIPPING_TO_NEXT);
    }

    public void skipPrevious() {
        this.store.playbackState.setValue(PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS);
    }

    public void replacePlaylist(List<Song> songList) {
        // Appends the list to both queues through addSongs; songs already queued stay.
        playlist.addSongs(songList);
    }

    public void removeSong(Song song) {
        playlist.removeSong(song);
    }

    public void enqueueNext(Song song) {
        playlist.addSongNext(song);
    }

    public void enqueue(Song song) {
        playlist.addSong(song);
    }

    public void playFrom(List<Song> songList, Song song) {
        playlist.playSongsFrom(songList, song);
    }

    public void setQueueIndex(int index) {
        playlist.setPosition(index);
    }

    public void applyShuffleSetting() {
        // Reads the shuffle value from settings and applies it through
        // PlaylistController.setShuffleMode, which also saves it.
        playlist.setShuffleMode(settings.getShuffle());
    }

    public void applyRepeatSetting() {
        playlist.setRepeatMode(settings.getRepeat());
    }

}
