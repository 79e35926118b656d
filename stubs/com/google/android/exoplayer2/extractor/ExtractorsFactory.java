// Stand-in for the player engine's extractors factory: here it reads a source's duration from the
// bytes at its start.
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {

    /**
     * The duration in ms of the audio whose first bytes are data[0..length), or -1 when unknown.
     */
    long durationMs(byte[] data, int length);
}
