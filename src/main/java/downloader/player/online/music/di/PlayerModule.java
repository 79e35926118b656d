/*
 * Creates the player-side objects PlaylistController, MusicPlayer, PlayerController,
 * PlayerNotification and MessageClient, each with a no-argument constructor and no shared state,
 * so the factories wrapping these methods return a fresh instance on every get(). Nothing is
 * passed in at construction, so anything these objects need must come from elsewhere, such as the
 * matching AppComponent.inject overloads.
 */
package downloader.player.online.music.di;

import downloader.player.online.music.player.MusicPlayer;
import downloader.player.online.music.player.PlayerController;
import downloader.player.online.music.player.PlayerNotification;
import downloader.player.online.music.player.PlaylistController;
import downloader.player.online.music.youtube.MessageClient;

public class PlayerModule {

    public PlaylistController createPlaylistController() {
        return new PlaylistController();
    }

    public MusicPlayer createMusicPlayer() {
        return new MusicPlayer();
    }

    public PlayerController createPlayerController() {
        return new PlayerController();
    }

    public PlayerNotification createPlayerNotification() {
        return new PlayerNotification();
    }

    public MessageClient createMessageClient() {
        return new MessageClient();
    }
}
