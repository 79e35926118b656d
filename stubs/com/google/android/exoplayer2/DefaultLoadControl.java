// Stand-in for the player engine's default load control (buffer sizes and durations). This engine
// reads each source whole, so it keeps none of the values.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.upstream.DefaultAllocator;

public class DefaultLoadControl {

    public DefaultLoadControl(DefaultAllocator allocator, int minBufferMs, int maxBufferMs, long bufferForPlaybackMs,
               long bufferForPlaybackAfterRebufferMs) {
    }
}
