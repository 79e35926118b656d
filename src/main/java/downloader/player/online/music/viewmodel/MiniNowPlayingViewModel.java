/*
 * Mirrors the shared MusicState into data-binding properties for a compact now-playing bar: art,
 * song name, play icon, position and duration. The constructor injects dependencies and seeds
 * position, song and play state from MusicState's current values. It then starts a thread that
 * polls the player once a second and registers four observers keyed by the simple class name. Each
 * observer callback reposts its work to the main looper before changing fields and calling
 * notifyPropertyChanged. onCleared stops and joins the polling thread, then removes the same four
 * observers.
 */
package downloader.player.online.music.viewmodel;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.SeekBar;

import downloader.player.online.music.App;
import downloader.player.online.music.BR;
import downloader.player.online.music.R;
import downloader.player.online.music.database.AppPreferences;
import downloader.player.online.music.database.MusicState;
import downloader.player.online.music.database.PlaylistViewModel;
import downloader.player.online.music.model.Song;
import downloader.player.online.music.player.AlbumArtLoader;
import downloader.player.online.music.player.MusicPlayer;
import downloader.player.online.music.player.PlayerController;

import java.util.concurrent.atomic.AtomicInteger;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class MiniNowPlayingViewModel extends BaseViewModel {

    /**
     * Starts as paused, so before any state arrives the icon is play, the pause view is visible
     * and the play view is gone.
     */
    private int playState = PlaybackStateCompat.STATE_PAUSED;
    /**
     * Empty means no art, in which case getArtDrawable returns the default ic_art_big image.
     */
    String artUrl = "";

    Song currentSong;

    MusicState musicState;

    AppPreferences preferences;

    PlaylistViewModel playlistRepository;

    MusicPlayer playback;

    AlbumArtLoader artCache;

    PlayerController player;

    /**
     * Whole seconds of playback position. It is atomic because the polling thread, main-looper
     * callbacks and the seek listener all write it.
     */
    final AtomicInteger positionSeconds = new AtomicInteger(0);

    private Thread positionThread;

    /**
     * volatile so the polling loop sees the false that onCleared writes from another thread.
     */
    private volatile boolean running = true;

    public MiniNowPlayingViewModel(FragmentManager fragment, Application application) {
        super(application, fragment);
        // Must come first, because every injected field below, musicState included, is null until
        // inject runs.
        App.getAppComponent().inject(this);

        if(musicState.position.getValue() != null) {
            // MusicState keeps position in milliseconds, and integer division drops the remainder:
            // 125400 ms becomes 125 s.
            positionSeconds.set(musicState.position.getValue().intValue() / 1000);
        }

        // In this class onSongChanged posts to the main looper, so currentSong may still be null
        // when the constructor returns.
        if(musicState.currentSong.getValue() != null)
            onSongChanged(musicState.currentSong.getValue());

        if(musicState.playbackState.getValue() != null) {
            playState = musicState.playbackState.getValue();
            // Notifies playIcon and both visibility properties for the seeded state.
            refreshControls();
        }

        // Renames whichever thread runs the constructor, not the polling thread.
        Thread.currentThread().setName("MiniNowPlayingViewModel");

        positionThread = new Thread(this::pollPosition);
        positionThread.setName("Cur_pos_thread");
        positionThread.start();

        // The key is the runtime class's simple name, so a NowPlayingViewModel registers under its
        // own name; onCleared removes each observer with the same key.
        musicState.playbackState.addObserver(getClass().getSimpleName(), this::onPlayStateChanged);

        musicState.position.addObserver(getClass().getSimpleName(), this::onPositionChanged);

        musicState.artUrl.addObserver(getClass().getSimpleName(), this::onArtChanged);

        musicState.currentSong.addObserver(getClass().getSimpleName(), this::onSongChanged);
    }

    // Reads the playback position once a second while the state is 3.
    private void pollPosition() {
        while (running) {
            if(playState == PlaybackStateCompat.STATE_PLAYING) {
                // The value from playback.getPosition() is stored without the /1000 that is
                // applied to MusicState positions, and then the progress properties are notified.
                positionSeconds.set((int) playback.getPosition());
                refreshProgress();
            }
            // An interrupt is only printed. The loop ends only when running turns false, so it can
            // take up to a second after onCleared to exit.
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void onPlayStateChanged(Integer integer) {
        // Observers can fire off the main thread, so the actual update runs later on the main
        // looper.
        AndroidSchedulers.from(Looper.getMainLooper()).scheduleDirect(() -> applyPlayState(integer));
    }

    private void applyPlayState(Integer integer) {
        playState = integer;
        refreshControls();
    }

    private void onPositionChanged(Long aLong) {
        AndroidSchedulers.from(Looper.getMainLooper()).scheduleDirect(() -> applyPosition(aLong));
    }

    private void applyPosition(Long aLong) {
        // Converts milliseconds to whole seconds: 61999 becomes 61.
        positionSeconds.set(aLong.intValue() / 1000);
        refreshProgress();
    }

    private void onArtChanged(String o) {
        AndroidSchedulers.from(Looper.getMainLooper()).scheduleDirect(() -> applyArt(o));
    }

    private void applyArt(String o) {
        artUrl = o;
        // Makes bound views call getArtDrawable again with the new URL.
        notifyPropertyChanged(BR.artDrawable);
    }

    @Override
    public void onCleared() {
        // The flag is cleared before joining. join then blocks the caller until the poller wakes
        // from its current sleep, which takes up to about a second.
        running = false;
        try {
            positionThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        super.onCleared();
        // Observers are removed only after the thread has ended. Updates already posted to the
        // main looper can still run after this.
        musicState.playbackState.removeObserver(getClass().getSimpleName());
        musicState.position.removeObserver(getClass().getSimpleName());
        musicState.artUrl.removeObserver(getClass().getSimpleName());
        musicState.currentSong.removeObserver(getClass().getSimpleName());
    }

    void onSongChanged(final Song song) {
        // A null song is ignored, so this path never sets currentSong back to null.
        if(song == null) return;
        AndroidSchedulers.from(Looper.getMainLooper()).scheduleDirect(() -> applySong(song));
    }

    private void applySong(Song song) {
        // Only a different id resets the position to 0 and fires songName and hasSong. The same id
        // still fires durationSeconds and refreshes progress.
        if (currentSong == null || song.getId() != currentSong.getId()) {
            currentSong = song;
            // A new song restarts the shared position at 0.
            musicState.position.setValue(0L);

            notifyPropertyChanged(BR.songName);

            notifyPropertyChanged(BR.hasSong);
        }

        notifyPropertyChanged(BR.durationSeconds);

        refreshProgress();
    }

    public Drawable getArtDrawable() {
        // The cache is queried even for an empty URL. The result only counts when the URL is
        // non-empty and a bitmap was found.
        Bitmap dstBitmap = artCache.getCachedThumbnail(artUrl);
        if (!artUrl.isEmpty() && dstBitmap != null) {
            return new BitmapDrawable(getApplication().getResources(), dstBitmap);
        }
        return ContextCompat.getDrawable(getApplication(), R.mipmap.ic_art_big);
    }

    public Drawable getPlayIcon() {
        // Only paused and playing are mapped. Buffering, stopped and every other state fall
        // through to the play icon.
        switch (playState) {
            case PlaybackStateCompat.STATE_PAUSED:
                return ContextCompat.getDrawable(getApplication(), R.drawable.exo_controls_play);
            case PlaybackStateCompat.STATE_PLAYING:
                return ContextCompat.getDrawable(getApplication(), R.drawable.exo_controls_pause);
        }

        return ContextCompat.getDrawable(getApplication(), R.drawable.exo_controls_play);
    }

    private void refreshControls() {
        notifyPropertyChanged(BR.playIcon);
        notifyPropertyChanged(BR.playVisibility);
        notifyPropertyChanged(BR.pauseVisibility);
    }

    /**
     * Shows this view only while buffering; getPauseVisibility returns the exact complement.
     */
    public int getPlayVisibility() {
        return playState == PlaybackStateCompat.STATE_BUFFERING ? View.VISIBLE : View.GONE;
    }

    public int getPauseVisibility() {
        return playState == PlaybackStateCompat.STATE_BUFFERING ? View.GONE : View.VISIBLE;
    }


    public String getSongName() {
        // Returns empty text rather than null when no song is set.
        return currentSong != null ? currentSong.getName() : "";
    }

    private void onPrevClick(View v) {
        player.skipPrevious();
    }

    public View.OnClickListener getPrevClickListener() {
        return this::onPrevClick;
    }

    private void onNextClick(View v) {
        player.skipNext();
    }

    public View.OnClickListener getNextClickListener() {
        return this::onNextClick;
    }

    private void onPlayClick(View v) {
        player.togglePlayPause();
    }

    public View.OnClickListener getPlayClickListener() {
        return this::onPlayClick;
    }

    private void refreshProgress() {
        // positionText is read through getPositionText, which NowPlayingViewModel defines.
        notifyPropertyChanged(BR.positionSeconds);
        notifyPropertyChanged(BR.positionText);
    }

    public int getPositionSeconds() {
        return positionSeconds.get();
    }

    public Integer getDurationSeconds() {
        // Falls back to 60 seconds when there is no song, and narrows the long duration to int.
        return Long.valueOf(currentSong != null ? currentSong.getDuration() : 60L).intValue();
    }

    public boolean hasSong() {
        return currentSong != null;
    }

    /**
     * Each call builds a new listener. Progress is treated as seconds: every user drag step seeks
     * the player and updates positionSeconds, and the value is published to MusicState in
     * milliseconds only on release.
     */
    public SeekBar.OnSeekBarChangeListener createSeekListener() {
        return new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress changes not made by the user, such as binding updates, are ignored, so
                // they never seek.
                if(fromUser) {
                    player.seekTo(progress);
                    positionSeconds.set(progress);
                }
            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override public void onStopTrackingTouch(SeekBar seekBar) {
                // The cast to long happens before the multiply, so the product cannot overflow
                // int: 90 s becomes 90000 ms.
                musicState.position.setValue((long) (positionSeconds.get()) * 1000);
            }
        };
    }

    /**
     * Static helper that takes the SeekBar first and attaches the listener made by
     * createSeekListener.
     */
    public static void bindSeekListener(SeekBar seekBar, SeekBar.OnSeekBarChangeListener listener) {
        seekBar.setOnSeekBarChangeListener(listener);
    }
}
