/*
 * Static setters that fill the three dependency fields of a BasePlaylistViewModel, each just
 * assigning its argument.
 */
package downloader.player.online.music.viewmodel;

import downloader.player.online.music.database.MusicState;
import downloader.player.online.music.database.PlaylistViewModel;
import downloader.player.online.music.player.PlayerController;

public final class PlaylistViewModelBinder {

    /**
     * MusicState is stored in the field named playerEvents.
     */
    public static void injectMusicState(BasePlaylistViewModel target, MusicState musicState) {
        target.playerEvents = musicState;
    }

    public static void injectPlayer(BasePlaylistViewModel target, PlayerController playerController) {
        target.playerController = playerController;
    }

    public static void injectPlaylistRepository(BasePlaylistViewModel target, PlaylistViewModel playlistRepository) {
        target.playlistRepository = playlistRepository;
    }
}
