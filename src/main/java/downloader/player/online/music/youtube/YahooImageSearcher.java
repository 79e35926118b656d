/*
 * Looks up an image URL for a text query by fetching a Yahoo image search results page and reading
 * the data-src attribute of the first element with class "process". Calls on one instance are
 * spaced at least two seconds apart through lastRequestTime. Cookies received in responses are
 * kept in cookieManager and sent back on later requests from the same instance. Any failure is
 * logged and gives null.
 */
package downloader.player.online.music.youtube;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import downloader.player.online.music.util.Logger;

public class YahooImageSearcher {
    /**
     * Cookie jar for this instance only: filled from Set-Cookie response headers and replayed as a
     * single Cookie request header on later calls.
     */
    private CookieManager cookieManager = new CookieManager();
    /**
     * Starts at construction time, so even the first call waits if it comes within two seconds of
     * creating the searcher.
     */
    private long lastRequestTime = System.currentTimeMillis();

    /**
     * Returns the data-src value, or null when the request fails or the page has no "process"
     * element; it blocks the calling thread for the throttle delay and the network round trip.
     */
    public String findImageUrl(String query) {
        long presentTime = System.currentTimeMillis();
        long elapsed = presentTime - lastRequestTime;
        // Example: if the previous call started 500 ms ago, the thread sleeps 1500 ms; an
        // interrupt only cuts the wait short and the request still goes ahead.
        if (elapsed < 2000) {
            try {
                Thread.sleep(2000 - elapsed);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Taken after any sleep, so the next call's gap is measured from the start of this
        // request.
        lastRequestTime = System.currentTimeMillis();

        String link;
        try {
            // The query is URL-encoded as UTF-8 so spaces and '&' stay inside the p parameter; the
            // fallback below appends it unencoded.
            link = "https://images.search.yahoo.com/search/images;?fr=yfp-t&fr2=sb-top-images.search.yahoo.com&ei=UTF-8&p=" + URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Logger.logError(this, " UnsupportedEncodingException " + e.getMessage());
            link = "https://images.search.yahoo.com/search/images;?fr=yfp-t&fr2=sb-top-images.search.yahoo.com&ei=UTF-8&p=" + query;
        }

        Logger.skipLog(this, "Link " + link);

        final StringBuilder content = new StringBuilder();
        String imageLink = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(link);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("User-Agent",
                    "Mozilla/5.0 (Windows; U; Windows NT 6.0; en-US; rv:1.9.0.10) Gecko/2009042316 Firefox/3.0.10 (.NET CLR 3.5.30729)");
            conn.setRequestMethod("GET");
            conn.setRequestProperty("pragma", "no-cache");
            conn.setRequestProperty("upgrade-insecure-requests", "1");
            conn.setInstanceFollowRedirects(true);
            // Stored cookies are joined with ";" using each HttpCookie's string form.
            if (cookieManager.getCookieStore().getCookies().size() > 0) {
                conn.setRequestProperty("Cookie",
                        TextUtils.join(";", cookieManager.getCookieStore().getCookies()));
            }

            // Reading the header fields opens the connection, so every request property must be
            // set before this line or it is not sent.
            Map<String, List<String>> headerFields = conn.getHeaderFields();
            if (headerFields != null) {
                List<String> cookiesHeader = headerFields.get("Set-Cookie");

                if (cookiesHeader != null) {
                    for (String cookie : cookiesHeader) {
                        // Only the first cookie parsed from each Set-Cookie line is kept, stored
                        // without a URI.
                        cookieManager.getCookieStore()
                                .add(null, HttpCookie.parse(cookie).get(0));
                    }
                }
            }

            // Lines are appended without newlines; that is enough for the HTML parse below.
            BufferedReader input = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
            while ((line = input.readLine()) != null) {
                content.append(line);
            }
            input.close();
            final org.jsoup.select.Elements parseYahooPageWithTheImage = org.jsoup.Jsoup.parse(content.toString()).getElementsByClass("process");
            if (parseYahooPageWithTheImage != null && parseYahooPageWithTheImage.first() != null) {
                imageLink = parseYahooPageWithTheImage.first().attr("data-src");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(this, "Exception " + e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        Logger.skipLog(this, "LINK " + imageLink);
        return imageLink;
    }

}
