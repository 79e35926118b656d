/*
 * Static setters, one per SongViewModel dependency, each writing the given object into that
 * class's package-private field. They can reach those fields because both classes share the
 * package, and no argument is checked.
 */
package downloader.player.online.music.database;

import android.content.Context;

import downloader.player.online.music.player.PlayerController;
import downloader.player.online.music.youtube.SoundCloudSearcher;
import downloader.player.online.music.youtube.VkSearcher;
import downloader.player.online.music.youtube.YoutubeSearchClient;

public final class SongViewModelInjector {
   public static void injectPreferences(SongViewModel viewModel, AppPreferences preferences) {
      viewModel.preferences = preferences;
   }

   public static void injectPlayerController(SongViewModel viewModel, PlayerController playerController) {
      viewModel.playerController = playerController;
   }

   /**
    * The SongViewModel constructor dereferences state right after its inject call, so this setter
    * must have run by then for the constructor to succeed.
    */
   public static void injectState(SongViewModel viewModel, MusicState state) {
      viewModel.state = state;
   }

   public static void injectPlaylistViewModel(SongViewModel viewModel, PlaylistViewModel playlistViewModel) {
      viewModel.playlistViewModel = playlistViewModel;
   }

   public static void injectContext(SongViewModel viewModel, Context context) {
      viewModel.context = context;
   }

   public static void injectRemoteSource(SongViewModel viewModel, YoutubeSearchClient remoteSource) {
      viewModel.remoteSource = remoteSource;
   }

   public static void injectVkSearcher(SongViewModel viewModel, VkSearcher vkSearcher) {
      viewModel.vkSearcher = vkSearcher;
   }

   public static void injectSoundCloudSearcher(SongViewModel viewModel, SoundCloudSearcher soundCloudSearcher) {
      viewModel.soundCloudSearcher = soundCloudSearcher;
   }
}
