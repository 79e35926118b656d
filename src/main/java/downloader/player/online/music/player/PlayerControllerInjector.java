/*
 * Static setters that write injected values into PlayerController's package-visible fields, one
 * per field, storing each argument as given.
 */
package downloader.player.online.music.player;

public final class PlayerControllerInjector {

    public static void setStore( PlayerController receiver, downloader.player.online.music.database.MusicState arg) {
        receiver.store = arg;
    }

    public static void setSettings( PlayerController receiver, downloader.player.online.music.database.AppPreferences arg) {
        receiver.settings = arg;
    }

    public static void setPlayer( PlayerController receiver, downloader.player.online.music.player.MusicPlayer arg) {
        receiver.player = arg;
    }

    public static void setPlaylist( PlayerController receiver, downloader.player.online.music.player.PlaylistController arg) {
        receiver.playlist = arg;
    }

}
