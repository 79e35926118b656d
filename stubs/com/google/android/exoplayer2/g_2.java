// Stand-in for the player engine's factory: builds the player (v) the app drives.
package com.google.android.exoplayer2;

public final class g_2 {

    private g_2() {
    }

    public static v a(d_2 renderersFactory, com.google.android.exoplayer2.i.b_2 trackSelector, c_2 loadControl) {
        return new v();
    }
}
