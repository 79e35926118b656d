// Stand-in for the player engine's default data source factory: its sources open content://, file://
// and android.resource:// URIs through the context's ContentResolver. The user agent and listener go
// unused: this stand-in's sources serve no http (j.n does).
package com.google.android.exoplayer2.j;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;

public class l implements f.a_2 {
    private final Context context;

    public l(Context context, String userAgent, j listener) {
        this.context = context;
    }

    @Override
    public f a() {
        return new InputStreamDataSource() {
            @Override
            public void a(h dataSpec) throws IOException {
                b();
                uri = dataSpec.a;
                in = context.getContentResolver().openInputStream(uri);
                if (in == null) {
                    throw new FileNotFoundException(uri.toString());
                }
            }
        };
    }
}
