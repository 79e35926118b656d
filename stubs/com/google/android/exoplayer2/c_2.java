// Stand-in for the player engine's default load control (buffer sizes and durations). This engine
// reads each source whole, so it keeps none of the values.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.j.i;

public class c_2 {

    public c_2(i allocator, int minBufferMs, int maxBufferMs, long bufferForPlaybackMs,
               long bufferForPlaybackAfterRebufferMs) {
    }
}
