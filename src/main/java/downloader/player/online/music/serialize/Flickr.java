package downloader.player.online.music.serialize;

import com.google.a.a.a_2;

import java.util.List;

/**
 * Nested holders Response, Photos and Photo. Every Photo field is a String, farm included.
 */
public class Flickr {

    public static class Photo {

        @a_2 public String id;
        @a_2 public String secret;
        @a_2 public String server;
        @a_2 public String farm;
    }

    public static class Photos {

        @a_2 public List<Photo> photo;
    }

    public static class Response {

        @a_2 public Photos photos;
    }
}
