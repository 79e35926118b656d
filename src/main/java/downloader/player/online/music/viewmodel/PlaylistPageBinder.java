package downloader.player.online.music.viewmodel;

import downloader.player.online.music.database.MusicState;
import downloader.player.online.music.database.PlaylistViewModel;

/**
 * Field setters for PlaylistPageViewModel. musicState must be set before the constructor adds
 * its observer.
 */
public final class PlaylistPageBinder {

    public static void injectMusicState(PlaylistPageViewModel target, MusicState musicState) {
        target.musicState = musicState;
    }

    public static void injectPlaylistRepository(PlaylistPageViewModel target, PlaylistViewModel playlistRepository) {
        target.playlistRepository = playlistRepository;
    }
}
