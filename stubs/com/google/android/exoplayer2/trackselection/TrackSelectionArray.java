// Stand-in for the player engine's track selection array; the app only names it in its listener.
package com.google.android.exoplayer2.trackselection;

public class TrackSelectionArray {
}
