// Part of the player engine stand-in: the reading and closing the data sources of DefaultDataSourceFactory,
// DefaultHttpDataSourceFactory and FileDataSource share.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

abstract class InputStreamDataSource implements DataSource {
    Uri uri;
    InputStream in;

    @Override
    public int a(byte[] buffer, int offset, int length) throws IOException {
        return in.read(buffer, offset, length);
    }

    @Override
    public Uri a() {
        return uri;
    }

    @Override
    public void b() throws IOException {
        if (in != null) {
            in.close();
            in = null;
        }
    }
}
