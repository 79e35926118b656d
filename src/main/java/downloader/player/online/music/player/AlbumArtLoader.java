/*
 * Resolves a picture for the current song and keeps both a full bitmap and a small thumbnail in
 * memory. loadArt blocks on the searches and the download, fills both caches, and ends every path
 * by setting musicState.artUrl. The getters then read the bitmaps by that URL, which PlayerService
 * turns into session metadata. The two caches are shared by all calls and keyed differently: tag
 * to URL, and URL to bitmap pair.
 */
package downloader.player.online.music.player;

import android.graphics.Bitmap;
import android.util.LruCache;

import downloader.player.online.music.App;
import downloader.player.online.music.database.MusicState;
import downloader.player.online.music.model.Song;
import downloader.player.online.music.util.BitmapUtils;
import downloader.player.online.music.util.Logger;
import downloader.player.online.music.util.MusicUtils;
import downloader.player.online.music.youtube.FlickrSearcher;
import downloader.player.online.music.youtube.YahooImageSearcher;

import javax.inject.Inject;

/**
 * Finds an art URL by tag (image search first, then Flickr) and caches the bitmaps. It publishes
 * the URL on musicState.artUrl, or "" when nothing was found.
 */
public class AlbumArtLoader {

    @Inject
    MusicState musicState;
    @Inject
    FlickrSearcher flickrSearch;
    @Inject
    YahooImageSearcher imageSearcher;

    private final LruCache<String, Bitmap[]> bitmapCache;
    private final LruCache<String, String> urlCache;

    /**
     * The bitmap cache gets a quarter of the heap limit but never more than 16 MiB; a 256 MiB heap
     * gives 64 MiB, so the 16 MiB cap applies, while a 32 MiB heap gives 8 MiB.
     */
    public AlbumArtLoader() {
        App.getAppComponent().inject(this);
        final int maxCacheLimit = 16777216;
        int maxMem = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 4L);
        int calcCacheSize = Math.min(maxCacheLimit, maxMem);
        this.bitmapCache = new LruCache<String, Bitmap[]>(calcCacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap[] value) {
                return sizeOfEntry(key, value);
            }
            // Each entry weighs the byte total of the full bitmap plus its thumbnail, so the cache
            // limit counts bytes rather than entries.
            protected int sizeOfEntry(String key, Bitmap[] value) {
                return (value[0].getByteCount() + value[1].getByteCount());
            }
        };

        // With LruCache's default size of one per entry, this caps the URL cache at 1048576 tags.
        this.urlCache = new LruCache<>(1048576);
    }

    /**
     * A song's own artUrl skips the search; otherwise the author-derived tag is looked up in
     * urlCache, then searched with the image searcher and, if that finds nothing, with Flickr.
     */
    void loadArt(Song song) {
        String url;
        try {
            url = song.getArtUrl();
            if (url.isEmpty()) {
                String photoTag = MusicUtils.getAuthorName(song);
                String cached = this.urlCache.get(photoTag);
                if (cached != null) {
                    this.musicState.artUrl.setValue(cached);
                    return;
                } else {
                    Logger.skipLog(this, " tag " + photoTag);
                    url = this.imageSearcher.findImageUrl(photoTag);
                    if (url == null || url.isEmpty()) {
                        url = this.flickrSearch.findPhotoUrl(photoTag);
                        Logger.skipLog(this, " FlickrImageSearch " + url);
                    }
                    // An empty result is cached too, so a tag that found nothing returns "" at
                    // once next time; a null result makes LruCache.put throw, which the catch
                    // turns into "".
                    this.urlCache.put(photoTag, url);
                }
            }
            Logger.skipLog(this, " URL " + url);
            if (url != null && !url.isEmpty()) {
                // The download and resize run only once per URL while its pair stays cached.
                if (this.bitmapCache.get(url) == null) {
                    Bitmap bitmapOrg = BitmapUtils.downloadBitmap(url, 400, 400);
                    Bitmap minBitmap = BitmapUtils.fitBitmap(bitmapOrg, 200, 200);
                    Bitmap[] bitmapArray = {bitmapOrg, minBitmap};
                    this.bitmapCache.put(url, bitmapArray);
                }
                this.musicState.artUrl.setValue(url);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(this, " Exception " + e.getMessage());
        }
        // Reached when there is no URL or any exception occurs, so observers always get a value,
        // "" meaning no art.
        this.musicState.artUrl.setValue("");
    }

    public Bitmap getCachedBitmap(String key) {
        Bitmap[] art = this.bitmapCache.get(key);
        // Index 0 holds the full bitmap and index 1 the thumbnail fitted to 200 by 200.
        return art == null ? null : art[0];
    }

    public Bitmap getCachedThumbnail(String key) {
        Bitmap[] art = this.bitmapCache.get(key);
        return art == null ? null : art[1];
    }
}
