// Stand-in for the player engine's data spec: which URI a data source opens.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

public class DataSpec {

    /** The URI to open. */
    public final Uri uri;

    public DataSpec(Uri uri) {
        this.uri = uri;
    }
}
