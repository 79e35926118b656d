/*
 * Gson models for track listings and stream links. Main holds a collection of Collection entries,
 * and each entry has artwork, duration, id, label, title and Media. Media lists Transcoding
 * entries, each pairing a url with a Format that names its protocol, and SongUrl holds a single
 * url. @SerializedName maps snake_case keys such as artwork_url onto camelCase fields.
 */
package downloader.player.online.music.serialize;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SCMusic {

    public static class Format {

        @Expose
        @SerializedName("protocol")
        private String protocol;

        public String getProtocol() {
            return protocol;
        }
    }

    public static class Transcoding {

        @Expose
        @SerializedName("url")
        private String url;
        @Expose
        @SerializedName("format")
        private Format format;

        public String getUrl() {
            return url;
        }

        public Format getFormat() {
            return format;
        }
    }

    public static class Media {

        @Expose
        @SerializedName("transcodings")
        private List<Transcoding> transcodings = null;

        public List<Transcoding> getTranscodings() {
            return transcodings;
        }
    }

    public static class Collection {

        @Expose
        @SerializedName("artwork_url")
        private String artworkUrl;
        /**
         * Boxed, so an absent key gives null rather than 0.
         */
        @Expose
        @SerializedName("full_duration")
        private Integer fullDuration;
        @Expose
        @SerializedName("id")
        private Integer id;
        @Expose
        @SerializedName("label_name")
        private String labelName;
        @Expose
        @SerializedName("title")
        private String title;
        @Expose
        @SerializedName("media")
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
         * Starts empty, so a reply without the collection key still yields an empty list.
         */
        @Expose public List<Collection> collection = new ArrayList<>();
    }

    public static class SongUrl {

        @Expose public String url;
    }
}
