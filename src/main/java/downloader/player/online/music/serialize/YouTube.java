package downloader.player.online.music.serialize;

import com.google.a.a.a_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Holders for playlist lists, playlist items and song results. Each response carries nextPageToken
 * for the following page.
 */
public class YouTube {

    public static class YouTubePlaylist {

        @a_2 public PlaylistID id;
        @a_2 public PlaylistsSnippet snippet;
    }

    public static class PlaylistsSnippet {

        @a_2 public String title;
    }

    public static class PlaylistID {

        @a_2 public String playlistId;
    }

    public static class PlaylistResponse {

        /**
         * items start empty rather than null.
         */
        @a_2 public List<YouTubePlaylist> items = new ArrayList<>();
        @a_2 public String nextPageToken;
    }

    public static class PlaylistSongResponse {

        @a_2 public List<PlaylistSong> items = new ArrayList<>();
        @a_2 public String nextPageToken;
    }

    /**
     * Playlist items carry the video id at snippet.resourceId.videoId, while YouTubeSong keeps it
     * at id.videoId.
     */
    public static class PlaylistSong {

        @a_2 public PlaylistSongSnippet snippet;
    }

    public static class PlaylistSongSnippet {

        @a_2 public String title;
        @a_2 public String channelTitle;
        @a_2 public PlaylistSongsId resourceId;
    }

    public static class PlaylistSongsId {

        @a_2 public String videoId;
    }

    public static class SongResponse {

        @a_2 public List<YouTubeSong> items = new ArrayList<>();
        @a_2 public String nextPageToken;
    }

    public static class SongSnippet {

        @a_2 public String title;
        @a_2 public String channelTitle;
    }

    public static class SongId {

        @a_2 public String videoId;
    }

    public static class YouTubeSong {

        @a_2 public SongId id;
        @a_2 public SongSnippet snippet;
    }
}
