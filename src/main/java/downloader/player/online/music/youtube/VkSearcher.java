package downloader.player.online.music.youtube;

import android.content.Context;
import android.net.Uri;

import downloader.player.online.music.App;
import downloader.player.online.music.database.AppPreferences;
import downloader.player.online.music.model.Song;
import downloader.player.online.music.model.TypeSong;
import downloader.player.online.music.util.AppUtils;
import downloader.player.online.music.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class VkSearcher {
    SuggestionFetcher fetcher;
    AppPreferences searchState;
    Context context;

    public VkSearcher(){
        App.getAppComponent().inject(this);
    }

    public List<Song> search(boolean savePrevious) {
        List<Song> songs = new ArrayList<>();
        String query = searchState.getSearch();

        if (query.isEmpty()) {
           query = AppUtils.randomExample(context);
        }

        String link = CONTENT + Uri.encode(query);
        String response = fetcher.fetch(link);
        org.jsoup.select.Elements divs = org.jsoup.Jsoup.parse(response).select("div.info");

        Logger.skipLog(this, "size " + divs.size());

        for (int i = 0, j = 0, divSize = divs.size(); i < divSize; i++) {
            org.jsoup.nodes.Element iDiv = divs.get(i);
            org.jsoup.nodes.Document doc = org.jsoup.Jsoup.parse(iDiv.outerHtml());
            String url = doc.select("a").attr("href");

            String[] urls = url.split("url=");

            if (urls.length < 2) {
                continue;
            }

            String title = doc.select("div.title").text();
            String artist = doc.select("div.artist").text();
            String duration = doc.select("div.duration").text();

            long songDuration = parseDuration(duration);

            songs.add(new Song.Builder()
                    .setId(title.hashCode() + j)
                    .setName(title)
                    .setAuthor(artist)
                    .setLocation(Uri.parse("https://vrit.me/audio.php?play=" + urls[1]))
                    .setWebId("https://vrit.me/audio.php?play=" + urls[1])
                    .setType(TypeSong.VK)
                    .setTrackNumber(j)
                    .setDuration(songDuration)
                    .setDateAdded(System.currentTimeMillis())
                    .build());
            j++;
        }

        return songs;
    }

    private long parseDuration(String duration) {
        long songDuration = 0;
        try {
            if (duration.contains(":")) {
                String[] timeData = duration.split(":");
                songDuration = (Long.valueOf(timeData[1]) + (Long.valueOf(timeData[0]) * 60));
            } else if (!duration.isEmpty()) {
                songDuration = Long.valueOf(duration);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return songDuration;
    }

    private static final String CONTENT = "https://vrit.me/?q=";
}
