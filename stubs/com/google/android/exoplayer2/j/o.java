// Stand-in for the player engine's file data source: opens the file at the path of the data spec's
// URI, and throws a_2 when it cannot.
package com.google.android.exoplayer2.j;

import java.io.FileInputStream;
import java.io.IOException;

public class o extends InputStreamDataSource {

    @Override
    public void a(h dataSpec) throws a_2 {
        try {
            b();
            uri = dataSpec.a;
            in = new FileInputStream(uri.getPath());
        } catch (IOException e) {
            throw new a_2(e);
        }
    }

    /** The file could not be opened. */
    public static class a_2 extends IOException {

        public a_2(IOException cause) {
            super(cause);
        }
    }
}
