package downloader.player.online.music.youtube;

import android.content.Context;
import android.net.Uri;

import downloader.player.online.music.database.AppPreferences;
import downloader.player.online.music.model.Song;
import downloader.player.online.music.model.TypeSong;
import downloader.player.online.music.serialize.SCMusic;
import downloader.player.online.music.util.AppUtils;
import downloader.player.online.music.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SoundCloudSearcher {
    private String clientId = "";
    private String defaultQuery = "";
    private String query = "";
    private int offset = 0;
    private AppPreferences searchState;
    private Context context;

    public SoundCloudSearcher(Context context, AppPreferences searchState) {
        this.searchState = searchState;
        this.context = context;
    }

    public Song resolveLocation(Song song) {

        HttpURLConnection connection = null;
        try {
            URL oracle = new URL(song.getWebId());

            StringBuilder builder = new StringBuilder();

            connection = (HttpURLConnection) oracle.openConnection();
            connection.setRequestProperty("User-Agent",
                    "Mozilla/5.0 (Windows; U; Windows NT 6.0; en-US; rv:1.9.0.10) Gecko/2009042316 Firefox/3.0.10 (.NET CLR 3.5.30729)"
            );
            connection.setRequestMethod("GET");
            connection.setInstanceFollowRedirects(true);

            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

            for (String line; (line = reader.readLine()) != null; ) {
                builder.append(line);
            }
            reader.close();


            com.google.gson.Gson gson = new com.google.gson.Gson();

            SCMusic.SongUrl songUrl = gson.fromJson(builder.toString(), SCMusic.SongUrl.class);
            song.setLocation(Uri.parse(songUrl.url));

        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return song;
    }


    private void buildQuery(boolean savePrevious) {
        query = searchState.getSearch();

        if (query.isEmpty()) {

            if (savePrevious) {
                query = defaultQuery;
            } else {
                query = AppUtils.randomExample(context);
                defaultQuery = query;
            }
        }

        try {
            query = URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (savePrevious) {
            offset += 20;
        } else {
            offset = 0;
        }

        query = query + "&offset=" + offset;
    }

    public List<Song> searchTracks(boolean savePrevious) {
        buildQuery(savePrevious);

        clientId = searchState.getClientId();

        try {
            if (clientId.isEmpty()) {
                String appScriptUrl = findAppScriptUrl();
                clientId = findClientId(appScriptUrl);
                searchState.setClientId(clientId);
            }

            if (clientId.isEmpty()) {
                return Collections.emptyList();
            }

            return fetchTracks();
        } catch (IOException e) {
            Logger.skipLog(this, e.getMessage());
            e.printStackTrace();
            return Collections.emptyList();
        }
    }

    private String findAppScriptUrl() throws IOException {
        URL searchUrl = new URL("https://soundcloud.com/search?q=" + query);

        HttpURLConnection connection = (HttpURLConnection) searchUrl.openConnection();
        connection.setRequestProperty("User-Agent",
                "Mozilla/5.0 (Windows; U; Windows NT 6.0; en-US; rv:1.9.0.10) Gecko/2009042316 Firefox/3.0.10 (.NET CLR 3.5.30729)"
        );
        connection.setRequestMethod("GET");
        connection.setInstanceFollowRedirects(true);

        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.contains("sndcdn.com/assets/app")) {
                    Matcher m = srcPattern.matcher(line);
                    if (m.find()) {
                        return m.group(1);
                    }
                }
            }
        } finally {
            connection.disconnect();
        }

        return "";
    }

    private String findClientId(String appscriptUrl) throws IOException {
        URL clientIdUrl = new URL(appscriptUrl);

        HttpURLConnection connection = (HttpURLConnection) clientIdUrl.openConnection();
        connection.setRequestProperty("User-Agent",
                "Mozilla/5.0 (Windows; U; Windows NT 6.0; en-US; rv:1.9.0.10) Gecko/2009042316 Firefox/3.0.10 (.NET CLR 3.5.30729)");
        connection.setRequestMethod("GET");
        connection.setInstanceFollowRedirects(true);

        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
            for (String line; (line = reader.readLine()) != null; ) {
                int index = line.indexOf("client_id:");
                if (index > 0) {
                    // The value starts after the opening quote that follows "client_id:"
                    return line.substring(index + 11, line.indexOf('"', index + 12));
                }
            }
        } finally {
            connection.disconnect();
        }

        return "";
    }

    private List<Song> fetchTracks() throws IOException {
        URL fetchUrl = new URL("https://api-v2.soundcloud.com/search/tracks"
                + "?app_locale=en&limit=20&q=" + query
                + "&client_id=" + clientId);

        StringBuilder builder = new StringBuilder();

        HttpURLConnection connection = (HttpURLConnection) fetchUrl.openConnection();
        connection.setRequestProperty("User-Agent",
                "Mozilla/5.0 (Windows; U; Windows NT 6.0; en-US; rv:1.9.0.10) Gecko/2009042316 Firefox/3.0.10 (.NET CLR 3.5.30729)"
        );
        connection.setRequestMethod("GET");
        connection.setInstanceFollowRedirects(true);

        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

        for (String line; (line = reader.readLine()) != null; ) {
            builder.append(line);
        }
        reader.close();
        connection.disconnect();

        com.google.gson.Gson gson = new com.google.gson.Gson();

        SCMusic.Main scMusic = gson.fromJson(builder.toString(), SCMusic.Main.class);
        return toSongs(scMusic);
    }

    private List<Song> toSongs(SCMusic.Main scMusic) {
        List<Song> songs = new ArrayList<>();

        if (scMusic == null || scMusic.collection == null) {
            return songs;
        }

        for (int i = 0, collectionSize = scMusic.collection.size(), j = 0; i < collectionSize; i++) {

            SCMusic.Collection collection = scMusic.collection.get(i);
            if (collection == null || collection.getMedia() == null || collection.getMedia().getTranscodings() == null) {
                continue;
            }

            List<SCMusic.Transcoding> transcodingList = collection.getMedia().getTranscodings();

            for (int k = 0, tlSize = transcodingList.size(); k < tlSize; k++) {

                SCMusic.Transcoding transcoding = transcodingList.get(k);

                if (transcoding.getFormat().getProtocol().equals("progressive")) {
                    String streamUrl = transcoding.getUrl() + "?client_id=" + clientId;

                    String artUrl = collection.getArtworkUrl();

                    artUrl = artUrl != null ? artUrl.replaceAll("large\\.jpg", "t500x500.jpg") : "";

                    songs.add(new Song.Builder()
                            .setId(Long.valueOf(collection.getId()).longValue())
                            .setName(collection.getTitle())
                            .setAuthor(collection.getLabelName())
                            .setArtUrl(artUrl)
                            .setLocation(Uri.parse(streamUrl))
                            .setWebId(streamUrl)
                            .setType(TypeSong.SOUND_CLOUD)
                            .setTrackNumber(j)
                            .setDuration(collection.getFullDuration() / 1000)
                            .setDateAdded(System.currentTimeMillis())
                            .build());
                    j++;
                    break;
                }
            }
        }
        return songs;
    }

    private static final Pattern srcPattern = Pattern.compile("src=\"([^\"]+)\"");

}
