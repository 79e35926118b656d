// Stand-in for the player engine's playback error, reported to Player.EventListener when a source cannot be read.
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {

    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
