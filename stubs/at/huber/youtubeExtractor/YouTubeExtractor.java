package at.huber.youtubeExtractor;

import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the YouTube stream extractor: fetches a watch page off the main thread, reads the
 * streams the stand-in server lists there ({"itag":N,"type":"...","url":"..."}) and hands the
 * format-number-to-file map, or null when the page can't be had, to onExtractionComplete on the
 * main thread.
 */
public abstract class YouTubeExtractor {

    private static final Pattern STREAM =
            Pattern.compile("\\{\"itag\":(\\d+),\"type\":\"([^\"]+)\",\"url\":\"([^\"]+)\"\\}");

    private final Handler mainHandler;

    public YouTubeExtractor(Context context) {
        mainHandler = new Handler(context.getMainLooper());
    }

    /**
     * Fetches the page over plain http and leaves out webm streams unless includeWebM. The page
     * lists every stream, so there is no DASH manifest to parse.
     */
    public void extract(String youtubeLink, boolean parseDashManifest, boolean includeWebM) {
        String page = youtubeLink.replaceFirst("^https:", "http:");
        new Thread(() -> {
            SparseArray<YtFile> files = readStreams(page, includeWebM);
            mainHandler.post(() -> onExtractionComplete(files, files == null ? null : new VideoMeta()));
        }).start();
    }

    protected abstract void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta videoMeta);

    private static SparseArray<YtFile> readStreams(String url, boolean includeWebM) {
        StringBuilder page = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(url).openStream()))) {
            for (String line; (line = reader.readLine()) != null; ) {
                page.append(line).append('\n');
            }
        } catch (IOException e) {
            return null;
        }
        SparseArray<YtFile> files = new SparseArray<>();
        Matcher m = STREAM.matcher(page);
        while (m.find()) {
            if (includeWebM || !m.group(2).contains("webm")) {
                files.put(Integer.parseInt(m.group(1)), new YtFile(m.group(3)));
            }
        }
        return files;
    }
}
