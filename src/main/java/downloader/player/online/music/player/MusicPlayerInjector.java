/*
 * Static setters that write injected values into MusicPlayer's package-visible fields, one setter
 * per field, with no checks: null is stored as given and a later call replaces an earlier value.
 */
package downloader.player.online.music.player;

import android.content.Context;

public final class MusicPlayerInjector {

    public static void setContext( MusicPlayer receiver, Context arg) {
        receiver.context = arg;
    }

    public static void setSettings( MusicPlayer receiver, downloader.player.online.music.database.AppPreferences arg) {
        receiver.settings = arg;
    }

    public static void setStore( MusicPlayer receiver, downloader.player.online.music.database.MusicState arg) {
        receiver.store = arg;
    }

    public static void setAlbumArtLoader( MusicPlayer receiver, downloader.player.online.music.player.AlbumArtLoader arg) {
        receiver.albumArtLoader = arg;
    }

    public static void setResolver( MusicPlayer receiver, downloader.player.online.music.youtube.SoundCloudSearcher arg) {
        receiver.resolver = arg;
    }

}
