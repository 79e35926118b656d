// Stand-in for the player engine's default http data source factory: its sources GET the URI with
// HttpURLConnection, sending the user agent, with the given timeouts; redirects between http and
// https are followed only when allowCrossProtocolRedirects is set. The listener goes unused.
package com.google.android.exoplayer2.upstream;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class DefaultHttpDataSourceFactory implements DataSource.Factory {
    private static final int MAX_REDIRECTS = 20;

    private final String userAgent;
    private final int connectTimeoutMillis;
    private final int readTimeoutMillis;
    private final boolean allowCrossProtocolRedirects;

    public DefaultHttpDataSourceFactory(String userAgent, DefaultBandwidthMeter listener,
                                        int connectTimeoutMillis, int readTimeoutMillis, boolean allowCrossProtocolRedirects) {
        this.userAgent = userAgent;
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.readTimeoutMillis = readTimeoutMillis;
        this.allowCrossProtocolRedirects = allowCrossProtocolRedirects;
    }

    @Override
    public DataSource createDataSource() {
        return new InputStreamDataSource() {
            @Override
            public void open(DataSpec dataSpec) throws IOException {
                close();
                uri = dataSpec.uri;
                in = connect(new URL(uri.toString())).getInputStream();
            }
        };
    }

    private HttpURLConnection connect(URL url) throws IOException {
        for (int redirects = 0; ; redirects++) {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("User-Agent", userAgent);
            connection.setConnectTimeout(connectTimeoutMillis);
            connection.setReadTimeout(readTimeoutMillis);
            // Follows redirects within one protocol; a 3xx left over points to the other protocol.
            connection.setInstanceFollowRedirects(true);
            int code = connection.getResponseCode();
            String location = connection.getHeaderField("Location");
            if (code / 100 == 3 && location != null && allowCrossProtocolRedirects
                    && redirects < MAX_REDIRECTS) {
                connection.disconnect();
                url = new URL(url, location);
                continue;
            }
            if (code / 100 != 2) {
                connection.disconnect();
                throw new IOException("Response code: " + code + " for " + url);
            }
            return connection;
        }
    }
}
