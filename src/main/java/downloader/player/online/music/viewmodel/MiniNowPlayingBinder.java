/*
 * Static setters that fill the package-private dependency fields of a MiniNowPlayingViewModel,
 * each assigning its argument to one field with no checks. Some target fields are named
 * differently from their parameters, so each method spells out its own mapping.
 */
package downloader.player.online.music.viewmodel;

import downloader.player.online.music.database.AppPreferences;
import downloader.player.online.music.database.MusicState;
import downloader.player.online.music.database.PlaylistViewModel;
import downloader.player.online.music.player.AlbumArtLoader;
import downloader.player.online.music.player.MusicPlayer;
import downloader.player.online.music.player.PlayerController;

/**
 * Field setters for MiniNowPlayingViewModel. They must all run inside inject, because the
 * constructor reads musicState right after it.
 */
public final class MiniNowPlayingBinder {

    /**
     * artCache backs the thumbnail and bitmap lookups in getArtDrawable.
     */
    public static void injectArtCache(MiniNowPlayingViewModel target, AlbumArtLoader artCache) {
        target.artCache = artCache;
    }

    public static void injectPreferences(MiniNowPlayingViewModel target, AppPreferences preferences) {
        target.preferences = preferences;
    }

    public static void injectPlaylistRepository(MiniNowPlayingViewModel target, PlaylistViewModel playlistRepository) {
        target.playlistRepository = playlistRepository;
    }

    /**
     * playback is the object the position-polling thread reads once a second.
     */
    public static void injectPlayback(MiniNowPlayingViewModel target, MusicPlayer playback) {
        target.playback = playback;
    }

    public static void injectMusicState(MiniNowPlayingViewModel target, MusicState musicState) {
        target.musicState = musicState;
    }

    /**
     * The PlayerController is stored in the field named player, which the skip, play and seek
     * handlers call.
     */
    public static void injectPlayer(MiniNowPlayingViewModel target, PlayerController playerController) {
        target.player = playerController;
    }
}
