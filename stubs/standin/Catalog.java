/*
 * Loads catalog.json with Gson into songs, playlists, other apps, a message and a status, and
 * answers lookups on them. Searches match when every query word occurs in the lowercased text, and
 * an empty query matches everything. A song can also be turned into an 8 kHz sine-tone WAV, and a
 * colour into a 64x64 PNG, for the server to send.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

/**
 * Stands in for the outside services' data: the songs, playlists, other apps, startup message and
 * status of catalog.json, the search over them, and the audio and image bytes made from them.
 */
final class Catalog {

    static final class Song {
        int id;
        String videoId;
        String title;
        String artist;
        String genre;
        int duration;
        int frequency;
        String art;
        List<Integer> formats;

        String text() {
            return (title + " " + artist + " " + genre).toLowerCase(Locale.ROOT);
        }
    }

    static final class Playlist {
        String id;
        String title;
        List<Integer> songs;
    }

    static final class App {
        String name;
        @SerializedName("package") String packageName;
        String color;
    }

    static final class Message {
        String url;
        String txt;
        String cancelable;
        String type;
    }

    String status;
    Message message;
    String clientId;
    List<Song> songs;
    List<Playlist> playlists;
    List<App> apps;

    static Catalog load() throws IOException {
        try (Reader reader = new InputStreamReader(
                Catalog.class.getResourceAsStream("catalog.json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, Catalog.class);
        }
    }

    /** Whether every word of the query occurs in the text; an empty query matches all. */
    static boolean matches(String text, String query) {
        for (String word : query.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
            if (!text.contains(word)) return false;
        }
        return true;
    }

    List<Song> findSongs(String query) {
        List<Song> found = new ArrayList<>();
        for (Song song : songs) {
            if (matches(song.text(), query)) found.add(song);
        }
        return found;
    }

    /** A playlist matches on its title and on the title, artist and genre of its songs. */
    List<Playlist> findPlaylists(String query) {
        List<Playlist> found = new ArrayList<>();
        for (Playlist playlist : playlists) {
            StringBuilder text = new StringBuilder(playlist.title.toLowerCase(Locale.ROOT));
            for (Song song : songsOf(playlist)) text.append(' ').append(song.text());
            if (matches(text.toString(), query)) found.add(playlist);
        }
        return found;
    }

    List<Song> songsOf(Playlist playlist) {
        List<Song> list = new ArrayList<>();
        for (int id : playlist.songs) list.add(song(id));
        return list;
    }

    Song song(int id) {
        for (Song song : songs) {
            if (song.id == id) return song;
        }
        return null;
    }

    Song song(String videoId) {
        for (Song song : songs) {
            if (song.videoId.equals(videoId)) return song;
        }
        return null;
    }

    Playlist playlist(String id) {
        for (Playlist playlist : playlists) {
            if (playlist.id.equals(id)) return playlist;
        }
        return null;
    }

    /** The song's tone as a WAV body: 8 kHz, mono, 8-bit, as long as its duration. */
    static byte[] wav(Song song) {
        int rate = 8000;
        int samples = rate * song.duration;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate)
                .putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        for (int i = 0; i < samples; i++) {
            wav.put((byte) (128 + 100 * Math.sin(2 * Math.PI * song.frequency * i / rate)));
        }
        return wav.array();
    }

    /** A 64x64 PNG of the colour "#rrggbb" with a lighter diagonal band. */
    static byte[] png(String color) throws IOException {
        int rgb = Integer.parseInt(color.substring(1), 16);
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, Math.abs(x - y) < 8 ? rgb | 0x808080 : rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
