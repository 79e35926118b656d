/*
 * Wires the app's object graph by hand in Dagger's style. A caller must run builder(), then
 * appModule(...), then build(); initialize then fills one DoubleCheck provider per binding from
 * AppModule, PlayerModule or EngineModule. Each public inject overload forwards to a private
 * inject method, which pulls shared instances from those providers and hands them to static setter
 * helpers on the target. So every activity, fragment, dialog, searcher and player piece injected
 * through one component shares the same MusicState, AppPreferences, SongViewModel and other
 * objects. The provider fields are written only in initialize, and the objects the providers hand
 * out get members only when they are passed back to an inject method.
 */
package downloader.player.online.music.di;

import android.app.Application;
import android.content.Context;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import downloader.player.online.music.About;
import downloader.player.online.music.AboutInjector;
import downloader.player.online.music.AdManager;
import downloader.player.online.music.BaseActivityInjector;
import downloader.player.online.music.BaseMainActivity;
import downloader.player.online.music.DownloadService;
import downloader.player.online.music.DownloadServiceInjector;
import downloader.player.online.music.MainActivity;
import downloader.player.online.music.MainActivityInjector;
import downloader.player.online.music.OtherAppsActivity;
import downloader.player.online.music.OtherAppsActivityInjector;
import downloader.player.online.music.SettingsActivity;
import downloader.player.online.music.SettingsActivityInjector;
import downloader.player.online.music.SplashActivity;
import downloader.player.online.music.SplashActivityInjector;
import downloader.player.online.music.adapter.PlaylistAdapter;
import downloader.player.online.music.adapter.PlaylistAdapterApplicationSetter;
import downloader.player.online.music.adapter.SongAdapter;
import downloader.player.online.music.adapter.SongAdapterApplicationSetter;
import downloader.player.online.music.database.AppPreferences;
import downloader.player.online.music.database.MusicState;
import downloader.player.online.music.database.PlaylistViewModel;
import downloader.player.online.music.database.PlaylistViewModelInjector;
import downloader.player.online.music.database.SongViewModel;
import downloader.player.online.music.database.SongViewModelInjector;
import downloader.player.online.music.database.ThemeHelper;
import downloader.player.online.music.dialog.AddToPlaylistDialog;
import downloader.player.online.music.dialog.AddToPlaylistDialogInjector;
import downloader.player.online.music.dialog.ConfirmDeleteDialog;
import downloader.player.online.music.dialog.ConfirmDeleteDialogInjector;
import downloader.player.online.music.dialog.FindSdDialog;
import downloader.player.online.music.dialog.InputDialog;
import downloader.player.online.music.dialog.InputDialogInjector;
import downloader.player.online.music.dialog.RateDialog;
import downloader.player.online.music.dialog.RateDialogInjector;
import downloader.player.online.music.fragments.BaseFragment;
import downloader.player.online.music.fragments.BaseFragmentInjector;
import downloader.player.online.music.fragments.GeneralPreferenceFragment;
import downloader.player.online.music.fragments.GeneralPreferenceFragmentInjector;
import downloader.player.online.music.fragments.MiniNowPlayingFragment;
import downloader.player.online.music.fragments.MiniNowPlayingFragmentInjector;
import downloader.player.online.music.fragments.NowPlayingFragment;
import downloader.player.online.music.fragments.NowPlayingFragmentInjector;
import downloader.player.online.music.fragments.PagedSongListFragment;
import downloader.player.online.music.fragments.PagedSongListFragmentInjector;
import downloader.player.online.music.fragments.PlaylistFragment;
import downloader.player.online.music.fragments.PlaylistFragmentInjector;
import downloader.player.online.music.fragments.PlaylistSongsFragment;
import downloader.player.online.music.fragments.PlaylistSongsFragmentInjector;
import downloader.player.online.music.fragments.SongListFragment;
import downloader.player.online.music.fragments.SoundCloudSongsFragment;
import downloader.player.online.music.fragments.SongListFragmentInjector;
import downloader.player.online.music.fragments.SoundCloudSongsFragmentInjector;
import downloader.player.online.music.fragments.VkSongsFragment;
import downloader.player.online.music.fragments.VkSongsFragmentInjector;
import downloader.player.online.music.player.AlbumArtLoader;
import downloader.player.online.music.player.AlbumArtLoaderFields;
import downloader.player.online.music.player.MusicPlayer;
import downloader.player.online.music.player.MusicPlayerInjector;
import downloader.player.online.music.player.PlaybackQueue;
import downloader.player.online.music.player.PlaybackQueueInjector;
import downloader.player.online.music.player.PlayerController;
import downloader.player.online.music.player.PlayerControllerInjector;
import downloader.player.online.music.player.PlayerNotification;
import downloader.player.online.music.player.PlayerNotificationInjector;
import downloader.player.online.music.player.PlayerService;
import downloader.player.online.music.player.PlayerServiceInjector;
import downloader.player.online.music.player.PlaylistController;
import downloader.player.online.music.player.PlaylistControllerInjector;
import downloader.player.online.music.youtube.FlickrSearcher;
import downloader.player.online.music.youtube.FlickrSearcherInjector;
import downloader.player.online.music.youtube.MessageClient;
import downloader.player.online.music.youtube.MessageClientInjector;
import downloader.player.online.music.youtube.SoundCloudSearcher;
import downloader.player.online.music.youtube.SuggestionFetcher;
import downloader.player.online.music.youtube.VkSearcher;
import downloader.player.online.music.youtube.VkSearcherInjector;
import downloader.player.online.music.youtube.YahooImageSearcher;
import downloader.player.online.music.youtube.YoutubeSearchClient;
import downloader.player.online.music.youtube.YoutubeSearchInjector;
import downloader.player.online.music.viewmodel.ActivityViewModelBinder;
import downloader.player.online.music.viewmodel.BaseActivityViewModel;
import downloader.player.online.music.viewmodel.BasePlaylistViewModel;
import downloader.player.online.music.viewmodel.BaseSongViewModel;
import downloader.player.online.music.viewmodel.MiniNowPlayingBinder;
import downloader.player.online.music.viewmodel.MiniNowPlayingViewModel;
import downloader.player.online.music.viewmodel.PlaylistPageBinder;
import downloader.player.online.music.viewmodel.PlaylistPageViewModel;
import downloader.player.online.music.viewmodel.PlaylistViewModelBinder;
import downloader.player.online.music.viewmodel.SongViewModelBinder;

/**
 * All of its state is the set of provider fields, which are assigned once inside the constructor's
 * call to initialize and never replaced afterwards.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Field names follow the provided type, except storageProvider, which yields AppPreferences.
   */
  private Provider<Context> contextProvider;

  /**
   * The most widely shared binding: activities, fragments, dialogs, searchers and player classes
   * all read AppPreferences from this one provider.
   */
  private Provider<AppPreferences> storageProvider;

  /**
   * Every class below that takes a state, store or player-events collaborator gets this one
   * MusicState object, so a change made through one of them is seen by all.
   */
  private Provider<MusicState> musicStateProvider;

  /**
   * Built from playerModule; it is the same instance given to activities as the message client and
   * to RateDialog as its feedback sender.
   */
  private Provider<MessageClient> messageClientProvider;

  /**
   * One SongViewModel serves as the activities' tab states, the base song view model's library
   * repository and the dialogs' song store.
   */
  private Provider<SongViewModel> songViewModelProvider;

  private Provider<PlaylistViewModel> playlistViewModelProvider;

  /**
   * From engineModule; activities use it directly, and the YouTube, VK, Flickr and message clients
   * receive it as their fetcher.
   */
  private Provider<SuggestionFetcher> suggestionFetcherProvider;

  private Provider<ThemeHelper> themeHelperProvider;

  /**
   * MainActivity and InputDialog get the same AdManager from here.
   */
  private Provider<AdManager> adManagerProvider;

  private Provider<FlickrSearcher> flickrSearcherProvider;

  private Provider<YahooImageSearcher> yahooImageSearcherProvider;

  /**
   * From playerModule; SongViewModel and the mini-player, song and playlist view models all share
   * this controller.
   */
  private Provider<PlayerController> playerControllerProvider;

  private Provider<YoutubeSearchClient> youtubeSearchClientProvider;

  private Provider<VkSearcher> vkSearcherProvider;

  private Provider<SoundCloudSearcher> soundCloudSearcherProvider;

  /**
   * Yields the Application object, not just a Context; the adapters and several fragments take
   * this type.
   */
  private Provider<Application> applicationProvider;

  /**
   * One MusicPlayer is shared by PlayerController, PlaylistController, PlaybackQueue,
   * PlayerService and the mini-player view model.
   */
  private Provider<MusicPlayer> musicPlayerProvider;

  private Provider<AlbumArtLoader> albumArtLoaderProvider;

  /**
   * The PlaylistController given both to PlayerController as its playlist and to PlayerService.
   */
  private Provider<PlaylistController> playlistControllerProvider;

  /**
   * Read only by PlayerService injection.
   */
  private Provider<PlayerNotification> playerNotificationProvider;

  /**
   * Private, so a component can only come from Builder.build, after the module checks there have
   * run.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Every call returns a new Builder, and each build() from it gives a component with its own
   * separate set of singletons.
   */
  public static Builder builder() {
    return new Builder();
  }

  // Every binding is wrapped in a double-checked provider, so each instance is created once.
  private void initialize(final Builder builder) {
    // Nothing is constructed here; DoubleCheck defers each module call to the first get().
    // contextProvider must be assigned first because storageProvider, themeHelperProvider,
    // adManagerProvider and soundCloudSearcherProvider capture this field when their factories are made.
    // Reordering would capture null and fail only on that binding's first get().
    this.contextProvider = DoubleCheck.provider(ContextFactory.create(builder.appModule));
    // Must come before themeHelperProvider and soundCloudSearcherProvider, which capture storageProvider when
    // they are created.
    this.storageProvider = DoubleCheck.provider(AppPreferencesFactory.create(builder.appModule, this.contextProvider));
    // Takes no other provider, so where it sits in this method does not matter.
    this.musicStateProvider = DoubleCheck.provider(MusicStateFactory.create(builder.appModule));
    // playerModule is never null here because build() creates a default one when it is missing.
    this.messageClientProvider = DoubleCheck.provider(MessageClientFactory.create(builder.playerModule));
    this.songViewModelProvider = DoubleCheck.provider(SongViewModelFactory.create(builder.appModule));
    this.playlistViewModelProvider = DoubleCheck.provider(PlaylistViewModelFactory.create(builder.appModule));
    // engineModule is filled in the same way by build() when not set.
    this.suggestionFetcherProvider = DoubleCheck.provider(SuggestionFetcherFactory.create(builder.engineModule));
    // Reads both contextProvider and storageProvider as they stand now, which is why both are
    // assigned above.
    this.themeHelperProvider =
        DoubleCheck.provider(
            ThemeHelperFactory.create(
                builder.appModule, this.contextProvider, this.storageProvider));
    // On its first get() this calls AppModule.provideAdManager with the shared Context. Because of the
    // DoubleCheck wrapper, provideAdManager runs at most once for this component.
    this.adManagerProvider =
        DoubleCheck.provider(AdManagerFactory.create(builder.appModule, this.contextProvider));
    // FlickrSearcher and YahooImageSearcher below are built only to be handed to AlbumArtLoader
    // through inject(AlbumArtLoader).
    this.flickrSearcherProvider = DoubleCheck.provider(FlickrSearcherFactory.create(builder.engineModule));
    this.yahooImageSearcherProvider = DoubleCheck.provider(YahooImageSearcherFactory.create(builder.engineModule));
    // Only the module builds this controller; it gets its store, settings, player and playlist
    // only through inject(PlayerController).
    this.playerControllerProvider = DoubleCheck.provider(PlayerControllerFactory.create(builder.playerModule));
    // The YouTube client is also reached through injectSongViewModel and injectPlaylistViewModel
    // as their remote source.
    this.youtubeSearchClientProvider = DoubleCheck.provider(YoutubeSearchClientFactory.create(builder.engineModule));
    this.vkSearcherProvider = DoubleCheck.provider(VkSearcherFactory.create(builder.engineModule));
    // Like themeHelperProvider, it reads contextProvider and storageProvider at this point, so
    // those two must stay above it.
    this.soundCloudSearcherProvider =
        DoubleCheck.provider(
            SoundCloudSearcherFactory.create(
                builder.engineModule, this.contextProvider, this.storageProvider));
    // Uses appModule, which build() requires, so this factory always has a module.
    this.applicationProvider = DoubleCheck.provider(ApplicationFactory.create(builder.appModule));
    // Built through playerModule; its own collaborators arrive only through inject(MusicPlayer).
    this.musicPlayerProvider = DoubleCheck.provider(MusicPlayerFactory.create(builder.playerModule));
    // provideAlbumArtLoader returns a plain new AlbumArtLoader. This component never passes that
    // instance through injectAlbumArtLoader, so its fields stay unset unless some caller hands it
    // to inject(AlbumArtLoader).
    this.albumArtLoaderProvider = DoubleCheck.provider(AlbumArtLoaderFactory.create(builder.appModule));
    // The last two take no other provider, so new bindings can be added after them without
    // ordering concerns.
    this.playlistControllerProvider = DoubleCheck.provider(PlaylistControllerFactory.create(builder.playerModule));
    this.playerNotificationProvider = DoubleCheck.provider(PlayerNotificationFactory.create(builder.playerModule));
  }

  /**
   * Covers instances typed as the base activity; subclasses with their own overload below get
   * extra fields as well.
   */
  @Override
  public void inject(BaseMainActivity activity) {
    injectBaseActivity(activity);
  }

  /**
   * Dispatches on the static type: a MainActivity reference lands here and receives ThemeHelper
   * and AdManager besides the base fields.
   */
  @Override
  public void inject(MainActivity activity) {
    injectMainActivity(activity);
  }

  @Override
  public void inject(About about) {
    injectAbout(about);
  }

  @Override
  public void inject(OtherAppsActivity activity) {
    injectOtherAppsActivity(activity);
  }

  /**
   * The splash screen gets the same shared objects as the main activity, so state it prepares is
   * visible once the main screen injects.
   */
  @Override
  public void inject(SplashActivity activity) {
    injectSplashActivity(activity);
  }

  /**
   * Sets fields on the instance passed in. This is the only path by which the AlbumArtLoader from
   * albumArtLoaderProvider gets its collaborators.
   */
  @Override
  public void inject(AlbumArtLoader loader) {
    injectAlbumArtLoader(loader);
  }

  /**
   * Injects whatever SongViewModel is passed. The instance that songViewModelProvider hands to other
   * classes is touched only if that same object is passed here.
   */
  @Override
  public void inject(SongViewModel songViewModel) {
    injectSongViewModel(songViewModel);
  }

  @Override
  public void inject(PlaylistViewModel playlistViewModel) {
    injectPlaylistViewModel(playlistViewModel);
  }

  @Override
  public void inject(PlaylistAdapter adapter) {
    injectPlaylistAdapter(adapter);
  }

  @Override
  public void inject(SongAdapter adapter) {
    injectSongAdapter(adapter);
  }

  @Override
  public void inject(BaseFragment fragment) {
    injectBaseFragment(fragment);
  }

  @Override
  public void inject(MiniNowPlayingFragment fragment) {
    injectMiniNowPlayingFragment(fragment);
  }

  @Override
  public void inject(NowPlayingFragment fragment) {
    injectNowPlayingFragment(fragment);
  }

  @Override
  public void inject(PlaylistFragment fragment) {
    injectPlaylistFragment(fragment);
  }

  @Override
  public void inject(VkSongsFragment fragment) {
    injectVkSongsFragment(fragment);
  }

  @Override
  public void inject(PagedSongListFragment fragment) {
    injectPagedSongListFragment(fragment);
  }

  @Override
  public void inject(SoundCloudSongsFragment fragment) {
    injectSoundCloudSongsFragment(fragment);
  }

  @Override
  public void inject(SongListFragment fragment) {
    injectSongListFragment(fragment);
  }

  @Override
  public void inject(PlaylistSongsFragment fragment) {
    injectPlaylistSongsFragment(fragment);
  }

  @Override
  public void inject(GeneralPreferenceFragment fragment) {
    injectGeneralPreferenceFragment(fragment);
  }

  @Override
  public void inject(PlaylistPageViewModel playlistPageViewModel) {
    injectPlaylistPageViewModel(playlistPageViewModel);
  }

  @Override
  public void inject(MiniNowPlayingViewModel miniNowPlayingViewModel) {
    injectMiniNowPlayingViewModel(miniNowPlayingViewModel);
  }

  @Override
  public void inject(BaseSongViewModel baseSongViewModel) {
    injectBaseSongViewModel(baseSongViewModel);
  }

  @Override
  public void inject(BasePlaylistViewModel basePlaylistViewModel) {
    injectBasePlaylistViewModel(basePlaylistViewModel);
  }

  @Override
  public void inject(BaseActivityViewModel baseActivityViewModel) {
    injectBaseActivityViewModel(baseActivityViewModel);
  }

  /**
   * The PlayerController that playerControllerProvider hands out is not injected automatically. Its store,
   * settings, player and playlist are set only when it is passed here.
   */
  @Override
  public void inject(PlayerController playerController) {
    injectPlayerController(playerController);
  }

  @Override
  public void inject(SettingsActivity activity) {
    injectSettingsActivity(activity);
  }

  @Override
  public void inject(DownloadService service) {
    injectDownloadService(service);
  }

  /**
   * Kept so callers can inject every dialog the same way even though this one needs nothing.
   */
  @Override
  public void inject(FindSdDialog dialog) {
    // No members to inject.
  }

  @Override
  public void inject(ConfirmDeleteDialog dialog) {
    injectConfirmDeleteDialog(dialog);
  }

  @Override
  public void inject(InputDialog dialog) {
    injectInputDialog(dialog);
  }

  @Override
  public void inject(AddToPlaylistDialog dialog) {
    injectAddToPlaylistDialog(dialog);
  }

  @Override
  public void inject(RateDialog dialog) {
    injectRateDialog(dialog);
  }

  @Override
  public void inject(YoutubeSearchClient youtubeSearcher) {
    injectYoutubeSearchClient(youtubeSearcher);
  }

  @Override
  public void inject(VkSearcher vkSearcher) {
    injectVkSearcher(vkSearcher);
  }

  @Override
  public void inject(FlickrSearcher flickrSearcher) {
    injectFlickrSearcher(flickrSearcher);
  }

  @Override
  public void inject(MessageClient feedbackSender) {
    injectMessageClient(feedbackSender);
  }

  @Override
  public void inject(MusicPlayer musicPlayer) {
    injectMusicPlayer(musicPlayer);
  }

  @Override
  public void inject(PlaylistController controller) {
    injectPlaylistController(controller);
  }

  @Override
  public void inject(PlaybackQueue playbackQueue) {
    injectPlaybackQueue(playbackQueue);
  }

  @Override
  public void inject(PlayerService service) {
    injectPlayerService(service);
  }

  @Override
  public void inject(PlayerNotification playerNotification) {
    injectPlayerNotification(playerNotification);
  }

  /**
   * Each get() builds its object on the first call and returns that same object afterwards, so the
   * first activity injected may trigger construction of all six.
   */
  private BaseMainActivity injectBaseActivity(BaseMainActivity instance) {
    BaseActivityInjector.setPreferences(instance, storageProvider.get());
    BaseActivityInjector.setAppState(instance, musicStateProvider.get());
    BaseActivityInjector.setMessageClient(instance, messageClientProvider.get());
    BaseActivityInjector.setTabStates(instance, songViewModelProvider.get());
    BaseActivityInjector.setPlaylistViewModel(instance, playlistViewModelProvider.get());
    BaseActivityInjector.setSuggestionFetcher(instance, suggestionFetcherProvider.get());
    return instance;
  }

  /**
   * Repeats the six base setters rather than calling injectBaseActivity, then adds ThemeHelper and
   * AdManager; a new base field must be added here, in injectBaseActivity and in
   * injectSplashActivity.
   */
  private MainActivity injectMainActivity(MainActivity instance) {
    BaseActivityInjector.setPreferences(instance, storageProvider.get());
    BaseActivityInjector.setAppState(instance, musicStateProvider.get());
    BaseActivityInjector.setMessageClient(instance, messageClientProvider.get());
    BaseActivityInjector.setTabStates(instance, songViewModelProvider.get());
    BaseActivityInjector.setPlaylistViewModel(instance, playlistViewModelProvider.get());
    BaseActivityInjector.setSuggestionFetcher(instance, suggestionFetcherProvider.get());
    MainActivityInjector.setSettings(instance, themeHelperProvider.get());
    MainActivityInjector.setAdManager(instance, adManagerProvider.get());
    return instance;
  }

  /**
   * Gets ThemeHelper and AppPreferences only, with no player or view model objects.
   */
  private About injectAbout(About instance) {
    AboutInjector.setSettings(instance, themeHelperProvider.get());
    AboutInjector.setPreferences(instance, storageProvider.get());
    return instance;
  }

  /**
   * The SuggestionFetcher is passed in as the repository.
   */
  private OtherAppsActivity injectOtherAppsActivity(OtherAppsActivity instance) {
    OtherAppsActivityInjector.setSettings(instance, themeHelperProvider.get());
    OtherAppsActivityInjector.setRepository(instance, suggestionFetcherProvider.get());
    return instance;
  }

  /**
   * Uses its own injector helper for the same six shared objects as the base activity plus
   * ThemeHelper, so it does not follow changes to BaseActivityInjector.
   */
  private SplashActivity injectSplashActivity(SplashActivity instance) {
    SplashActivityInjector.setPreferences(instance, storageProvider.get());
    SplashActivityInjector.setMessageClient(instance, messageClientProvider.get());
    SplashActivityInjector.setSettings(instance, themeHelperProvider.get());
    SplashActivityInjector.setAppState(instance, musicStateProvider.get());
    SplashActivityInjector.setTabStates(instance, songViewModelProvider.get());
    SplashActivityInjector.setPlaylistViewModel(instance, playlistViewModelProvider.get());
    SplashActivityInjector.setSuggestionFetcher(instance, suggestionFetcherProvider.get());
    return instance;
  }

  /**
   * Wires the shared MusicState plus the Flickr and Yahoo image searchers; it runs only for a
   * loader passed to inject(AlbumArtLoader).
   */
  private AlbumArtLoader injectAlbumArtLoader(AlbumArtLoader instance) {
    AlbumArtLoaderFields.setMusicState(instance, musicStateProvider.get());
    AlbumArtLoaderFields.setFlickrSearch(instance, flickrSearcherProvider.get());
    AlbumArtLoaderFields.setImageSearcher(instance, yahooImageSearcherProvider.get());
    return instance;
  }

  /**
   * The widest view-model wiring: preferences, player controller, state, playlist view model,
   * Context, and the YouTube, VK and SoundCloud searchers; the YouTube client goes in as the
   * remote source.
   */
  private SongViewModel injectSongViewModel(SongViewModel instance) {
    SongViewModelInjector.injectPreferences(instance, storageProvider.get());
    SongViewModelInjector.injectPlayerController(instance, playerControllerProvider.get());
    SongViewModelInjector.injectState(instance, musicStateProvider.get());
    SongViewModelInjector.injectPlaylistViewModel(instance, playlistViewModelProvider.get());
    SongViewModelInjector.injectContext(instance, contextProvider.get());
    SongViewModelInjector.injectRemoteSource(instance, youtubeSearchClientProvider.get());
    SongViewModelInjector.injectVkSearcher(instance, vkSearcherProvider.get());
    SongViewModelInjector.injectSoundCloudSearcher(instance, soundCloudSearcherProvider.get());
    return instance;
  }

  /**
   * A subset of the song view model's wiring: no player controller and only the YouTube client as
   * remote source.
   */
  private PlaylistViewModel injectPlaylistViewModel(PlaylistViewModel instance) {
    PlaylistViewModelInjector.injectPreferences(instance, storageProvider.get());
    PlaylistViewModelInjector.injectState(instance, musicStateProvider.get());
    PlaylistViewModelInjector.injectRemoteSource(instance, youtubeSearchClientProvider.get());
    PlaylistViewModelInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  /**
   * Both adapters receive only the Application.
   */
  private PlaylistAdapter injectPlaylistAdapter(PlaylistAdapter instance) {
    PlaylistAdapterApplicationSetter.setApplication(instance, applicationProvider.get());
    return instance;
  }

  private SongAdapter injectSongAdapter(SongAdapter instance) {
    SongAdapterApplicationSetter.setApplication(instance, applicationProvider.get());
    return instance;
  }

  /**
   * Every fragment injector below starts with these two BaseFragmentInjector calls, except the
   * preference fragment.
   */
  private BaseFragment injectBaseFragment(BaseFragment instance) {
    BaseFragmentInjector.injectSettings(instance, storageProvider.get());
    BaseFragmentInjector.injectAppState(instance, musicStateProvider.get());
    return instance;
  }

  /**
   * The mini and full now-playing fragments add only the Application on top of the base pair.
   */
  private MiniNowPlayingFragment injectMiniNowPlayingFragment(MiniNowPlayingFragment instance) {
    BaseFragmentInjector.injectSettings(instance, storageProvider.get());
    BaseFragmentInjector.injectAppState(instance, musicStateProvider.get());
    MiniNowPlayingFragmentInjector.injectApplication(instance, applicationProvider.get());
    return instance;
  }

  private NowPlayingFragment injectNowPlayingFragment(NowPlayingFragment instance) {
    BaseFragmentInjector.injectSettings(instance, storageProvider.get());
    BaseFragmentInjector.injectAppState(instance, musicStateProvider.get());
    NowPlayingFragmentInjector.injectApplication(instance, applicationProvider.get());
    return instance;
  }

  /**
   * Playlist screens get the shared PlaylistViewModel, so edits made on one playlist screen reach
   * the others holding it.
   */
  private PlaylistFragment injectPlaylistFragment(PlaylistFragment instance) {
    BaseFragmentInjector.injectSettings(instance, storageProvider.get());
    BaseFragmentInjector.injectAppState(instance, musicStateProvider.get());
    PlaylistFragmentInjector.injectViewModel(instance, playlistViewModelProvider.get());
    return instance;
  }

  private VkSongsFragment injectVkSongsFragment(VkSongsFragment instance) {
    BaseFragmentInjector.injectSettings(instance, storageProvider.get());
    BaseFragmentInjector.injectAppState(instance, musicStateProvider.get());
    // VkSongsFragment, PagedSongListFragment, SoundCloudSongsFragment and SongListFragment all
    // receive the one shared SongViewModel, so state set through one list is visible in the others.
    VkSongsFragmentInjector.injectViewModel(instance, songViewModelProvider.get());
    return instance;
  }

  private PagedSongListFragment injectPagedSongListFragment(PagedSongListFragment instance) {
    BaseFragmentInjector.injectSettings(instance, storageProvider.get());
    BaseFragmentInjector.injectAppState(instance, musicStateProvider.get());
    PagedSongListFragmentInjector.injectViewModel(instance, songViewModelProvider.get());
    return instance;
  }

  /**
   * Like the other song lists, it is given the shared SongViewModel rather than a new one.
   */
  private SoundCloudSongsFragment injectSoundCloudSongsFragment(SoundCloudSongsFragment instance) {
    BaseFragmentInjector.injectSettings(instance, storageProvider.get());
    BaseFragmentInjector.injectAppState(instance, musicStateProvider.get());
    SoundCloudSongsFragmentInjector.injectViewModel(instance, songViewModelProvider.get());
    return instance;
  }

  private SongListFragment injectSongListFragment(SongListFragment instance) {
    BaseFragmentInjector.injectSettings(instance, storageProvider.get());
    BaseFragmentInjector.injectAppState(instance, musicStateProvider.get());
    SongListFragmentInjector.injectViewModel(instance, songViewModelProvider.get());
    return instance;
  }

  /**
   * Gets both the shared PlaylistViewModel and the Application.
   */
  private PlaylistSongsFragment injectPlaylistSongsFragment(PlaylistSongsFragment instance) {
    BaseFragmentInjector.injectSettings(instance, storageProvider.get());
    BaseFragmentInjector.injectAppState(instance, musicStateProvider.get());
    PlaylistSongsFragmentInjector.injectViewModel(instance, playlistViewModelProvider.get());
    PlaylistSongsFragmentInjector.injectApp(instance, applicationProvider.get());
    return instance;
  }

  /**
   * Uses its own injector for settings instead of BaseFragmentInjector and receives no MusicState.
   */
  private GeneralPreferenceFragment injectGeneralPreferenceFragment(
      GeneralPreferenceFragment instance) {
    GeneralPreferenceFragmentInjector.injectSettings(instance, storageProvider.get());
    GeneralPreferenceFragmentInjector.injectPlaylistViewModel(instance, playlistViewModelProvider.get());
    return instance;
  }

  /**
   * The PlaylistViewModel is handed in as the playlist repository, next to MusicState.
   */
  private PlaylistPageViewModel injectPlaylistPageViewModel(PlaylistPageViewModel instance) {
    PlaylistPageBinder.injectMusicState(instance, musicStateProvider.get());
    PlaylistPageBinder.injectPlaylistRepository(instance, playlistViewModelProvider.get());
    return instance;
  }

  /**
   * Draws on six singletons, including the MusicPlayer from musicPlayerProvider and the AlbumArtLoader
   * from albumArtLoaderProvider. The first call can construct all of them.
   */
  private MiniNowPlayingViewModel injectMiniNowPlayingViewModel(MiniNowPlayingViewModel instance) {
    MiniNowPlayingBinder.injectMusicState(instance, musicStateProvider.get());
    MiniNowPlayingBinder.injectPlayer(instance, playerControllerProvider.get());
    MiniNowPlayingBinder.injectPreferences(instance, storageProvider.get());
    MiniNowPlayingBinder.injectPlaylistRepository(instance, playlistViewModelProvider.get());
    MiniNowPlayingBinder.injectPlayback(instance, musicPlayerProvider.get());
    MiniNowPlayingBinder.injectArtCache(instance, albumArtLoaderProvider.get());
    return instance;
  }

  /**
   * The shared SongViewModel is passed as the library repository and the PlaylistViewModel as the
   * playlist repository.
   */
  private BaseSongViewModel injectBaseSongViewModel(BaseSongViewModel instance) {
    SongViewModelBinder.injectMusicState(instance, musicStateProvider.get());
    SongViewModelBinder.injectPlayer(instance, playerControllerProvider.get());
    SongViewModelBinder.injectPreferences(instance, storageProvider.get());
    SongViewModelBinder.injectLibraryRepository(instance, songViewModelProvider.get());
    SongViewModelBinder.injectPlaylistRepository(instance, playlistViewModelProvider.get());
    return instance;
  }

  /**
   * Playlist view models get state, player controller and playlist repository, but no preferences.
   */
  private BasePlaylistViewModel injectBasePlaylistViewModel(BasePlaylistViewModel instance) {
    PlaylistViewModelBinder.injectMusicState(instance, musicStateProvider.get());
    PlaylistViewModelBinder.injectPlayer(instance, playerControllerProvider.get());
    PlaylistViewModelBinder.injectPlaylistRepository(instance, playlistViewModelProvider.get());
    return instance;
  }

  /**
   * Only MusicState is injected here.
   */
  private BaseActivityViewModel injectBaseActivityViewModel(BaseActivityViewModel instance) {
    ActivityViewModelBinder.injectMusicState(instance, musicStateProvider.get());
    return instance;
  }

  /**
   * MusicState goes in as the store and the PlaylistController as the playlist; on the first call
   * this can also build the MusicPlayer and PlaylistController singletons.
   */
  private PlayerController injectPlayerController(PlayerController instance) {
    PlayerControllerInjector.setStore(instance, musicStateProvider.get());
    PlayerControllerInjector.setSettings(instance, storageProvider.get());
    PlayerControllerInjector.setPlayer(instance, musicPlayerProvider.get());
    PlayerControllerInjector.setPlaylist(instance, playlistControllerProvider.get());
    return instance;
  }

  /**
   * Only ThemeHelper is injected.
   */
  private SettingsActivity injectSettingsActivity(SettingsActivity instance) {
    SettingsActivityInjector.setSettings(instance, themeHelperProvider.get());
    return instance;
  }

  /**
   * The SoundCloud resolver is the SoundCloudSearcher singleton from soundCloudSearcherProvider,
   * which was built with the shared Context and AppPreferences.
   */
  private DownloadService injectDownloadService(DownloadService instance) {
    DownloadServiceInjector.setSettings(instance, storageProvider.get());
    DownloadServiceInjector.setSoundCloudResolver(instance, soundCloudSearcherProvider.get());
    DownloadServiceInjector.setContext(instance, contextProvider.get());
    DownloadServiceInjector.setAppState(instance, musicStateProvider.get());
    return instance;
  }

  /**
   * Gets both stores, so a delete can act on playlists and songs through the shared view models.
   */
  private ConfirmDeleteDialog injectConfirmDeleteDialog(ConfirmDeleteDialog instance) {
    ConfirmDeleteDialogInjector.injectPlaylistStore(instance, playlistViewModelProvider.get());
    ConfirmDeleteDialogInjector.injectSongStore(instance, songViewModelProvider.get());
    return instance;
  }

  /**
   * Has the most dialog fields: both stores, AppPreferences as storage settings, ThemeHelper and
   * the AdManager shared with MainActivity.
   */
  private InputDialog injectInputDialog(InputDialog instance) {
    InputDialogInjector.injectPlaylistStore(instance, playlistViewModelProvider.get());
    InputDialogInjector.injectSongStore(instance, songViewModelProvider.get());
    InputDialogInjector.injectStorageSettings(instance, storageProvider.get());
    InputDialogInjector.injectThemeHelper(instance, themeHelperProvider.get());
    InputDialogInjector.injectAdManager(instance, adManagerProvider.get());
    return instance;
  }

  /**
   * Only the PlaylistViewModel, as the playlist manager.
   */
  private AddToPlaylistDialog injectAddToPlaylistDialog(AddToPlaylistDialog instance) {
    AddToPlaylistDialogInjector.injectPlaylistManager(instance, playlistViewModelProvider.get());
    return instance;
  }

  /**
   * The feedback sender is the MessageClient singleton also held by the activities.
   */
  private RateDialog injectRateDialog(RateDialog instance) {
    RateDialogInjector.injectSettings(instance, storageProvider.get());
    RateDialogInjector.injectFeedbackSender(instance, messageClientProvider.get());
    return instance;
  }

  /**
   * AppPreferences is passed as the page-token store, so token state lives in the same preferences
   * object as the settings.
   */
  private YoutubeSearchClient injectYoutubeSearchClient(YoutubeSearchClient instance) {
    YoutubeSearchInjector.setFetcher(instance, suggestionFetcherProvider.get());
    YoutubeSearchInjector.setMusicState(instance, musicStateProvider.get());
    YoutubeSearchInjector.setPageTokens(instance, storageProvider.get());
    YoutubeSearchInjector.setContext(instance, contextProvider.get());
    return instance;
  }

  /**
   * Also uses AppPreferences, as its search state, along with Context and the shared fetcher.
   */
  private VkSearcher injectVkSearcher(VkSearcher instance) {
    VkSearcherInjector.setSearchState(instance, storageProvider.get());
    VkSearcherInjector.setContext(instance, contextProvider.get());
    VkSearcherInjector.setFetcher(instance, suggestionFetcherProvider.get());
    return instance;
  }

  /**
   * Both the Flickr searcher and the message client get only the shared SuggestionFetcher.
   */
  private FlickrSearcher injectFlickrSearcher(FlickrSearcher instance) {
    FlickrSearcherInjector.setFetcher(instance, suggestionFetcherProvider.get());
    return instance;
  }

  private MessageClient injectMessageClient(MessageClient instance) {
    MessageClientInjector.setFetcher(instance, suggestionFetcherProvider.get());
    return instance;
  }

  /**
   * The song cache is the AlbumArtLoader from albumArtLoaderProvider, and the resolver is the
   * SoundCloudSearcher from soundCloudSearcherProvider.
   */
  private MusicPlayer injectMusicPlayer(MusicPlayer instance) {
    MusicPlayerInjector.setContext(instance, contextProvider.get());
    MusicPlayerInjector.setSettings(instance, storageProvider.get());
    MusicPlayerInjector.setStore(instance, musicStateProvider.get());
    MusicPlayerInjector.setAlbumArtLoader(instance, albumArtLoaderProvider.get());
    MusicPlayerInjector.setResolver(instance, soundCloudSearcherProvider.get());
    return instance;
  }

  /**
   * Gets the same MusicPlayer and MusicState that PlayerController and PlayerService receive.
   */
  private PlaylistController injectPlaylistController(PlaylistController instance) {
    PlaylistControllerInjector.setSettings(instance, storageProvider.get());
    PlaylistControllerInjector.setPlayer(instance, musicPlayerProvider.get());
    PlaylistControllerInjector.setStore(instance, musicStateProvider.get());
    return instance;
  }

  /**
   * The MusicPlayer goes in as the playback engine and MusicState as the player-events source.
   */
  private PlaybackQueue injectPlaybackQueue(PlaybackQueue instance) {
    PlaybackQueueInjector.setContext(instance, contextProvider.get());
    PlaybackQueueInjector.setPreferences(instance, storageProvider.get());
    PlaybackQueueInjector.setPlaybackEngine(instance, musicPlayerProvider.get());
    PlaybackQueueInjector.setPlayerEvents(instance, musicStateProvider.get());
    return instance;
  }

  /**
   * Receives seven collaborators, including the PlayerNotification from playerNotificationProvider. That
   * notification is not injected by this call; it is injected only by passing it to
   * inject(PlayerNotification).
   */
  private PlayerService injectPlayerService(PlayerService instance) {
    // Every collaborator here is a component singleton, so the service works on the same player,
    // playlist and art loader objects as the UI side.
    PlayerServiceInjector.setPreferences(instance, storageProvider.get());
    PlayerServiceInjector.setPlaylist(instance, playlistControllerProvider.get());
    PlayerServiceInjector.setStore(instance, musicStateProvider.get());
    PlayerServiceInjector.setContext(instance, contextProvider.get());
    PlayerServiceInjector.setPlayer(instance, musicPlayerProvider.get());
    PlayerServiceInjector.setArtLoader(instance, albumArtLoaderProvider.get());
    PlayerServiceInjector.setNotification(instance, playerNotificationProvider.get());
    return instance;
  }

  /**
   * Needed before the notification is used, since injectPlayerService hands over the instance
   * without wiring it.
   */
  private PlayerNotification injectPlayerNotification(PlayerNotification instance) {
    PlayerNotificationInjector.setStore(instance, musicStateProvider.get());
    PlayerNotificationInjector.setArtLoader(instance, albumArtLoaderProvider.get());
    PlayerNotificationInjector.setContext(instance, contextProvider.get());
    return instance;
  }

  /**
   * Holds the three modules until build(); only appModule can be set from outside.
   */
  public static final class Builder {
    /**
     * Required: build() refuses to run without it.
     */
    private AppModule appModule;

    /**
     * The Builder has no setter for this module or for engineModule, so build() always makes
     * default instances of both.
     */
    private PlayerModule playerModule;

    private EngineModule engineModule;

    /**
     * Private so that instances come only from DaggerAppComponent.builder().
     */
    private Builder() {}

    /**
     * Example: builder().appModule(new AppModule(app)).build() returns a component with default
     * player and engine modules, while builder().build() throws IllegalStateException naming
     * AppModule.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (playerModule == null) {
        playerModule = new PlayerModule();
      }
      if (engineModule == null) {
        engineModule = new EngineModule();
      }
      // Hands itself to the component constructor, which reads the three module fields once in
      // initialize.
      return new DaggerAppComponent(this);
    }

    /**
     * A null argument throws NullPointerException at once rather than at build(); a second call
     * replaces the first module, and returning this allows chaining.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
