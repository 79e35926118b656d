// Stand-in for the player engine's file data source: opens the file at the path of the data spec's
// URI, and throws FileDataSourceException when it cannot.
package com.google.android.exoplayer2.upstream;

import java.io.FileInputStream;
import java.io.IOException;

public class FileDataSource extends InputStreamDataSource {

    @Override
    public void open(DataSpec dataSpec) throws FileDataSourceException {
        try {
            close();
            uri = dataSpec.uri;
            in = new FileInputStream(uri.getPath());
        } catch (IOException e) {
            throw new FileDataSourceException(e);
        }
    }

    /** The file could not be opened. */
    public static class FileDataSourceException extends IOException {

        public FileDataSourceException(IOException cause) {
            super(cause);
        }
    }
}
