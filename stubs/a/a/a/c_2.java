package a.a.a;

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
 * format-number-to-file map, or null when the page can't be had, to a(files, meta) on the main
 * thread.
 */
public abstract class c_2 {

    private static final Pattern STREAM =
            Pattern.compile("\\{\"itag\":(\\d+),\"type\":\"([^\"]+)\",\"url\":\"([^\"]+)\"\\}");

    private final Handler mainHandler;

    public c_2(Context context) {
        mainHandler = new Handler(context.getMainLooper());
    }

    /**
     * Leaves out webm streams unless includeWebM; useHttp fetches the page over plain http.
     */
    public void a(String url, boolean includeWebM, boolean useHttp) {
        String page = useHttp ? url.replaceFirst("^https:", "http:") : url;
        new Thread(() -> {
            SparseArray<d_2> files = extract(page, includeWebM);
            mainHandler.post(() -> a(files, files == null ? null : new b_2()));
        }).start();
    }

    protected abstract void a(SparseArray<d_2> files, b_2 meta);

    private static SparseArray<d_2> extract(String url, boolean includeWebM) {
        StringBuilder page = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(url).openStream()))) {
            for (String line; (line = reader.readLine()) != null; ) {
                page.append(line).append('\n');
            }
        } catch (IOException e) {
            return null;
        }
        SparseArray<d_2> files = new SparseArray<>();
        Matcher m = STREAM.matcher(page);
        while (m.find()) {
            if (includeWebM || !m.group(2).contains("webm")) {
                files.put(Integer.parseInt(m.group(1)), new d_2(m.group(3)));
            }
        }
        return files;
    }
}
