/*
 * Assigns AlbumArtLoader's three injected fields directly, which works because the fields are
 * package-private and this class shares their package. The constructor injects first, so these
 * calls replace whatever the component supplied.
 */
package downloader.player.online.music.player;

import downloader.player.online.music.database.MusicState;
import downloader.player.online.music.youtube.FlickrSearcher;
import downloader.player.online.music.youtube.YahooImageSearcher;

/**
 * Setters for injecting fields.
 */
public final class AlbumArtLoaderFields {
  public static void setMusicState(AlbumArtLoader instance, MusicState musicState) {
    instance.musicState = musicState;
  }

  public static void setFlickrSearch(AlbumArtLoader instance, FlickrSearcher flickrSearch) {
    instance.flickrSearch = flickrSearch;
  }

  public static void setImageSearcher(AlbumArtLoader instance, YahooImageSearcher imageSearcher) {
    instance.imageSearcher = imageSearcher;
  }
}
