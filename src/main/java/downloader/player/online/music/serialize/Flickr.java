/*
 * Gson model of a nested reply: Response holds photos, Photos holds the photo list, and each Photo
 * carries id, secret, server and farm, all kept as strings.
 */
package downloader.player.online.music.serialize;

import com.google.gson.annotations.Expose;

import java.util.List;

public class Flickr {

    public static class Photo {

        @Expose public String id;
        @Expose public String secret;
        @Expose public String server;
        @Expose public String farm;
    }

    public static class Photos {

        @Expose public List<Photo> photo;
    }

    public static class Response {

        @Expose public Photos photos;
    }
}
