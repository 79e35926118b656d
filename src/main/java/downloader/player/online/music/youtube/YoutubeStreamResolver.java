/*
 * Resolves a playable audio URL for a YouTube video id and hands it to a UrlCallback. extract
 * builds the watch URL for the YouTubeExtractor base class; onExtractionComplete takes the first
 * available format from a fixed preference list, then, on an RxJava io thread, opens that URL to
 * confirm it answers before reporting it. If no listed format exists, extraction yields null, or
 * the check fails, Mp3Converter is run on the same video id instead. Set the listener before
 * calling extract; the callback arrives on a background thread.
 */
package downloader.player.online.music.youtube;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseArray;

import at.huber.youtubeExtractor.VideoMeta;
import at.huber.youtubeExtractor.YouTubeExtractor;
import at.huber.youtubeExtractor.YtFile;

import java.io.InputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import downloader.player.online.music.util.Logger;
import io.reactivex.schedulers.Schedulers;

/**
 * Extractor of youtube video links.
 */
public class YoutubeStreamResolver extends YouTubeExtractor {

    /**
     * Saved by extract so the fallback converts the same video; each new extract overwrites it, so
     * one instance serves one video at a time.
     */
    private String videoId;
    private UrlCallback parseListener;

    public YoutubeStreamResolver(Context base) {
        super(base);
    }

    public void setParseListener(UrlCallback listener) {
        parseListener = listener;
    }

    @Override
    public void extract(String videoId, boolean parseDashManifest, boolean includeWebM) {
        this.videoId = videoId;
        Logger.skipLog(this, "link - https://www.youtube.com/watch?v=" + videoId);
        super.extract("https://www.youtube.com/watch?v=" + videoId, parseDashManifest, includeWebM);
    }

    @Override
    protected void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta videoMeta) {
        if (ytFiles != null) {
            Logger.skipLog(this, "ytFiles != null size - " + ytFiles.size());
            // Formats are checked in the fixed order 141, 140, 171, 249, 250, 251, and the first
            // one present wins.
            String url = "";
            if (ytFiles.get(141) != null) {
                url = ytFiles.get(141).getUrl();
                Logger.skipLog(this, "type  - 141");
            } else if (ytFiles.get(140) != null) {
                url = ytFiles.get(140).getUrl();
                Logger.skipLog(this, "type  - 140");
            } else if (ytFiles.get(171) != null) {
                url = ytFiles.get(171).getUrl();
                Logger.skipLog(this, "type  - 171");
            } else if (ytFiles.get(249) != null) {
                url = ytFiles.get(249).getUrl();
                Logger.skipLog(this, "type  - 249");
            } else if (ytFiles.get(250) != null) {
                url = ytFiles.get(250).getUrl();
                Logger.skipLog(this, "type  - 250");
            } else if (ytFiles.get(251) != null) {
                url = ytFiles.get(251).getUrl();
                Logger.skipLog(this, "type  - 251");
            }

            // url stays "" when none of the listed formats came back, which sends the work to the
            // fallback.
            if (url.isEmpty()) {
                resolveFallbackInBackground();
            } else {
                verifyInBackground(url);
            }
        } else {
            Logger.skipLog(this, "ytFiles == null");
            resolveFallbackInBackground();
        }
    }

    private void resolveFallbackInBackground() {
        // The conversion runs off the calling thread on RxJava's io scheduler.
        Schedulers.io().scheduleDirect(this::resolveFallback);
    }

    private void resolveFallback() {
        // Without a listener nothing is converted, since no one would receive the result.
        if (parseListener != null)
            parseListener.onUrl(new Mp3Converter().convert(videoId));
    }

    @SuppressLint("CheckResult")
    private void verifyInBackground(String url) {
        Schedulers.io().scheduleDirect(() -> verifyUrl(url));
    }

    /**
     * The stream is opened and closed without reading only to confirm the server accepts the
     * request. Any exception, such as an error status thrown by getInputStream or a non-HTTPS URL
     * failing the cast, falls back to conversion instead of reporting the URL.
     */
    private void verifyUrl(String url) {
        if (parseListener != null)
            try {
                HttpsURLConnection conn = (HttpsURLConnection) new URL(url).openConnection();

                conn.setRequestProperty("User-Agent",
                        "Mozilla/5.0 (Windows; U; Windows NT 6.0; en-US; rv:1.9.0.10) Gecko/2009042316 Firefox/3.0.10 (.NET CLR 3.5.30729)");
                conn.setRequestProperty("Connection", "keep-alive");

                conn.connect();
                InputStream stream = conn.getInputStream();
                stream.close();
                parseListener.onUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
                resolveFallbackInBackground();
            }
    }

    /**
     * Receives the final stream URL, either the checked extractor URL or whatever Mp3Converter
     * returns, on a background thread.
     */
    public interface UrlCallback {
        void onUrl(String url);
    }
}
