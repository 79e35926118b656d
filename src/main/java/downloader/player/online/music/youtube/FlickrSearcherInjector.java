package downloader.player.online.music.youtube;

public final class FlickrSearcherInjector {
    public static void setFetcher(FlickrSearcher injectable, SuggestionFetcher fetcher) {
        injectable.fetcher = fetcher;
    }
}
