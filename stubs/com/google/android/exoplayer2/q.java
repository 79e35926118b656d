// Stand-in for the player engine's player interface; the app uses only its event listener.
package com.google.android.exoplayer2;

public interface q {

    /**
     * Player events, called on the player's handler thread.
     */
    interface a_2 {

        /** The timeline changed. */
        void a(w timeline, Object manifest);

        /** The selected tracks changed. */
        void a(com.google.android.exoplayer2.g.l trackGroups, com.google.android.exoplayer2.i.f trackSelections);

        /** The playback parameters changed. */
        void a(p playbackParameters);

        /** The position jumped (a seek). */
        void a();

        /** Loading of the source started (true) or ended (false). */
        void a(boolean isLoading);

        /** playWhenReady or the state changed: 1 idle, 2 buffering, 3 ready, 4 ended. */
        void a(boolean playWhenReady, int playbackState);

        /** The source could not be played. */
        void a(e_2 error);
    }
}
