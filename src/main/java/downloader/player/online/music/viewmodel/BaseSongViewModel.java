/*
 * Backs one song row: its description, playing marker, download button and overflow menu. setSong
 * subscribes to playerEvents.currentSong under a key built from the class name and track number,
 * and onCleared removes it with the same key. Each published song sets isCurrentSong by id
 * comparison and refreshes the marker. A tap on the row toggles play and pause for the current
 * song. For any other song it passes PlayerController the musicSources list for the song's type
 * along with the song, then prepares playback.
 */
package downloader.player.online.music.viewmodel;

import android.app.Application;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.PopupMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import downloader.player.online.music.App;
import downloader.player.online.music.BR;
import downloader.player.online.music.R;
import downloader.player.online.music.database.AppPreferences;
import downloader.player.online.music.database.MusicState;
import downloader.player.online.music.database.PlaylistViewModel;
import downloader.player.online.music.database.SongViewModel;
import downloader.player.online.music.dialog.AddToPlaylistDialog;
import downloader.player.online.music.dialog.ConfirmDeleteDialog;
import downloader.player.online.music.dialog.InputDialog;
import downloader.player.online.music.dialog.RateDialog;
import downloader.player.online.music.model.Song;
import downloader.player.online.music.model.TypeSong;
import downloader.player.online.music.player.PlayerController;
import downloader.player.online.music.serialize.TypeDialog;
import downloader.player.online.music.util.PermissionHelper;

public class BaseSongViewModel extends BaseViewModel {

  SongViewModel musicSources;
  PlaylistViewModel playlistRepository;
  PlayerController playerController;
  MusicState playerEvents;
  AppPreferences preferences;
  private PopupMenu.OnMenuItemClickListener menuItemListener;
  /** The row view the song menu was opened from; the download item acts as its button. */
  View menuAnchor;
  Song song;
  /**
   * Set only by onPlayerSongChanged; playSong uses it to choose between a toggle and a fresh
   * start.
   */
  boolean isCurrentSong = false;

  public BaseSongViewModel(FragmentManager fragmentManager, Application application) {
    super(application, fragmentManager);
    menuItemListener = this::onMenuItemSelected;
    App.getAppComponent().inject(this);
  }

  public void setSong(Song media) {
    // Null keeps the previous song and its subscription.
    if (media == null) {
      return;
    }
    song = media;
    // For a BaseSongViewModel at track 5 the key is BaseSongViewModel5, and a subclass uses its
    // own name. The track number must be unchanged at onCleared, or the removal key will not
    // match.
    String observerKey = getClass().getSimpleName() + song.getTrackNumber();
    playerEvents.currentSong.addObserver(observerKey, this::onPlayerSongChanged);
    playerEvents.currentSong.notifyObserver(observerKey);
    // data binding field ids of the description and the playing indicator
    notifyPropertyChanged(BR.songName);
    notifyPropertyChanged(BR.playingIndicatorVisibility);
  }

  private void onPlayerSongChanged(Song playerSong) {
    // Compared by id, so a different Song instance with the same id still counts as current.
    isCurrentSong = song.getId() == playerSong.getId();
    notifyPropertyChanged(BR.playingIndicatorVisibility);
  }

  @Override
  public void onCleared() {
    super.onCleared();
    if (song != null) {
      playerEvents.currentSong.removeObserver(getClass().getSimpleName() + song.getTrackNumber());
    }
  }

  public String getSongDescription() {
    return song != null ? song.getName() + "\n"
        + song.getAuthor() : "";
  }

  public int playingIndicatorVisibility() {
    return isCurrentSong ? View.VISIBLE : View.GONE;
  }

  public int downloadButtonVisibility() {
    // Hidden only for DOWNLOADS songs; every other type shows it.
    return song.getType() != TypeSong.DOWNLOADS ? View.VISIBLE : View.GONE;
  }

  public View.OnClickListener createPlayListener() {
    return this::playSong;
  }

  private void playSong(View view) {
    // Runs before either branch, so every tap, pause toggles included, counts toward the rate
    // dialog.
    maybeShowRateDialog();

    if (isCurrentSong) {
      playerController.togglePlayPause();
    } else {
      // Set only when a new song starts, not on a toggle.
      playerEvents.showNowPlaying.setValue(preferences.isOpenNowPlaying());
      // Types without their own case fall back to remoteResults, the same list YOUTUBE_SEARCH
      // uses.
      switch (song.getType()) {
        case VK:
          playerController.playFrom(musicSources.vkResults.getValue(), song);
          break;
        case YOUTUBE_SEARCH:
          playerController.playFrom(musicSources.remoteResults.getValue(), song);
          break;
        case DOWNLOADS:
          playerController.playFrom(musicSources.localResults.getValue(), song);
          break;
        case SOUND_CLOUD:
          playerController.playFrom(musicSources.soundCloudResults.getValue(), song);
          break;
        default:
          playerController.playFrom(musicSources.remoteResults.getValue(), song);
          break;
      }
      playerController.prepare();
    }
  }

  void maybeShowRateDialog() {
    // While the first-start flag is set, nothing is counted.
    if (preferences.isShowFirstStart()) {
      return;
    }
    preferences.setRateCount(preferences.getRateCount() + 1);

    // Counts 1, 2 and 3 pass. The fourth counted tap gives 4 > 3, resets the count to 0 and shows
    // the dialog, and this repeats every fourth tap until isRated is true.
    if (!preferences.isRated() && preferences.getRateCount() > 3) {
      preferences.setRateCount(0);
      try {
        RateDialog dialog = new RateDialog();
        dialog.show(fragmentManager, RateDialog.class.getSimpleName());
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  public View.OnClickListener createDownloadListener() {
    return this::downloadSong;
  }

  private void downloadSong(View view) {
    // When localEnabled is false, the permission rationale is shown instead of the download
    // dialog.
    if (musicSources.localEnabled) {
      new InputDialog.InputDialogBuilder(fragmentManager).withSong(song)
          .withType(TypeDialog.DOWNLOAD_SONG)
          .show();
    } else {
      PermissionHelper.showPermissionRationale(view.getContext());
    }
  }

  public View.OnClickListener createMenuListener() {
    return this::showSongMenu;
  }

  private void showSongMenu(View view) {
    menuAnchor = view;
    PopupMenu menu = new PopupMenu(view.getContext(), view, Gravity.END);
    // Ids handled in onMenuItemSelected: 3 add to playlist (not for VK), 14 queue last and 13
    // queue next always, 7 delete and 6 rename for downloads, and 1 download for every other type.
    if (song.getType() != TypeSong.VK) {
      menu.getMenu().add(0, 3, 0, getApplication().getString(R.string.action_add_to_playlist));
    }
    menu.getMenu().add(0, 14, 0, getApplication().getString(R.string.action_queue_last));
    menu.getMenu().add(0, 13, 0, getApplication().getString(R.string.action_queue_next));
    if (song.getType() == TypeSong.DOWNLOADS) {
      menu.getMenu().add(0, 7, 0, getApplication().getString(R.string.action_delete));
      menu.getMenu().add(0, 6, 0, getApplication().getString(R.string.action_rename));
    } else {
      menu.getMenu().add(0, 1, 0, getApplication().getString(R.string.action_download));
    }
    menu.setOnMenuItemClickListener(menuItemListener);
    menu.show();
  }

  private boolean onMenuItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case 3:
        new AddToPlaylistDialog.Builder(fragmentManager).withPlaylists(playlistRepository.getPlaylists())
            .withSong(song)
            .withType(TypeDialog.ADD_SONG_TO_PLAYLIST)
            .show();
        break;
      case 13:
        playerController.enqueueNext(song);
        break;
      case 14:
        playerController.enqueue(song);
        break;
      case 7:
        new ConfirmDeleteDialog.ConfirmDeleteDialogBuilder(fragmentManager).withSong(song).withType(TypeDialog.DELETE_SONG).show();
        break;
      case 6:
        new InputDialog.InputDialogBuilder(fragmentManager).withSong(song)
            .withType(TypeDialog.RENAME_SONG)
            .show();
        break;
      case 1:
        // Takes the same path as the download button, passing the anchor so the permission
        // rationale has a context.
        createDownloadListener().onClick(menuAnchor);
        break;
      default:
        return false;
    }

    return true;
  }
}
