/*
 * Static setters that fill the five dependency fields of a BaseSongViewModel, each assigning its
 * argument without checks.
 */
package downloader.player.online.music.viewmodel;

import downloader.player.online.music.database.AppPreferences;
import downloader.player.online.music.database.MusicState;
import downloader.player.online.music.database.PlaylistViewModel;
import downloader.player.online.music.database.SongViewModel;
import downloader.player.online.music.player.PlayerController;

/**
 * The field names differ from the parameter types. SongViewModel goes into musicSources.
 */
public final class SongViewModelBinder {

    public static void injectMusicState(BaseSongViewModel target, MusicState musicState) {
        // MusicState is stored as playerEvents, the field that playlist rows use to set
        // showNowPlaying.
        target.playerEvents = musicState;
    }

    public static void injectPlayer(BaseSongViewModel target, PlayerController playerController) {
        // The controller that rows call for play, toggle and queue actions.
        target.playerController = playerController;
    }

    public static void injectPreferences(BaseSongViewModel target, AppPreferences preferences) {
        target.preferences = preferences;
    }

    public static void injectLibraryRepository(BaseSongViewModel target, SongViewModel songViewModel) {
        target.musicSources = songViewModel;
    }

    public static void injectPlaylistRepository(BaseSongViewModel target, PlaylistViewModel playlistViewModel) {
        // The repository that rows use for playlists and that playlist rows also read for their
        // song list.
        target.playlistRepository = playlistViewModel;
    }
}
