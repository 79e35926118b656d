package downloader.player.online.music.youtube;

public final class MessageClientInjector {
    public static void setFetcher(MessageClient client, SuggestionFetcher fetcher) {
        client.fetcher = fetcher;
    }
}
