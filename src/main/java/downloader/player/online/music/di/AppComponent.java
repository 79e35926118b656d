/*
 * Declares the entry points for injecting into objects the rest of the app already holds, with one
 * void inject overload per receiving type across activities, services, adapters, dialogs,
 * fragments, view models, search clients and player parts. No method creates or returns anything,
 * so any effect falls on the instance passed in, and the class that implements this interface
 * decides what that effect is.
 */
package downloader.player.online.music.di;

import downloader.player.online.music.About;
import downloader.player.online.music.BaseMainActivity;
import downloader.player.online.music.DownloadService;
import downloader.player.online.music.MainActivity;
import downloader.player.online.music.OtherAppsActivity;
import downloader.player.online.music.SettingsActivity;
import downloader.player.online.music.SplashActivity;
import downloader.player.online.music.adapter.PlaylistAdapter;
import downloader.player.online.music.adapter.SongAdapter;
import downloader.player.online.music.database.PlaylistViewModel;
import downloader.player.online.music.database.SongViewModel;
import downloader.player.online.music.dialog.AddToPlaylistDialog;
import downloader.player.online.music.dialog.ConfirmDeleteDialog;
import downloader.player.online.music.dialog.FindSdDialog;
import downloader.player.online.music.dialog.InputDialog;
import downloader.player.online.music.dialog.RateDialog;
import downloader.player.online.music.fragments.BaseFragment;
import downloader.player.online.music.fragments.GeneralPreferenceFragment;
import downloader.player.online.music.fragments.MiniNowPlayingFragment;
import downloader.player.online.music.fragments.NowPlayingFragment;
import downloader.player.online.music.fragments.PagedSongListFragment;
import downloader.player.online.music.fragments.PlaylistFragment;
import downloader.player.online.music.fragments.PlaylistSongsFragment;
import downloader.player.online.music.fragments.SongListFragment;
import downloader.player.online.music.fragments.SoundCloudSongsFragment;
import downloader.player.online.music.fragments.VkSongsFragment;
import downloader.player.online.music.player.AlbumArtLoader;
import downloader.player.online.music.player.MusicPlayer;
import downloader.player.online.music.player.PlaybackQueue;
import downloader.player.online.music.player.PlayerController;
import downloader.player.online.music.player.PlayerNotification;
import downloader.player.online.music.player.PlayerService;
import downloader.player.online.music.player.PlaylistController;
import downloader.player.online.music.youtube.FlickrSearcher;
import downloader.player.online.music.youtube.MessageClient;
import downloader.player.online.music.youtube.VkSearcher;
import downloader.player.online.music.youtube.YoutubeSearchClient;
import downloader.player.online.music.viewmodel.BaseActivityViewModel;
import downloader.player.online.music.viewmodel.BasePlaylistViewModel;
import downloader.player.online.music.viewmodel.BaseSongViewModel;
import downloader.player.online.music.viewmodel.MiniNowPlayingViewModel;
import downloader.player.online.music.viewmodel.PlaylistPageViewModel;

/**
 * Overloads are chosen by the argument's static type at compile time. A reference declared as a
 * base type selects that base type's overload whatever the object's runtime class, and adding an
 * overload for a subtype rebinds existing calls of that static type the next time they are
 * compiled.
 */
public interface AppComponent {

    void inject(About about);

    void inject(DownloadService downloadService);

    void inject(MainActivity mainActivity);

    void inject(OtherAppsActivity otherAppsActivity);

    void inject(SettingsActivity settingsActivity);

    void inject(SplashActivity splashActivity);

    void inject(SongAdapter songAdapter);

    void inject(PlaylistAdapter playlistAdapter);

    /**
     * These database-package view models are separate overloads from BaseSongViewModel and
     * BasePlaylistViewModel further down, so the import at the call site decides which one a call
     * reaches.
     */
    void inject(SongViewModel songViewModel);

    void inject(PlaylistViewModel playlistViewModel);

    void inject(ConfirmDeleteDialog confirmDeleteDialog);

    void inject(FindSdDialog findSdCardDialog);

    void inject(InputDialog inputDialog);

    void inject(AddToPlaylistDialog addToPlaylistDialog);

    void inject(RateDialog rateDialog);

    /**
     * This sits beside the MainActivity overload: a call written as inject(this) inside
     * BaseMainActivity's own code binds here, because this has static type BaseMainActivity there.
     */
    void inject(BaseMainActivity baseMainActivity);

    /**
     * FlickrSearcher, MessageClient, VkSearcher and YoutubeSearchClient are constructed with no
     * arguments by EngineModule or PlayerModule, so nothing reaches them through construction.
     */
    void inject(FlickrSearcher flickrSearcher);

    void inject(MessageClient messageClient);

    void inject(VkSearcher vkSearcher);

    void inject(YoutubeSearchClient youtubeSearchClient);

    void inject(GeneralPreferenceFragment generalPreferenceFragment);

    void inject(MiniNowPlayingFragment miniNowPlayingFragment);

    void inject(NowPlayingFragment nowPlayingFragment);

    /**
     * The same static-type rule applies: inject(this) written in BaseFragment binds here for every
     * fragment object, while code typed as a concrete fragment such as SongListFragment binds to
     * that fragment's own overload.
     */
    void inject(BaseFragment baseFragment);

    void inject(SongListFragment songListFragment);

    void inject(PlaylistFragment playlistFragment);

    void inject(PlaylistSongsFragment playlistSongsFragment);

    void inject(SoundCloudSongsFragment soundCloudSongsFragment);

    void inject(VkSongsFragment vkSongsFragment);

    void inject(PagedSongListFragment pagedSongListFragment);

    void inject(PlayerService playerService);

    void inject(AlbumArtLoader albumArtLoader);

    /**
     * PlayerModule builds PlayerNotification, MusicPlayer, PlayerController and PlaylistController
     * with empty constructors, so these four overloads are where those instances can receive
     * collaborators after creation.
     */
    void inject(PlayerNotification playerNotification);

    void inject(MusicPlayer musicPlayer);

    void inject(PlayerController playerController);

    void inject(PlaylistController playlistController);

    void inject(PlaybackQueue playbackQueue);

    void inject(BaseActivityViewModel baseActivityViewModel);

    void inject(BasePlaylistViewModel basePlaylistViewModel);

    void inject(BaseSongViewModel baseSongViewModel);

    void inject(MiniNowPlayingViewModel miniNowPlayingViewModel);

    void inject(PlaylistPageViewModel playlistPageViewModel);
}
