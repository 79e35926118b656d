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
        void onTimelineChanged(Timeline timeline, Object manifest);

        /** The selected tracks changed. */
        void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections);

        /** The playback parameters changed. */
        void onPlaybackParametersChanged(PlaybackParameters playbackParameters);

        /** The position jumped (a seek). */
        void onPositionDiscontinuity();

        /** Loading of the source started (true) or ended (false). */
        void onLoadingChanged(boolean isLoading);

        /** playWhenReady or the state changed: 1 idle, 2 buffering, 3 ready, 4 ended. */
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        /** The source could not be played. */
        void onPlayerError(ExoPlaybackException error);
    }
}
