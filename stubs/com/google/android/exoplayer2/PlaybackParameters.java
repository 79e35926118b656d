// Stand-in for the player engine's playback parameters (speed and pitch) type; the app only names it
// in its listener, and this engine has no speed or pitch to report.
package com.google.android.exoplayer2;

public class PlaybackParameters {
}
