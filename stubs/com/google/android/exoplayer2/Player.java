// Stand-in for the player engine's player interface; the app uses only its event listener.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

public interface Player {

    /**
     * Player events, called on the player's handler thread.
     */
    interface EventListener {

        /** The timeline changed. */
        void a(Timeline timeline, Object manifest);

        /** The selected tracks changed. */
        void a(TrackGroupArray trackGroups, TrackSelectionArray trackSelections);

        /** The playback parameters changed. */
        void a(PlaybackParameters playbackParameters);

        /** The position jumped (a seek). */
        void a();

        /** Loading of the source started (true) or ended (false). */
        void a(boolean isLoading);

        /** playWhenReady or the state changed: 1 idle, 2 buffering, 3 ready, 4 ended. */
        void a(boolean playWhenReady, int playbackState);

        /** The source could not be played. */
        void a(ExoPlaybackException error);
    }
}
