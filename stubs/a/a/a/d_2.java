package a.a.a;

/**
 * Stands in for the YouTube stream extractor's stream file: one format's URL from the watch page.
 */
public class d_2 {

    private final String url;

    d_2(String url) {
        this.url = url;
    }

    public String a() {
        return url;
    }
}
