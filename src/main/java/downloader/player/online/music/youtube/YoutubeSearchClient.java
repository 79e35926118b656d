/*
 * Queries the YouTube Data API v3 for short videos, playlists, and the items of one playlist,
 * turning the Gson-parsed JSON into Song and Playlist models. Paging works through AppPreferences:
 * each kind stores the response's nextPageToken in its own slot, and a nextPage call appends that
 * token or returns an empty list when it is empty. The search text is the stored search or, when
 * that is empty, a random example that later pages reuse. When a fetch fails, the shared static
 * keyIndex moves to the next key and the call retries until the keys run out.
 */
package downloader.player.online.music.youtube;

import android.content.Context;
import android.net.Uri;

import downloader.player.online.music.App;
import downloader.player.online.music.database.AppPreferences;
import downloader.player.online.music.database.MusicState;
import downloader.player.online.music.model.Playlist;
import downloader.player.online.music.model.Song;
import downloader.player.online.music.model.TypeSong;
import downloader.player.online.music.serialize.YouTube;
import downloader.player.online.music.util.AppUtils;
import downloader.player.online.music.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class YoutubeSearchClient {

    /**
     * Keys are tried in array order; keyIndex only ever increases, so after a failure every
     * instance keeps using the later key for the rest of the process.
     */
    private static final String[] apiKeys = new String[]{
            "YOUR_YOUTUBE_API_KEY_1",
            "YOUR_YOUTUBE_API_KEY_2",};
    /**
     * Static and shared by all instances; nothing in this class moves it back to zero.
     */
    public static int keyIndex = 0;
    SuggestionFetcher fetcher;
    MusicState musicState;
    AppPreferences pageTokens;
    Context context;
    /**
     * Page size sent as maxResults on every request; a change applies to all later calls on this
     * instance.
     */
    private int maxResults = 20;
    /**
     * Hold the random first-page queries of songs and of playlists, so that following pages
     * continue the same search.
     */
    private volatile String cachedCountry = "";
    private volatile String cachedPlaylistQuery = "";

    public void setMaxResults(int maxResults) {
        this.maxResults = maxResults;
    }

    /**
     * Injection fills fetcher, pageTokens, context and musicState; the search methods dereference
     * those fields, so they fail until this has run.
     */
    public YoutubeSearchClient() {
        App.getAppComponent().inject(this);
    }

    /**
     * Returns an empty list on failure, when there is no next page, or once every key has failed.
     * The class lock keeps the stored page token and the shared key index consistent between
     * callers and instances, and the retry re-enters the same lock.
     */
    public List<Song> searchSongs(boolean nextPage) {
        synchronized (YoutubeSearchClient.class) {

            // buildQuery already appends "&maxResults=N", so the URL reads
            // q=...&maxResults=N&key=....
            String realUrl = "https://www.googleapis.com/youtube/v3/search?videoDuration=short&type=video&part=snippet&q="
                    + buildQuery(nextPage, false)
                    + "&key="
                    + apiKeys[keyIndex];

            if (nextPage) {
                // An empty stored token means the previous page was the last one (null tokens are
                // saved as ""), so no request is made.
                if (pageTokens.getMore().isEmpty()) {
                    return new ArrayList<>();
                } else {
                    realUrl += ("&pageToken=" + pageTokens.getMore());
                }
            }

            // The key is masked before logging.
            Logger.skipLog(this, "getSongs " + realUrl.replace(apiKeys[keyIndex], "***"));

            YouTube.SongResponse response;

            try {
                String json = fetcher.fetch(realUrl);
                // An empty body is turned into an exception so it goes through the same
                // key-switching path as a network error.
                if (json.isEmpty()) {
                    throw new Exception();
                }
                response = new com.google.gson.Gson().fromJson(json, YouTube.SongResponse.class);
            } catch (Exception e) {
                // Example with two keys: a failure at index 0 moves to index 1 and retries once; a
                // second failure returns an empty list, so recursion depth is bounded by the key
                // count.
                if (keyIndex < apiKeys.length - 1) {
                    keyIndex++;
                    Logger.skipLog(this, "try again ");
                    return searchSongs(nextPage);
                } else {
                    return new ArrayList<>();
                }
            }

            List<Song> humans = new ArrayList<>();
            if (response == null || response.items == null) {
                return new ArrayList<>();
            }

            Logger.skipLog(this, "nextPageToken " + response.nextPageToken);

            // A null token is saved as "", which makes the next nextPage call return empty without
            // a request.
            if (response.nextPageToken == null) {
                response.nextPageToken = "";
            }
            pageTokens.setMore(response.nextPageToken);

            int iter = 0;
            // Items without a video id are skipped, and the track number counts only kept items,
            // starting at 0 on every page.
            for (YouTube.YouTubeSong ytSong : response.items) {
                if (ytSong.id == null || ytSong.id.videoId == null) {
                    continue;
                }
                // The id is the hash of the video id, so the same video always gets the same id
                // though different videos can collide; the location holds the bare video id as a
                // Uri.
                humans.add(new Song.Builder()
                        .setId(ytSong.id.videoId.hashCode())
                        .setName(ytSong.snippet.title)
                        .setAuthor(ytSong.snippet.channelTitle)
                        .setLocation(Uri.parse(ytSong.id.videoId))
                        .setWebId(ytSong.id.videoId)
                        .setType(TypeSong.YOUTUBE_SEARCH)
                        .setTrackNumber(iter++)
                        .build());
            }
            Logger.skipLog(this, "nextPageToken " + response.nextPageToken);

            return humans;
        }
    }

    public List<Playlist> searchPlaylists(boolean nextPage) {
        synchronized (YoutubeSearchClient.class) {
            // Unlike the song search, this request does not restrict video duration.
            String realUrl = "https://www.googleapis.com/youtube/v3/search?type=playlist&part=snippet&q=" +
                    buildQuery(nextPage, true)
                    + "&key="
                    + apiKeys[keyIndex];

            if (nextPage) {
                // Uses its own token slot, so song and playlist paging do not overwrite each
                // other.
                if (pageTokens.getMorePlaylist().isEmpty()) {
                    return new ArrayList<>();
                } else {
                    realUrl += ("&pageToken=" + pageTokens.getMorePlaylist());
                }
            }

            Logger.skipLog(this, "getPlaylists " + realUrl.replace(apiKeys[keyIndex], "***"));

            YouTube.PlaylistResponse response;
            try {
                String json = fetcher.fetch(realUrl);
                if (json.isEmpty()) {
                    throw new Exception();
                }
                response = new com.google.gson.Gson().fromJson(json, YouTube.PlaylistResponse.class);
            } catch (Exception e) {
                // Same key rotation as searchSongs, bounded by the number of keys.
                if (keyIndex < apiKeys.length - 1) {
                    keyIndex++;
                    return searchPlaylists(nextPage);
                }
                return new ArrayList<>();
            }

            List<Playlist> playlists = new ArrayList<>();

            if (response == null || response.items == null) {
                return new ArrayList<>();
            }

            Logger.skipLog(this, "nextPageToken " + response.nextPageToken);

            if (response.nextPageToken == null) {
                response.nextPageToken = "";
            }
            pageTokens.setMorePlaylist(response.nextPageToken);
            for (YouTube.YouTubePlaylist ytPlaylist : response.items) {
                if (ytPlaylist.id == null || ytPlaylist.id.playlistId == null) {
                    continue;
                }
                playlists.add(new Playlist.Builder()
                        .setId(ytPlaylist.id.playlistId.hashCode())
                        .setName(ytPlaylist.snippet.title)
                        .setWebId(ytPlaylist.id.playlistId)
                        .build());
            }
            return playlists;
        }
    }

    public List<Song> searchPlaylistSongs(Playlist parent, boolean nextPage) {
        synchronized (YoutubeSearchClient.class) {
            // No search text here, so maxResults is added directly instead of through buildQuery.
            String realUrl = "https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&playlistId="
                    + parent.getWebId()
                    + "&maxResults="
                    + maxResults
                    + "&key="
                    + apiKeys[keyIndex];

            if (nextPage) {
                // This token slot is not tied to the parent, so a nextPage call continues
                // whichever playlist was last fetched; callers must page the same parent they last
                // loaded.
                if (pageTokens.getMorePlaylistSongs().isEmpty()) {
                    return new ArrayList<>();
                } else {
                    realUrl += ("&pageToken=" + pageTokens.getMorePlaylistSongs());
                }
            }

            Logger.skipLog(this, "getPlaylistSongs " + realUrl.replace(apiKeys[keyIndex], "***"));

            YouTube.PlaylistSongResponse response;
            try {
                String json = fetcher.fetch(realUrl);
                if (json.isEmpty()) {
                    throw new Exception();
                }
                response = new com.google.gson.Gson().fromJson(json, YouTube.PlaylistSongResponse.class);
            } catch (Exception e) {
                if (keyIndex < apiKeys.length - 1) {
                    keyIndex++;
                    return searchPlaylistSongs(parent, nextPage);
                }
                return new ArrayList<>();
            }

            List<Song> humans = new ArrayList<>();
            if (response == null || response.items == null) {
                return new ArrayList<>();
            }

            Logger.skipLog(this, "nextPageToken " + response.nextPageToken);

            if (response.nextPageToken == null) {
                response.nextPageToken = "";
            }
            pageTokens.setMorePlaylistSongs(response.nextPageToken);

            int i = 0;
            for (YouTube.PlaylistSong ytSong : response.items) {
                // Deleted or incomplete items without snippet, resourceId or videoId are skipped;
                // track numbers count only kept items.
                if (ytSong.snippet == null || ytSong.snippet.resourceId == null
                        || ytSong.snippet.resourceId.videoId == null) {
                    continue;
                }
                humans.add(new Song.Builder()
                        .setId(ytSong.snippet.resourceId.videoId.hashCode())
                        .setName(ytSong.snippet.title)
                        .setAuthor(ytSong.snippet.channelTitle)
                        .setLocation(Uri.parse(ytSong.snippet.resourceId.videoId))
                        .setWebId(ytSong.snippet.resourceId.videoId)
                        .setType(TypeSong.YOUTUBE_PLAYLIST)
                        .setTrackNumber(i++)
                        .build());
            }

            return humans;
        }
    }

    /**
     * A stored search always wins; otherwise a first page draws a random example and caches it per
     * kind, and a next page reuses that cache. Example: the first song page picks X and saves it
     * in cachedCountry, and the next song page queries X again. A next page before any first page
     * sends an empty q.
     */
    private String buildQuery(boolean nextpage, boolean playlists) {
        String query = pageTokens.getSearch();
        if (query.isEmpty()) {
            if (nextpage) {
                query = playlists ? cachedPlaylistQuery : cachedCountry;
            } else {
                query = AppUtils.randomExample(context);
                if (playlists) {
                    cachedPlaylistQuery = query;
                } else {
                    cachedCountry = query;
                }
            }
        }

        String encod = query;
        try {
            encod = URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Returns the encoded query with the maxResults parameter already attached, so callers
        // must not add maxResults again.
        return encod + "&maxResults=" + maxResults;
    }
}
