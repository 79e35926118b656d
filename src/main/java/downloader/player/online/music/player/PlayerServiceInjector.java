/*
 * Static setters that write injected values into PlayerService's package-visible fields. Each
 * setter assigns its argument with no checks: null is stored as given and a later call replaces an
 * earlier value.
 */
package downloader.player.online.music.player;

import android.content.Context;

/**
 * Setter names do not match field names: playlist goes into sessionHelper and the notification
 * into notifier.
 */
public final class PlayerServiceInjector {

    public static void setPreferences( PlayerService receiver, downloader.player.online.music.database.AppPreferences arg) {
        receiver.preferences = arg;
    }

    public static void setPlaylist( PlayerService receiver, downloader.player.online.music.player.PlaylistController arg) {
        receiver.sessionHelper = arg;
    }

    public static void setStore( PlayerService receiver, downloader.player.online.music.database.MusicState arg) {
        receiver.store = arg;
    }

    public static void setContext( PlayerService receiver, Context arg) {
        receiver.context = arg;
    }

    public static void setPlayer( PlayerService receiver, downloader.player.online.music.player.MusicPlayer arg) {
        receiver.player = arg;
    }

    public static void setArtLoader( PlayerService receiver, downloader.player.online.music.player.AlbumArtLoader arg) {
        receiver.artLoader = arg;
    }

    public static void setNotification( PlayerService receiver, downloader.player.online.music.player.PlayerNotification arg) {
        receiver.notifier = arg;
    }

}
