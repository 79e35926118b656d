/*
 * Static setters that write injected values into PlayerNotification's package-visible fields,
 * storing each argument as given.
 */
package downloader.player.online.music.player;

import android.content.Context;

public final class PlayerNotificationInjector {

    public static void setStore( PlayerNotification receiver, downloader.player.online.music.database.MusicState arg) {
        receiver.store = arg;
    }

    public static void setArtLoader( PlayerNotification receiver, downloader.player.online.music.player.AlbumArtLoader arg) {
        receiver.artLoader = arg;
    }

    public static void setContext( PlayerNotification receiver, Context arg) {
        receiver.context = arg;
    }

}
