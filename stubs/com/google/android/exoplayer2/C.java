// Stand-in for the player engine's constants: the one the app uses.
package com.google.android.exoplayer2;

public final class C {

    /** The content type of music, for AudioAttributes. */
    public static final int CONTENT_TYPE_MUSIC = 2;

    private C() {
    }
}
