// Stand-in for the player engine's data spec: which URI a data source opens.
package com.google.android.exoplayer2.j;

import android.net.Uri;

public class h {

    /** The URI to open. */
    public final Uri a;

    public h(Uri uri) {
        this.a = uri;
    }
}
