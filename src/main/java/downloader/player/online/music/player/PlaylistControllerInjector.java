package downloader.player.online.music.player;

/**
 * Static setters that write injected values into PlaylistController's package-visible fields,
 * storing each argument as given.
 */
public final class PlaylistControllerInjector {

    public static void setSettings( PlaylistController receiver, downloader.player.online.music.database.AppPreferences arg) {
        receiver.settings = arg;
    }

    public static void setPlayer( PlaylistController receiver, downloader.player.online.music.player.MusicPlayer arg) {
        receiver.player = arg;
    }

    public static void setStore( PlaylistController receiver, downloader.player.online.music.database.MusicState arg) {
        receiver.store = arg;
    }

}
