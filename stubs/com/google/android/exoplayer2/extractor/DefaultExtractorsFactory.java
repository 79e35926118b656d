// Stand-in for the player engine's default extractors factory. It knows one container: RIFF/WAVE,
// whose duration is the data chunk's size over the byte rate of the fmt chunk.
package com.google.android.exoplayer2.extractor;

public class DefaultExtractorsFactory implements ExtractorsFactory {

    @Override
    public long durationMs(byte[] data, int length) {
        if (length < 12 || !tag(data, 0, "RIFF") || !tag(data, 8, "WAVE")) {
            return -1;
        }
        long byteRate = 0;
        long chunk = 12;
        while (chunk + 8 <= length) {
            int at = (int) chunk;
            long size = le32(data, at + 4);
            if (tag(data, at, "fmt ") && at + 20 <= length) {
                byteRate = le32(data, at + 16);
            } else if (tag(data, at, "data")) {
                return byteRate > 0 ? size * 1000 / byteRate : -1;
            }
            // Chunks are padded to an even size.
            chunk += 8 + size + (size & 1);
        }
        return -1;
    }

    private static boolean tag(byte[] data, int at, String tag) {
        for (int k = 0; k < 4; k++) {
            if (data[at + k] != tag.charAt(k)) {
                return false;
            }
        }
        return true;
    }

    private static long le32(byte[] data, int at) {
        return (data[at] & 0xFFL) | (data[at + 1] & 0xFFL) << 8 | (data[at + 2] & 0xFFL) << 16
                | (data[at + 3] & 0xFFL) << 24;
    }
}
