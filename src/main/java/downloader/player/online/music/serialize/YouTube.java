/*
 * Gson models of paged list replies. PlaylistResponse, PlaylistSongResponse and SongResponse each
 * carry an items list, which starts empty, and a nextPageToken. Playlist items hold id.playlistId
 * and a snippet title. Playlist song items keep the video id under snippet.resourceId.videoId,
 * beside a title and channelTitle. Song items hold the video id under id.videoId, next to a
 * snippet with the same two text fields.
 */
package downloader.player.online.music.serialize;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class YouTube {

    public static class YouTubePlaylist {

        @Expose public PlaylistID id;
        @Expose public PlaylistsSnippet snippet;
    }

    public static class PlaylistsSnippet {

        @Expose public String title;
    }

    public static class PlaylistID {

        @Expose public String playlistId;
    }

    public static class PlaylistResponse {

        @Expose public List<YouTubePlaylist> items = new ArrayList<>();
        @Expose public String nextPageToken;
    }

    public static class PlaylistSongResponse {

        @Expose public List<PlaylistSong> items = new ArrayList<>();
        @Expose public String nextPageToken;
    }

    public static class PlaylistSong {

        @Expose public PlaylistSongSnippet snippet;
    }

    public static class PlaylistSongSnippet {

        @Expose public String title;
        @Expose public String channelTitle;
        @Expose public PlaylistSongsId resourceId;
    }

    public static class PlaylistSongsId {

        @Expose public String videoId;
    }

    public static class SongResponse {

        @Expose public List<YouTubeSong> items = new ArrayList<>();
        @Expose public String nextPageToken;
    }

    public static class SongSnippet {

        @Expose public String title;
        @Expose public String channelTitle;
    }

    public static class SongId {

        @Expose public String videoId;
    }

    public static class YouTubeSong {

        @Expose public SongId id;
        @Expose public SongSnippet snippet;
    }
}
