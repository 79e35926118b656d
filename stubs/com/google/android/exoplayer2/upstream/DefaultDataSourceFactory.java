// Stand-in for the player engine's default data source factory: its sources open content://, file://
// and android.resource:// URIs through the context's ContentResolver. The user agent and listener go
// unused: this stand-in's sources serve no http (DefaultHttpDataSourceFactory does).
package com.google.android.exoplayer2.upstream;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;

public class DefaultDataSourceFactory implements DataSource.Factory {
    private final Context context;

    public DefaultDataSourceFactory(Context context, String userAgent, DefaultBandwidthMeter listener) {
        this.context = context;
    }

    @Override
    public DataSource createDataSource() {
        return new InputStreamDataSource() {
            @Override
            public void open(DataSpec dataSpec) throws IOException {
                close();
                uri = dataSpec.uri;
                in = context.getContentResolver().openInputStream(uri);
                if (in == null) {
                    throw new FileNotFoundException(uri.toString());
                }
            }
        };
    }
}
