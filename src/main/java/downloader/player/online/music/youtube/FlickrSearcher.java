package downloader.player.online.music.youtube;

import downloader.player.online.music.App;
import downloader.player.online.music.serialize.Flickr;
import downloader.player.online.music.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FlickrSearcher {
    SuggestionFetcher fetcher;

    public FlickrSearcher(){
        App.getAppComponent().inject(this);
    }

    public String findPhotoUrl(String title) {

        String link = PHOTO_QUERY;

        try {
            link += URLEncoder.encode(title, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            link += title;
            Logger.logError(this, " UnsupportedEncodingException " + e.getMessage());
        }

        Logger.skipLog(this, " URLEncoder " + link);

        String json = fetcher.fetch(link);

        Flickr.Response response;

        com.google.gson.Gson gson = new com.google.gson.Gson();

        try {
            response = gson.fromJson(json, Flickr.Response.class);
        }catch (Exception e){
            Logger.logError(this, " buildSongListFromJson error" + e.getMessage());
            return null;
        }

        if (response == null || response.photos == null || response.photos.photo == null || response.photos.photo.isEmpty()) {
            return null;
        }

        Flickr.Photo photo = response.photos.photo.get(0);

        String finalUrl = FLICKR_SERVER_URL + photo.farm + FLICKR_COM_SERVER_URL + photo.server + "/" +
                photo.id + "_" + photo.secret + ".jpg";

        Logger.skipLog(this, " finalUrl " + finalUrl);

        return finalUrl;
    }

    private static final String PHOTO_QUERY =
            "https://api.flickr.com/services/rest/"
                    + "?method=flickr.photos.search&"
                    + "api_key=YOUR_FLICKR_API_KEY&"
                    + "sort=relevance&"
                    + "content_type=1&"
                    + "media=photos&"
                    + "per_page=2&"
                    + "format=json&"
                    + "nojsoncallback=1&"
                    + "text=";

    private static final String FLICKR_COM_SERVER_URL = ".staticflickr.com/";
    private static final String FLICKR_SERVER_URL = "https://farm";
}
