// Stand-in for the player engine's player. No renderer and no audio output: it reads each prepared
// source on a background thread (data source, bytes, duration from the audio header), reports idle
// (1), buffering (2), ready (3) and ended (4) to its listeners, and keeps play/pause, position,
// duration and volume. The position clock is SystemClock.elapsedRealtime() while ready and playing;
// the end is a handler post delayed by the remaining time. Listeners are called through a Handler on
// the Looper of the thread that built the player (the main Looper when that thread has none).
package com.google.android.exoplayer2;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.ExtractorMediaSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {

    private final Handler handler;
    private final List<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private final Runnable endCheck = this::checkEnd;

    private ExtractorMediaSource source;
    /** Bumped by every prepare and stop, so a load still running for an older source is ignored. */
    private int loadId;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private long durationMs = -1;
    /** The position when the clock last stopped or was reset, in ms. */
    private long positionMs;
    /** elapsedRealtime() when positionMs was taken. */
    private long clockBase;
    private float volume = 1f;
    private AudioAttributes audioAttributes;

    SimpleExoPlayer() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    /** Adds a listener. */
    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public synchronized void setAudioAttributes(AudioAttributes audioAttributes) {
        this.audioAttributes = audioAttributes;
    }

    /** Sets the volume, 0 to 1. */
    public synchronized void setVolume(float volume) {
        this.volume = volume;
    }

    /**
     * Prepares the source: buffering at once, then ready with its duration, or an error and idle,
     * once a background thread has read it. The position starts at 0.
     */
    public synchronized void prepare(ExtractorMediaSource mediaSource) {
        source = mediaSource;
        final int id = ++loadId;
        durationMs = -1;
        positionMs = 0;
        setState(STATE_BUFFERING);
        post(listener -> listener.onLoadingChanged(true));
        Thread loader = new Thread(() -> load(mediaSource, id), "player-load");
        loader.setDaemon(true);
        loader.start();
    }

    private void load(ExtractorMediaSource mediaSource, int id) {
        long duration = -1;
        Exception error = null;
        try {
            duration = mediaSource.load();
        } catch (Exception e) {
            error = e;
        }
        loaded(id, duration, error);
    }

    private synchronized void loaded(int id, long duration, Exception error) {
        if (id != loadId) {
            return;
        }
        post(listener -> listener.onLoadingChanged(false));
        if (error != null) {
            final ExoPlaybackException playbackError = new ExoPlaybackException(error);
            post(listener -> listener.onPlayerError(playbackError));
            setState(STATE_IDLE);
            return;
        }
        durationMs = duration;
        if (durationMs >= 0) {
            positionMs = Math.min(positionMs, durationMs);
        }
        setState(STATE_READY);
    }

    /** Play (true) or pause (false). */
    public synchronized void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        positionMs = getCurrentPosition();
        clockBase = SystemClock.elapsedRealtime();
        this.playWhenReady = playWhenReady;
        final int reportedState = state;
        post(listener -> listener.onPlayerStateChanged(playWhenReady, reportedState));
        scheduleEnd();
    }

    /**
     * Whether it plays when ready (true after setPlayWhenReady(true) until setPlayWhenReady(false),
     * also once ended).
     */
    public synchronized boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /** Stops: idle, the current source dropped from loading; the position stays. */
    public synchronized void stop() {
        loadId++;
        setState(STATE_IDLE);
    }

    /** Seeks to a position in ms, within the duration when known. From ended it is ready again. */
    public synchronized void seekTo(long positionMs) {
        this.positionMs = Math.max(0, durationMs >= 0 ? Math.min(positionMs, durationMs) : positionMs);
        clockBase = SystemClock.elapsedRealtime();
        post(Player.EventListener::onPositionDiscontinuity);
        if (state == STATE_ENDED) {
            setState(STATE_READY);
        } else {
            scheduleEnd();
        }
    }

    /** The position in ms. */
    public synchronized long getCurrentPosition() {
        long position = positionMs;
        if (state == STATE_READY && playWhenReady) {
            position += SystemClock.elapsedRealtime() - clockBase;
        }
        return durationMs >= 0 ? Math.min(position, durationMs) : position;
    }

    /** The duration in ms, -1 while unknown. */
    public synchronized long getDuration() {
        return durationMs;
    }

    /** The URI of the source last prepared, or null. */
    public synchronized Uri getCurrentUri() {
        return source == null ? null : source.uri;
    }

    private void setState(int newState) {
        positionMs = getCurrentPosition();
        clockBase = SystemClock.elapsedRealtime();
        if (state != newState) {
            state = newState;
            final boolean reportedPlayWhenReady = playWhenReady;
            post(listener -> listener.onPlayerStateChanged(reportedPlayWhenReady, newState));
        }
        scheduleEnd();
    }

    private void scheduleEnd() {
        handler.removeCallbacks(endCheck);
        if (state == STATE_READY && playWhenReady && durationMs >= 0) {
            handler.postDelayed(endCheck, durationMs - getCurrentPosition());
        }
    }

    private synchronized void checkEnd() {
        if (state == STATE_READY && playWhenReady && durationMs >= 0) {
            if (getCurrentPosition() >= durationMs) {
                setState(STATE_ENDED);
            } else {
                scheduleEnd();
            }
        }
    }

    private void post(Event event) {
        handler.post(() -> {
            for (Player.EventListener listener : listeners) {
                event.send(listener);
            }
        });
    }

    private interface Event {
        void send(Player.EventListener listener);
    }
}
