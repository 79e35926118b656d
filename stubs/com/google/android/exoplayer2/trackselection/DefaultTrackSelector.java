// Stand-in for the player engine's default track selector. A source here has one audio track, so
// there is nothing to select.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
}
