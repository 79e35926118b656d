package at.huber.youtubeExtractor;

/**
 * Stands in for the YouTube stream extractor's stream file: one format's URL from the watch page.
 */
public class YtFile {

    private final String url;

    YtFile(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
