/*
 * Backs one playlist row: its name, an online marker, a play action and an overflow menu.
 * setPlaylist must run first, since every getter and action reads the playlist. Playing records
 * the playlist as viewed in MusicRepository and then publishes it to
 * playerEvents.selectedPlaylist. The menu depends on webId: online playlists offer queue, save and
 * download, and local ones offer queue, remove and rename. Queueing loads all songs on an io
 * thread and hands them to PlayerController.replacePlaylist, while the other items open dialogs.
 */
package downloader.player.online.music.viewmodel;

import android.app.Application;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.PopupMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import downloader.player.online.music.App;
import downloader.player.online.music.R;
import downloader.player.online.music.database.MusicRepository;
import downloader.player.online.music.database.MusicState;
import downloader.player.online.music.database.PlaylistViewModel;
import downloader.player.online.music.dialog.ConfirmDeleteDialog;
import downloader.player.online.music.dialog.InputDialog;
import downloader.player.online.music.model.Playlist;
import downloader.player.online.music.player.PlayerController;
import downloader.player.online.music.serialize.TypeDialog;
import io.reactivex.schedulers.Schedulers;

public class BasePlaylistViewModel extends BaseViewModel {

  PlaylistViewModel playlistRepository;
  MusicState playerEvents;
  PlayerController playerController;
  private Playlist playlist;
  private PopupMenu.OnMenuItemClickListener menuItemListener;

  public BasePlaylistViewModel(FragmentManager fragmentManager, Application application) {
    super(application, fragmentManager);
    // One listener instance serves every popup this view model shows.
    menuItemListener = this::onMenuItemSelected;
    App.getAppComponent().inject(this);
  }

  public void setPlaylist(Playlist playlist) {
    this.playlist = playlist;
  }

  public String getPlaylistName() {
    return playlist.getName();
  }

  public int onlineVisibility() {
    // A non-null webId marks the playlist as online, and the same test picks the menu items in
    // showPopupMenu.
    return playlist.getWebId() == null ? View.GONE : View.VISIBLE;
  }

  public boolean isQueued() {
    return MusicRepository.isPlaylistViewed(playlist, getApplication());
  }

  /**
   * Adds the playlist to the viewed list only when it is not already there, so repeated plays do
   * not add it again.
   */
  private void ensurePlaylistStored() {
    if (!isQueued()) {
      MusicRepository.addViewedPlaylist(getApplication(), playlist);
    }
  }

  public View.OnClickListener createPlayListener() {
    return this::playPlaylist;
  }

  private void playPlaylist(View view) {
    ensurePlaylistStored();
    // The store step runs first, so the playlist is already recorded as viewed when
    // selectedPlaylist changes.
    playerEvents.selectedPlaylist.setValue(playlist);
  }

  public View.OnClickListener createMenuListener() {
    return this::showPopupMenu;
  }

  private void showPopupMenu(View view) {
    PopupMenu menu = new PopupMenu(view.getContext(), view, Gravity.END);
    // Item ids are matched in onMenuItemSelected: 15 queue, 2 save, 4 download, 12 remove, 5
    // rename.
    menu.getMenu().add(0, 15, 0, getApplication().getString(R.string.action_add_playlist_to_queue));
    if (playlist.getWebId() != null) {
      menu.getMenu().add(0, 2, 0, getApplication().getString(R.string.action_save));
      menu.getMenu().add(0, 4, 0, getApplication().getString(R.string.action_download));
    } else {
      menu.getMenu().add(0, 12, 0, getApplication().getString(R.string.action_remove));
      menu.getMenu().add(0, 5, 0, getApplication().getString(R.string.action_rename));
    }
    menu.setOnMenuItemClickListener(menuItemListener);
    menu.show();
  }

  private boolean onMenuItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case 15:
        // queue the playlist off the main thread
        Schedulers.io().scheduleDirect(this::queuePlaylist);
        break;
      case 5:
        new InputDialog.InputDialogBuilder(fragmentManager).withPlaylist(playlist)
            .withType(TypeDialog.RENAME_PLAYLIST)
            .show();
        break;
      case 4:
        new InputDialog.InputDialogBuilder(fragmentManager).withPlaylist(playlist)
            .withType(TypeDialog.DOWNLOAD_PLAYLIST)
            .show();
        break;
      case 12:
        new ConfirmDeleteDialog.ConfirmDeleteDialogBuilder(fragmentManager).withPlaylist(playlist)
            .withType(TypeDialog.DELETE_PLAYLIST)
            .show();
        break;
      case 2:
        new InputDialog.InputDialogBuilder(fragmentManager).withPlaylist(playlist)
            .withType(TypeDialog.SAVE_PLAYLIST)
            .show();
        break;
      default:
        // Unknown ids return false, so the menu treats the click as unhandled.
        return false;
    }

    return true;
  }

  private void queuePlaylist() {
    playerController.replacePlaylist(playlistRepository.fetchAllSongs(playlist));
  }
}
