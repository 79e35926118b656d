// Stand-in for the player engine's playback error, reported to q.a_2 when a source cannot be read.
package com.google.android.exoplayer2;

public class e_2 extends Exception {

    public e_2(Throwable cause) {
        super(cause);
    }
}
