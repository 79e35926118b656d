package downloader.player.online.music.serialize;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Nested holders: Main holds Collection items, each with Media, whose Transcoding entries carry a
 * Format.
 */
public class SCMusic {

    public static class Format {

        @a_2
        @c_2(a = "protocol")
        private String protocol;

        public String getProtocol() {
            return protocol;
        }
    }

    public static class Transcoding {

        @a_2
        @c_2(a = "url")
        private String url;
        @a_2
        @c_2(a = "format")
        private Format format;

        public String getUrl() {
            return url;
        }

        public Format getFormat() {
            return format;
        }
    }

    public static class Media {

        /**
         * Starts as null, unlike Main.collection, so getTranscodings may return null.
         */
        @a_2
        @c_2(a = "transcodings")
        private List<Transcoding> transcodings = null;

        public List<Transcoding> getTranscodings() {
            return transcodings;
        }
    }

    /**
     * This nested Collection shadows java.util.Collection inside SCMusic, so the interface needs
     * its full name here.
     */
    public static class Collection {

        @a_2
        @c_2(a = "artwork_url")
        private String artworkUrl;
        /**
         * Integer, not int, so fullDuration and id may be null. Callers that unbox must check
         * first.
         */
        @a_2
        @c_2(a = "full_duration")
        private Integer fullDuration;
        @a_2
        @c_2(a = "id")
        private Integer id;
        @a_2
        @c_2(a = "label_name")
        private String labelName;
        @a_2
        @c_2(a = "title")
        private String title;
        @a_2
        @c_2(a = "media")
        private Media media;

        public String getArtworkUrl() {
            return artworkUrl;
        }

        public Integer getFullDuration() {
            return fullDuration;
        }

        public Integer getId() {
            return id;
        }

        public String getLabelName() {
            return labelName;
        }

        public String getTitle() {
            return title;
        }

        public Media getMedia() {
            return media;
        }
    }

    public static class Main {

        /**
         * Starts as an empty list rather than null.
         */
        @a_2 public List<Collection> collection = new ArrayList<>();
    }

    public static class SongUrl {

        @a_2 public String url;
    }
}
