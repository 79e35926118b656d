// Stand-in for the player engine's extractor media source: the URI to play and the data source
// factory to read it through. load() reads the source whole and asks the extractors for its duration.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;

public class ExtractorMediaSource {
    private static final int HEAD_SIZE = 64 * 1024;

    /** The URI this source plays. */
    public final Uri uri;
    private final DataSource.Factory dataSourceFactory;
    private final ExtractorsFactory extractors;

    /**
     * The event handler and listener are not used: this source reports no events of its own.
     */
    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, ExtractorsFactory extractors, Object eventHandler, Object eventListener) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
        this.extractors = extractors;
    }

    /**
     * Opens the source through the factory's data source and reads it to the end, blocking.
     *
     * @return the duration in ms, or -1 when the data gives none
     */
    public long load() throws IOException {
        byte[] head = new byte[HEAD_SIZE];
        int headLength = 0;
        byte[] rest = new byte[16 * 1024];
        DataSource dataSource = dataSourceFactory.createDataSource();
        dataSource.open(new DataSpec(uri));
        try {
            int read;
            while (headLength < HEAD_SIZE
                    && (read = dataSource.read(head, headLength, HEAD_SIZE - headLength)) != -1) {
                headLength += read;
            }
            while (dataSource.read(rest, 0, rest.length) != -1) {
                // the rest is read for its arrival only: the duration comes from the head
            }
        } finally {
            dataSource.close();
        }
        return extractors.durationMs(head, headLength);
    }
}
