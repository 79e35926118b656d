// Stand-in for the player engine's timeline type; the app only names it in its listener.
package com.google.android.exoplayer2;

public class Timeline {
}
