// Stand-in for the player engine's track group array; the app only names it in its listener.
package com.google.android.exoplayer2.source;

public class TrackGroupArray {
}
