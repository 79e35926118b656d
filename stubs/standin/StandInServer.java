package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for the outside servers the app calls by host name (suggestions, message backend,
 * YouTube data API and watch pages, SoundCloud, vrit.me, Yahoo and Flickr images, the other-apps
 * catalog, the mp3 converter): answers on 127.0.0.1 ports 80 and 443 from catalog.json. The hosts
 * file stubs/hosts points those names here; https presents the key of the trust store the JVM is given.
 */
public final class StandInServer {

    private static final String STREAM_HOST = "https://rr1.googlevideo.com/videoplayback";
    private static final String SC_API = "https://api-v2.soundcloud.com";
    private static final Pattern SC_STREAM = Pattern.compile("/media/soundcloud:tracks:(\\d+)/stream/progressive");
    private static final Pattern SC_ART = Pattern.compile("/artworks-(\\d+)-[a-z0-9]+\\.jpg");
    private static final Pattern FLICKR_PHOTO = Pattern.compile("/65535/(\\d+)_([0-9a-f]+)\\.jpg");
    private static final Pattern SESSION_COOKIE = Pattern.compile("PHPSESSID=\"?([0-9a-f]+)");
    private static final Pattern WATCH_URL = Pattern.compile("https://www\\.youtube\\.com/watch\\?v=([\\w-]+)");
    /** The converter's download host is cdl<CONVERTER_CS>.convert2mp3.net. */
    private static final int CONVERTER_CS = 3;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Catalog catalog;
    private final List<String> feedback = new ArrayList<>();
    private final Random random = new Random();
    /** Converter sessions by cookie: the numbers its page shows, whose sum the convert step wants. */
    private final Map<String, int[]> converterSessions = new ConcurrentHashMap<>();
    /** Finished conversions by "id&key". */
    private final Map<String, Catalog.Song> conversions = new ConcurrentHashMap<>();

    private StandInServer(Catalog catalog) {
        this.catalog = catalog;
    }

    /**
     * Starts the server once per JVM. Robolectric loads this class anew in each sandbox, so the
     * guard is a system property, and a bound port means another instance already serves.
     */
    public static synchronized void start() {
        if (System.getProperty("standin.server") != null) return;
        try {
            StandInServer stand = new StandInServer(Catalog.load());
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            for (HttpServer server : new HttpServer[]{http, https}) {
                server.createContext("/", stand::handle);
                server.setExecutor(Executors.newCachedThreadPool(runnable -> {
                    Thread thread = new Thread(runnable, "standin");
                    thread.setDaemon(true);
                    return thread;
                }));
                // started from a daemon thread, the dispatcher thread is a daemon too and lets the JVM end
                Thread starter = new Thread(server::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
            }
        } catch (BindException e) {
            // another instance serves already
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server", e);
        }
        System.setProperty("standin.server", "on");
    }

    /** Runs the server alone (needs the same -D settings as the tests). */
    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply text(String type, String text) {
            return new Reply(200, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        static Reply error(int status) {
            return new Reply(status, "text/plain", new byte[0]);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        Reply reply;
        try {
            reply = route(exchange, host.toLowerCase(Locale.ROOT), path, query);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.error(500);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        if (host.equals("images.search.yahoo.com")) {
            exchange.getResponseHeaders().add("Set-Cookie", "B=standin; path=/; domain=.yahoo.com");
        }
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** Name-value pairs of a query string or form body, decoded. */
    private static Map<String, String> form(String raw) {
        Map<String, String> pairs = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    pairs.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return pairs;
    }

    private Reply route(HttpExchange exchange, String host, String path, Map<String, String> q) throws IOException {
        String search = q.getOrDefault("q", "");
        Matcher m;
        switch (host) {
            case "suggestqueries.google.com":
                return path.equals("/complete/search") ? suggest(search) : Reply.error(404);
            case "backend.example":
                return backend(path, q);
            case "www.googleapis.com":
                // Any non-empty key is accepted, unlike the YouTube Data API, which rejects a key
                // it does not know.
                if (q.getOrDefault("key", "").isEmpty()) return Reply.error(403);
                if (path.equals("/youtube/v3/search")) return youtubeSearch(q);
                if (path.equals("/youtube/v3/playlistItems")) return playlistItems(q);
                return Reply.error(404);
            case "www.youtube.com":
                return path.equals("/watch") ? watchPage(catalog.song(q.getOrDefault("v", ""))) : Reply.error(404);
            case "rr1.googlevideo.com": {
                Catalog.Song song = catalog.song(q.getOrDefault("id", ""));
                boolean offered = song != null && song.formats.contains(number(q.getOrDefault("itag", "")));
                return offered ? audio(song) : Reply.error(404);
            }
            case "soundcloud.com":
                return path.equals("/search") ? soundCloudPage(search) : Reply.error(404);
            case "a-v2.sndcdn.com":
                return path.equals("/assets/app-standin.js")
                        ? Reply.text("application/javascript", "(function(){var config={client_id:\"" + catalog.clientId + "\",locale:\"en\"};window.__sc=config;})();\n")
                        : Reply.error(404);
            case "api-v2.soundcloud.com":
                if (!catalog.clientId.equals(q.get("client_id"))) return Reply.error(401);
                if (path.equals("/search/tracks")) return soundCloudTracks(search, q);
                m = SC_STREAM.matcher(path);
                return m.matches() && catalog.song(Integer.parseInt(m.group(1))) != null
                        ? json(obj("url", "https://cf-media.sndcdn.com/" + m.group(1) + ".wav"))
                        : Reply.error(404);
            case "cf-media.sndcdn.com":
                return audio(catalog.song(number(path.replaceFirst("^/(\\d+)\\.wav$", "$1"))));
            case "i1.sndcdn.com":
                m = SC_ART.matcher(path);
                return m.matches() ? art(catalog.song(Integer.parseInt(m.group(1)))) : Reply.error(404);
            case "vrit.me":
                if (path.equals("/")) return vkPage(search);
                return path.equals("/audio.php") ? audio(catalog.song(number(q.getOrDefault("play", "")))) : Reply.error(404);
            case "images.search.yahoo.com":
                return path.startsWith("/search/images") ? yahooPage(q.getOrDefault("p", "")) : Reply.error(404);
            case "s.yimg.com":
                return art(catalog.song(number(path.replaceFirst("^/art/(\\d+)\\.png$", "$1"))));
            case "api.flickr.com":
                return path.equals("/services/rest/") ? flickrSearch(q) : Reply.error(404);
            case "farm1.staticflickr.com":
            case "farm2.staticflickr.com":
                m = FLICKR_PHOTO.matcher(path);
                if (!m.matches()) return Reply.error(404);
                Catalog.Song photo = catalog.song(Integer.parseInt(m.group(1)));
                return photo != null && host.equals(farm(photo) + ".staticflickr.com") && secret(photo).equals(m.group(2))
                        ? art(photo) : Reply.error(404);
            case "convert2mp3.net":
                return path.equals("/en/index.php") ? converter(exchange, q) : Reply.error(404);
            case "cdl" + CONVERTER_CS + ".convert2mp3.net": {
                Catalog.Song converted = conversions.get(q.get("id") + "&" + q.get("key"));
                return path.equals("/download.php") && converted != null ? audio(converted) : Reply.error(404);
            }
            case "catalog.example":
                if (path.equals("/apps.php")) return otherApps();
                for (Catalog.App app : catalog.apps) {
                    if (path.equals("/logo/" + app.packageName + ".png")) {
                        return new Reply(200, "image/png", Catalog.png(app.color));
                    }
                }
                return Reply.error(404);
            default:
                return Reply.error(404);
        }
    }

    private Reply backend(String path, Map<String, String> q) {
        switch (path) {
            case "/getmsg.php":
                Catalog.Message msg = catalog.message;
                return Reply.text("text/html", String.format("{'url':'%s','txt':'%s','cancelable':'%s','type':'%s'}",
                        msg.url, msg.txt, msg.cancelable, msg.type));
            case "/status.php":
                // ?set=run or ?set=stop switches the status (for tests of the stopped server)
                if (q.containsKey("set")) catalog.status = q.get("set");
                return Reply.text("text/html", catalog.status);
            case "/sendmsg.php":
                synchronized (feedback) {
                    feedback.add(q.getOrDefault("message", ""));
                }
                return Reply.text("text/html", "ok");
            case "/feedback.php":
                synchronized (feedback) {
                    return json(feedback);
                }
            default:
                return Reply.error(404);
        }
    }

    /**
     * The converter's pages: without p, a session (cookie) and its script lines with numbers; p=convert
     * (POST) takes the watch address and the sum of those numbers and answers with the frame of the
     * finished conversion; p=complete is that frame.
     */
    private Reply converter(HttpExchange exchange, Map<String, String> q) throws IOException {
        Matcher cookie = SESSION_COOKIE.matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")));
        int[] numbers = cookie.find() ? converterSessions.get(cookie.group(1)) : null;
        switch (q.getOrDefault("p", "")) {
            case "":
                if (numbers == null) {
                    String session = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
                    numbers = new int[]{1 + random.nextInt(999), 1 + random.nextInt(999), 1 + random.nextInt(999)};
                    converterSessions.put(session, numbers);
                    setCookie(exchange, "PHPSESSID=" + session + "; path=/");
                }
                return Reply.text("text/html", "<!DOCTYPE html>\n<html><body>\n<script>\n"
                        + "var _0xcf59=['0x" + Integer.toHexString(random.nextInt()) + "','" + random.nextInt(1000) + "'];\n"
                        + "var _0xa3bd = " + numbers[0] + ";\n"
                        + "var _0x2879 = " + numbers[1] + ";\n"
                        + "_0x2879 += " + numbers[2] + ";\n"
                        + "</script>\n<form method=\"post\" action=\"/en/index.php?p=convert\"></form>\n</body></html>\n");
            case "convert": {
                Map<String, String> posted = "POST".equals(exchange.getRequestMethod())
                        ? form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)) : Map.of();
                Matcher watch = WATCH_URL.matcher(posted.getOrDefault("url", ""));
                Catalog.Song song = watch.matches() ? catalog.song(watch.group(1)) : null;
                boolean summed = numbers != null && String.valueOf(numbers[0] + numbers[1] + numbers[2]).equals(posted.get("9di2n3"));
                if (!summed || song == null) {
                    return Reply.text("text/html", "<!DOCTYPE html>\n<html><body><div class=\"error\">"
                            + (summed ? "Video not found" : "Conversion refused") + "</div></body></html>\n");
                }
                String id = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
                String key = Integer.toHexString(random.nextInt() & Integer.MAX_VALUE);
                conversions.put(id + "&" + key, song);
                return Reply.text("text/html", "<!DOCTYPE html>\n<html><body>\n<iframe id=\"convertFrame\" src=\"http://convert2mp3.net/en/index.php?p=complete&cs="
                        + CONVERTER_CS + "&id=" + id + "&key=" + key + "\"></iframe>\n</body></html>\n");
            }
            case "complete":
                return conversions.containsKey(q.get("id") + "&" + q.get("key"))
                        ? Reply.text("text/html", "<!DOCTYPE html>\n<html><body><div class=\"done\">Conversion finished</div></body></html>\n")
                        : Reply.error(404);
            default:
                return Reply.error(404);
        }
    }

    /**
     * Sends the header as "Set-Cookie", the spelling the converter's client looks up: the JDK server
     * spells every header it is given as "Set-cookie" (needs --add-opens jdk.httpserver/com.sun.net.httpserver).
     */
    @SuppressWarnings("unchecked")
    private static void setCookie(HttpExchange exchange, String cookie) {
        try {
            Field headers = Headers.class.getDeclaredField("map");
            headers.setAccessible(true);
            ((Map<String, List<String>>) headers.get(exchange.getResponseHeaders())).put("Set-Cookie", List.of(cookie));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Titles and artists containing the typed text, in the client=firefox shape. */
    private Reply suggest(String typed) {
        Set<String> suggestions = new LinkedHashSet<>();
        String lower = typed.toLowerCase(Locale.ROOT);
        for (Catalog.Song song : catalog.songs) {
            for (String name : new String[]{song.title, song.artist}) {
                if (!lower.isEmpty() && name.toLowerCase(Locale.ROOT).contains(lower) && suggestions.size() < 10) {
                    suggestions.add(name.toLowerCase(Locale.ROOT));
                }
            }
        }
        return json(List.of(typed, suggestions));
    }

    private Reply youtubeSearch(Map<String, String> q) {
        String type = q.getOrDefault("type", "video");
        List<Object> found = new ArrayList<>();
        if (type.equals("playlist")) {
            for (Catalog.Playlist playlist : catalog.findPlaylists(q.getOrDefault("q", ""))) {
                found.add(obj("kind", "youtube#searchResult",
                        "id", obj("kind", "youtube#playlist", "playlistId", playlist.id),
                        "snippet", obj("title", playlist.title)));
            }
        } else if (type.equals("video")) {
            for (Catalog.Song song : catalog.findSongs(q.getOrDefault("q", ""))) {
                if ("short".equals(q.get("videoDuration")) && song.duration >= 240) continue;
                found.add(obj("kind", "youtube#searchResult",
                        "id", obj("kind", "youtube#video", "videoId", song.videoId),
                        "snippet", obj("title", song.title, "channelTitle", song.artist)));
            }
        } else {
            return Reply.error(400);
        }
        return youtubePage(found, q);
    }

    private Reply playlistItems(Map<String, String> q) {
        Catalog.Playlist playlist = catalog.playlist(q.getOrDefault("playlistId", ""));
        if (playlist == null) return Reply.error(404);
        List<Object> items = new ArrayList<>();
        int position = 0;
        for (Catalog.Song song : catalog.songsOf(playlist)) {
            items.add(obj("kind", "youtube#playlistItem",
                    "snippet", obj("title", song.title, "channelTitle", song.artist, "playlistId", playlist.id,
                            "position", position++, "resourceId", obj("kind", "youtube#video", "videoId", song.videoId))));
        }
        return youtubePage(items, q);
    }

    /** Pages by maxResults (0 to 50, default 5) and a page token "P" + offset. */
    private Reply youtubePage(List<Object> items, Map<String, String> q) {
        // Page tokens are "P" followed by an offset, and any other token gives 400, unlike
        // YouTube's opaque tokens. For example, 12 items with maxResults=5 and pageToken=P5 return
        // items 5 to 9, with nextPageToken P10 and prevPageToken P0.
        int size = Math.max(0, Math.min(50, number(q.getOrDefault("maxResults", "5"))));
        String token = q.getOrDefault("pageToken", "P0");
        if (!token.matches("P\\d+")) return Reply.error(400);
        int offset = Math.min(items.size(), Integer.parseInt(token.substring(1)));
        int end = Math.min(items.size(), offset + size);
        Map<String, Object> page = obj("pageInfo", obj("totalResults", items.size(), "resultsPerPage", size),
                "items", items.subList(offset, end));
        if (end < items.size()) page.put("nextPageToken", "P" + end);
        if (offset > 0) page.put("prevPageToken", "P" + Math.max(0, offset - size));
        return json(page);
    }

    /** The watch page: one script line listing the song's streams as itag, type and url. */
    private Reply watchPage(Catalog.Song song) {
        if (song == null) return Reply.error(404);
        StringBuilder streams = new StringBuilder();
        for (int itag : song.formats) {
            String type = itag == 140 || itag == 141 ? "audio/mp4" : itag == 18 ? "video/mp4" : "audio/webm";
            if (streams.length() > 0) streams.append(',');
            streams.append(String.format("{\"itag\":%d,\"type\":\"%s\",\"url\":\"%s?id=%s&itag=%d\"}",
                    itag, type, STREAM_HOST, song.videoId, itag));
        }
        // YouTube's watch page carries its streams inside a much larger player response; here they
        // sit in a single script line, and each url points back to this server's videoplayback
        // host.
        return Reply.text("text/html", "<!DOCTYPE html>\n<html><head><title>" + esc(song.title) + " - YouTube</title></head>\n<body>\n"
                + "<h1>" + esc(song.title) + "</h1><div class=\"owner\">" + esc(song.artist) + "</div>\n"
                + "<script>var streams = [" + streams + "];</script>\n</body></html>\n");
    }

    private Reply soundCloudPage(String query) {
        return Reply.text("text/html", "<!DOCTYPE html>\n<html><head><title>Search for " + esc(query) + " on SoundCloud</title></head>\n<body>\n"
                + "<script crossorigin src=\"https://a-v2.sndcdn.com/assets/app-standin.js\"></script>\n</body></html>\n");
    }

    /** Pages by offset and limit (default 10). */
    private Reply soundCloudTracks(String query, Map<String, String> q) {
        List<Catalog.Song> found = catalog.findSongs(query);
        int offset = Math.max(0, Math.min(found.size(), number(q.getOrDefault("offset", "0"))));
        int limit = Math.max(1, Math.min(200, number(q.getOrDefault("limit", "10"))));
        int end = Math.min(found.size(), offset + limit);
        List<Object> collection = new ArrayList<>();
        for (Catalog.Song song : found.subList(offset, end)) {
            String media = SC_API + "/media/soundcloud:tracks:" + song.id + "/stream/";
            collection.add(obj("kind", "track", "id", song.id, "title", song.title, "label_name", song.artist,
                    "genre", song.genre, "duration", song.duration * 1000, "full_duration", song.duration * 1000,
                    "artwork_url", "https://i1.sndcdn.com/artworks-" + song.id + "-large.jpg",
                    "media", obj("transcodings", List.of(
                            obj("url", media + "hls", "format", obj("protocol", "hls", "mime_type", "audio/mpeg")),
                            obj("url", media + "progressive", "format", obj("protocol", "progressive", "mime_type", "audio/wav"))))));
        }
        Map<String, Object> page = obj("collection", collection, "total_results", found.size());
        if (end < found.size()) {
            page.put("next_href", SC_API + "/search/tracks?q=" + query.replace(' ', '+') + "&offset=" + end + "&limit=" + limit);
        }
        return json(page);
    }

    /** div.info blocks: a link ending in url=<song id>, then title, artist and m:ss duration. */
    private Reply vkPage(String query) {
        StringBuilder page = new StringBuilder("<!DOCTYPE html>\n<html><body><div class=\"results\">\n");
        for (Catalog.Song song : catalog.findSongs(query)) {
            page.append("<div class=\"audio\"><div class=\"info\">")
                    .append("<a href=\"https://vrit.me/download.php?url=").append(song.id).append("\">download</a>")
                    .append("<div class=\"title\">").append(esc(song.title)).append("</div>")
                    .append("<div class=\"artist\">").append(esc(song.artist)).append("</div>")
                    .append(String.format("<div class=\"duration\">%d:%02d</div>", song.duration / 60, song.duration % 60))
                    .append("</div></div>\n");
        }
        return Reply.text("text/html", page.append("</div></body></html>\n").toString());
    }

    /** Images of the artists whose names hold every word of the query. */
    private Reply yahooPage(String query) {
        StringBuilder page = new StringBuilder("<!DOCTYPE html>\n<html><body><ul id=\"sres\">\n");
        for (Catalog.Song song : catalog.songs) {
            if (Catalog.matches(song.artist.toLowerCase(Locale.ROOT), query)) {
                String src = "https://s.yimg.com/art/" + song.id + ".png";
                page.append("<li class=\"ld process\" data-src=\"").append(src).append("\"><img data-src=\"")
                        .append(src).append("\" alt=\"").append(esc(song.artist)).append("\"></li>\n");
            }
        }
        return Reply.text("text/html", page.append("</ul></body></html>\n").toString());
    }

    private Reply flickrSearch(Map<String, String> q) {
        if (q.getOrDefault("api_key", "").isEmpty()) {
            return json(obj("stat", "fail", "code", 100, "message", "Invalid API Key"));
        }
        if (!"flickr.photos.search".equals(q.get("method"))) {
            return json(obj("stat", "fail", "code", 112, "message", "Method not found"));
        }
        List<Catalog.Song> found = catalog.findSongs(q.getOrDefault("text", ""));
        // No upper limit is put on per_page, unlike Flickr, which caps it at 500.
        int perPage = Math.max(1, number(q.getOrDefault("per_page", "100")));
        List<Object> photos = new ArrayList<>();
        for (Catalog.Song song : found.subList(0, Math.min(perPage, found.size()))) {
            photos.add(obj("id", String.valueOf(song.id), "owner", "standin", "secret", secret(song), "server", "65535",
                    "farm", Integer.parseInt(farm(song).substring(4)), "title", song.title));
        }
        // Page 1 is always returned and any page argument is ignored, unlike Flickr, which pages
        // by it; pages is still computed, for example 7 results with per_page 3 give 3.
        return json(obj("photos", obj("page", 1, "pages", (found.size() + perPage - 1) / perPage, "perpage", perPage,
                "total", found.size(), "photo", photos), "stat", "ok"));
    }

    private Reply otherApps() {
        List<Object> data = new ArrayList<>();
        for (Catalog.App app : catalog.apps) {
            data.add(obj("name", app.name, "package", app.packageName,
                    "logo", "https://catalog.example/logo/" + app.packageName + ".png"));
        }
        return json(obj("data", data));
    }

    private static String farm(Catalog.Song song) {
        return "farm" + (1 + song.id % 2);
    }

    private static String secret(Catalog.Song song) {
        return Integer.toHexString(song.videoId.hashCode());
    }

    /**
     * Every audio host answers with the song's generated WAV tone and type audio/wav, whatever
     * format the request names, so an mp4 itag or an mp3 download also gets WAV bytes.
     */
    private static Reply audio(Catalog.Song song) {
        return song == null ? Reply.error(404) : new Reply(200, "audio/wav", Catalog.wav(song));
    }

    /**
     * Image hosts whose paths end in .jpg also get PNG bytes typed image/png, unlike those
     * services, which send JPEG for such paths.
     */
    private static Reply art(Catalog.Song song) throws IOException {
        return song == null ? Reply.error(404) : new Reply(200, "image/png", Catalog.png(song.art));
    }

    private Reply json(Object value) {
        return Reply.text("application/json", gson.toJson(value));
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static int number(String text) {
        return text.matches("\\d{1,9}") ? Integer.parseInt(text) : -1;
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
