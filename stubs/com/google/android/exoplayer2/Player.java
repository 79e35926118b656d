// Stand-in for the player engine's player interface; the app uses only its states and event listener.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

public interface Player {

    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    /**
     * Player events, called on the player's handler thread.
     */
    interface EventListener {

        /** The timeline changed. */
        void onTimelineChanged(Timeline timeline, Object manifest);

        /** The selected tracks changed. */
        void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections);

        /** The playback parameters changed. */
        void onPlaybackParametersChanged(PlaybackParameters playbackParameters);

        /** The position jumped (a seek). */
        void onPositionDiscontinuity();

        /** Loading of the source started (true) or ended (false). */
        void onLoadingChanged(boolean isLoading);

        /** playWhenReady or the state (one of the STATE_ values) changed. */
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        /** The source could not be played. */
        void onPlayerError(ExoPlaybackException error);
    }
}
