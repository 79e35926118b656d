/*
 * Runs playback as a started and bound service around one MediaSessionCompat. onCreate injects
 * dependencies, creates the session, builds and requests audio focus, registers the headset
 * receiver, hands itself to the notifier, and subscribes to three MusicState values under the
 * class's simple name. onDestroy removes those observers under the same key before releasing the
 * session. State changes run on one single-thread scheduler, while song and art metadata are built
 * on the computation pool, with the art update layered over the current song's metadata.
 * playbackState, hasFocus and resumeOnFocus hold the service's own record of what it last applied.
 */
package downloader.player.online.music.player;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.support.annotation.Nullable;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaButtonReceiver;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import downloader.player.online.music.App;
import downloader.player.online.music.MainActivity;
import downloader.player.online.music.R;
import downloader.player.online.music.database.AppPreferences;
import downloader.player.online.music.database.MusicState;
import downloader.player.online.music.model.Song;
import downloader.player.online.music.util.Logger;

import java.util.Date;

import javax.inject.Inject;
import io.reactivex.schedulers.Schedulers;

/**
 * Every command (session callbacks, focus changes, headset events) only sets store.playbackState.
 * Its observer then runs changeState, so all sources share one path.
 */
public class PlayerService extends Service {
    /**
     * Both strings start from the text of the class's Package object; onStartCommand matches
     * incoming actions against ACTION_CLOSE.
     */
    public static final String TAG = PlayerService.class.getPackage() + ".tag.PlayerService";
    public static final String ACTION_CLOSE = PlayerService.class.getPackage() + ".action.close";

    public MediaSessionCompat mediaSession;
    @Inject
    AlbumArtLoader artLoader;
    @Inject
    AppPreferences preferences;
    @Inject
    PlaylistController sessionHelper;
    @Inject
    MusicState store;
    @Inject
    Context context;
    @Inject
    MusicPlayer player;
    @Inject
    PlayerNotification notifier;

    private AudioManager audioManager;

    private HeadsetReceiver headsetReceiver;
    /**
     * One builder is reused by every changeState, so the action mask set here goes out with every
     * published state.
     */
    private final PlaybackStateCompat.Builder stateBuilder =
            new PlaybackStateCompat.Builder().setActions(2367287L);
    /**
     * Set when focus is lost while playing, and used up by the next full or transient gain, which
     * then resumes playback.
     */
    private boolean resumeOnFocus = false;
    /**
     * The state changeState last applied; starting at STOPPED makes the first play request prepare
     * the playlist instead of calling play.
     */
    Integer playbackState = PlaybackStateCompat.STATE_STOPPED;
    private boolean hasFocus = false;
    private AudioFocusRequest focusRequest;


    /**
     * Each transport command only writes store.playbackState, so media buttons and controllers
     * reach changeState by the same route; onCommand adds nothing to the default.
     */
    public MediaSessionCompat.Callback sessionCallback = new MediaSessionCompat.Callback() {
        @Override
        public void onPlay() {
            store.playbackState.setValue(PlaybackStateCompat.STATE_PLAYING);
        }

        @Override
        public void onPrepare() {
            store.playbackState.setValue(PlaybackStateCompat.STATE_BUFFERING);
        }

        @Override
        public void onPause() {
            store.playbackState.setValue(PlaybackStateCompat.STATE_PAUSED);
        }

        @Override
        public void onStop() {
            store.playbackState.setValue(PlaybackStateCompat.STATE_STOPPED);
        }

        @Override
        public void onSkipToNext() {
            store.playbackState.setValue(PlaybackStateCompat.STATE_SKIPPING_TO_NEXT);
        }

        @Override
        public void onSkipToPrevious() {
            store.playbackState.setValue(PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS);
        }

        @Override
        public void onCommand(String command, Bundle extras, ResultReceiver cb) {
            super.onCommand(command, extras, cb);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        App.getAppComponent().inject(this);
        createSession();
        // From Android O, focus uses an AudioFocusRequest; setWillPauseWhenDucked(true) makes the
        // system report ducking to the listener instead of lowering the volume itself, and the
        // CAN_DUCK case then halves the volume.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes mAudioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();

            // focusListener is declared further down, but as a field initializer it is already set
            // before onCreate runs.
            this.focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setOnAudioFocusChangeListener(this.focusListener)
                    .setAcceptsDelayedFocusGain(false)
                    .setWillPauseWhenDucked(true)
                    .setAudioAttributes(mAudioAttributes)
                    .build();
        }
        this.audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (this.audioManager != null) {
            // Focus is requested once at startup; below O focusRequest stays null and the
            // listener-based call is used instead.
            requestAudioFocus();
        }

        this.headsetReceiver = new HeadsetReceiver(this);

        notifier.setService(this);

        // The observer key is the class's simple name, and onDestroy removes the observers by that
        // same name.
        store.playbackState.addObserver(PlayerService.this.getClass().getSimpleName(), (Integer v) -> {
            postState(v);
        });

        store.currentSong.addObserver(PlayerService.this.getClass().getSimpleName(), (Song s) -> {
            postSongMetadata(s);
        });

        store.artUrl.addObserver(PlayerService.this.getClass().getSimpleName(), (String q) -> {
            postArtMetadata(q);
        });
    }

    /**
     * One thread applies the states in the order they were written; changeState compares each with
     * the one before.
     */
    private void postState(Integer v) {
        Schedulers.single().scheduleDirect(() -> {
            applyState(v);
        });
    }

    private void applyState(Integer v) {
        this.changeState(v.intValue());
    }

    /**
     * Metadata is built on the computation pool, apart from the single thread used for state
     * changes.
     */
    private void postSongMetadata(Song s) {
        Schedulers.computation().scheduleDirect(() -> {
            updateSongMetadata(s);
        });
    }

    private void updateSongMetadata(Song s) {
        this.mediaSession.setMetadata(buildMetadata(s));
    }

    private void postArtMetadata(String v) {
        Schedulers.computation().scheduleDirect(() -> {
            updateArtMetadata(v);
        });
    }

    private void updateArtMetadata(String v) {
        // An empty URL, which AlbumArtLoader sets when nothing was found, leaves the current
        // metadata unchanged.
        if (!v.isEmpty()) this.mediaSession.setMetadata(buildArtMetadata(v));
    }

    /**
     * Routes media buttons and transport controls to sessionCallback, opens MainActivity as the
     * session activity, and sends media-button broadcasts through MediaButtonReceiver.
     */
    private void createSession() {
        Logger.logVerbose(this, "createSession  ");
        this.mediaSession = new MediaSessionCompat(this.context, TAG);
        this.mediaSession.setActive(true);

        this.mediaSession.setFlags(
                MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS |
                        MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        this.mediaSession.setCallback(this.sessionCallback);
        this.mediaSession.setSessionActivity(PendingIntent.getActivity(this.context, 0, new Intent(this.context, MainActivity.class), 0));
        Intent mediaButtonIntent = new Intent("android.intent.action.MEDIA_BUTTON", null, this.context, MediaButtonReceiver.class);
        this.mediaSession.setMediaButtonReceiver(PendingIntent.getBroadcast(this.context, 0, mediaButtonIntent, 0));

        // Publishes the initial STOPPED state so controllers see a state before any command
        // arrives.
        this.changeState(this.playbackState.intValue());
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (intent.getAction() == null || !intent.getAction().equals(ACTION_CLOSE)) {
                MediaButtonReceiver.handleIntent(this.mediaSession, intent);
            } else if (this.playbackState != PlaybackStateCompat.STATE_PLAYING) {
                stopSelf();
                Logger.skipLog(this, "onStartCommand stopSelf");
            }
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (this.player.isPlaying()) this.player.pause();
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; that case is only logged.
            unregisterReceiver(this.headsetReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        notifier.hideNotification();
        if (this.audioManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.audioManager.abandonAudioFocusRequest(this.focusRequest);
            } else {
                this.audioManager.abandonAudioFocus(this.focusListener);
            }
        }
        store.playbackState.removeObserver(this.getClass().getSimpleName());
        store.currentSong.removeObserver(this.getClass().getSimpleName());
        store.artUrl.removeObserver(this.getClass().getSimpleName());
        this.mediaSession.setActive(false);
        this.mediaSession.release();
        super.onDestroy();
    }


    /**
     * Reads the player position first, stores it in MusicState and stamps it on the published
     * session state; each case compares against playbackState, which holds the previous state
     * until the end.
     */
    public void changeState(int state) {
        long pos = this.player.exoPlayer.getCurrentPosition();
        store.position.setValue(pos);
        switch (state) {
            case PlaybackStateCompat.STATE_PLAYING:
                // PLAYING after PAUSED requests focus and resumes; PLAYING after STOPPED prepares
                // and registers notification listeners instead, as BUFFERING does, and the
                // recorded state becomes PLAYING either way.
                if (this.playbackState != PlaybackStateCompat.STATE_STOPPED) {
                    requestAudioFocus();
                    this.player.play();
                } else {
                    // a stopped player has to be prepared first
                    sessionHelper.prepare();
                    notifier.registerListeners();
                }
                break;
            case PlaybackStateCompat.STATE_PAUSED:
                this.player.pause();
                break;
            case PlaybackStateCompat.STATE_STOPPED:
                this.player.stop();
                notifier.hideNotification();
                break;
            case PlaybackStateCompat.STATE_SKIPPING_TO_NEXT:
                sessionHelper.skipToNext();
                break;
            case PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS:
                sessionHelper.skipToPrevious();
                break;
            case PlaybackStateCompat.STATE_BUFFERING:
                sessionHelper.prepare();
                notifier.registerListeners();
                break;
        }
        // States with no case change nothing in the player but are still recorded and published,
        // always at speed 1.0.
        this.playbackState = state;
        this.stateBuilder.setState(this.playbackState, pos, 1.0f);
        mediaSession.setPlaybackState(this.stateBuilder.build());
    }

    private void requestAudioFocus() {
        // Skips the request while focus is held: hasFocus is set when a request is granted, and the
        // loss callbacks clear it.
        if (this.hasFocus) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.hasFocus = this.audioManager.requestAudioFocus(this.focusRequest)
                    == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        } else {
            this.hasFocus = this.audioManager.requestAudioFocus(
                    this.focusListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }
    }


    /**
     * The lambda forwards to onAudioFocusChange; below O the same instance is passed when
     * requesting and abandoning, since abandonAudioFocus matches by listener.
     */
    private AudioManager.OnAudioFocusChangeListener focusListener = focusChange -> onAudioFocusChange(focusChange);

    /**
     * Gains restore full volume and resume only if a loss paused playback; gains do not set
     * hasFocus, so the next play after a loss asks for focus again.
     */
    private void onAudioFocusChange(int v) {
        Logger.skipLog(PlayerService.this, "focusChange");
        switch (v) {
            case AudioManager.AUDIOFOCUS_GAIN:
                Logger.skipLog(PlayerService.this, "AUDIOFOCUS_GAIN");
                if (PlayerService.this.resumeOnFocus) {
                    store.playbackState.setValue(PlaybackStateCompat.STATE_PLAYING);
                    PlayerService.this.resumeOnFocus = false;
                }
                PlayerService.this.sessionHelper.setVolume(1.0f);
                break;
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                Logger.skipLog(PlayerService.this, "AUDIOFOCUS_GAIN_TRANSIENT");
                if (PlayerService.this.resumeOnFocus) {
                    PlayerService.this.store.playbackState.setValue(PlaybackStateCompat.STATE_PLAYING);
                    PlayerService.this.resumeOnFocus = false;
                }
                PlayerService.this.sessionHelper.setVolume(1.0f);
                break;
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE:
                Logger.skipLog(PlayerService.this, "AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE");
                PlayerService.this.sessionHelper.setVolume(1.0f);
                break;
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                Logger.skipLog(this, "AUDIOFOCUS_GAIN_TRANSIENT");
                sessionHelper.setVolume(1.0f);
                break;
            case 100:
                Logger.skipLog(this, "AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE");
                sessionHelper.setVolume(1.0f);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                Logger.skipLog(PlayerService.this, "AUDIOFOCUS_LOSS_TRANSIENT");
                PlayerService.this.hasFocus = false;
                // resumeOnFocus is taken from playbackState before the pause is queued, so it
                // records whether audio was playing when focus was lost.
                PlayerService.this.resumeOnFocus = PlayerService.this.playbackState == PlaybackStateCompat.STATE_PLAYING;
                PlayerService.this.store.playbackState.setValue(PlaybackStateCompat.STATE_PAUSED);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Ducking only halves the volume; playback continues and resumeOnFocus keeps its
                // value.
                PlayerService.this.hasFocus = false;
                Logger.skipLog(PlayerService.this, "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                PlayerService.this.sessionHelper.setVolume(0.5f);
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                PlayerService.this.hasFocus = false;
                Logger.skipLog(PlayerService.this, "AUDIOFOCUS_LOSS");
                PlayerService.this.resumeOnFocus =  PlayerService.this.playbackState == PlaybackStateCompat.STATE_PLAYING;
                PlayerService.this.store.playbackState.setValue(PlaybackStateCompat.STATE_PAUSED);
                break;
            case AudioManager.AUDIOFOCUS_NONE:
                PlayerService.this.hasFocus = false;
                Logger.skipLog(PlayerService.this, "AUDIOFOCUS_NONE");
                // Focus NONE pauses without arranging a resume.
                PlayerService.this.resumeOnFocus = false;
                PlayerService.this.store.playbackState.setValue(PlaybackStateCompat.STATE_PAUSED);
                break;

        }
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Creates the binder on first bind and returns the same instance afterwards; PlayerBinder
        // has no methods, so binding gives clients no handle on the service.
        if (this.binder == null) {
            this.binder = new PlayerBinder();
        }
        return this.binder;
    }

    @SuppressWarnings({"deprecation"})
    public MediaMetadataCompat buildMetadata(Song s) {
        if (s == null) {
            return null;
        } else {
            return new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, String.valueOf(s.getId()))
                    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, s.getLocation().toString())
                    .putString(MediaMetadataCompat.METADATA_KEY_DATE, new Date(System.currentTimeMillis()).toString())
                    .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, s.getName())
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, s.getAuthor())
                    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, s.getDuration() * 1000)
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, s.getName())
                    .putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER, s.getTrackNumber())
                    .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, s.getType().name())
                    .build();
        }
    }

    @SuppressWarnings({"deprecation"})
    public MediaMetadataCompat buildArtMetadata(String url) {
        Bitmap art = this.artLoader.getCachedBitmap(url);
        if (art == null) art = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_art_big);
        // The art is added to the current song's metadata, which setMetadata would otherwise drop.
        MediaMetadataCompat song = buildMetadata(store.currentSong.getValue());
        MediaMetadataCompat.Builder builder = (song == null ? new MediaMetadataCompat.Builder()
                : new MediaMetadataCompat.Builder(song))
                .putString(MediaMetadataCompat.METADATA_KEY_ART_URI, url)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, url);
        builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, art);
        return builder.build();
    }

    public static class PlayerBinder extends Binder {
    }

    /**
     * Stays null until the first onBind.
     */
    public PlayerBinder binder;
}
