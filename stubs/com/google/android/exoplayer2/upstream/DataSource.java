// Stand-in for the player engine's data source (open, read, URI, close) and its factory.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;

public interface DataSource {

    /** Opens the source the data spec names, closing any earlier one. */
    void open(DataSpec dataSpec) throws IOException;

    /** Reads up to length bytes into buffer at offset; -1 at the end. */
    int read(byte[] buffer, int offset, int length) throws IOException;

    /** The URI last opened, or null. */
    Uri getUri();

    /** Closes the source. */
    void close() throws IOException;

    interface Factory {
        DataSource createDataSource();
    }
}
