/*
 * Header model for a playlist page that follows the selected playlist in MusicState, exposes its
 * name and a visibility flag, and handles the add button and a menu. The constructor injects
 * dependencies, installs a placeholder playlist, registers an observer keyed by the simple class
 * name and asks for an immediate delivery. Updates are posted to the main looper before any field
 * changes. onCleared removes the observer with the same key.
 */
package downloader.player.online.music.viewmodel;

import android.app.Application;
import android.databinding.ObservableInt;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.PopupMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import downloader.player.online.music.App;
import downloader.player.online.music.BR;
import downloader.player.online.music.R;
import downloader.player.online.music.database.MusicState;
import downloader.player.online.music.database.PlaylistViewModel;
import downloader.player.online.music.model.Playlist;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class PlaylistPageViewModel extends BaseViewModel {

    /**
     * Stays GONE until a non-null playlist arrives.
     */
    private final ObservableInt visibility = new ObservableInt(View.GONE);

    private Playlist playlist;

    MusicState musicState;

    PlaylistViewModel playlistRepository;

    public PlaylistPageViewModel(FragmentManager fragment, Application application) {
        super(application, fragment);

        App.getAppComponent().inject(this);

        fragmentManager = fragment;

        // A placeholder with id 1 and the empty-string resource as its name, so getPlaylistName
        // works before any selection.
        playlist = new Playlist.Builder().setId(1L).setName(getApplication().getString(R.string.empty)).build();

        musicState.selectedPlaylist.addObserver(getClass().getSimpleName(), this::onPlaylistChanged);
        // The page opens after the selection was published, so the current one is delivered now.
        musicState.selectedPlaylist.notifyObserver(getClass().getSimpleName());
    }

    private void onPlaylistChanged(Playlist playlist) {
        AndroidSchedulers.from(Looper.getMainLooper()).scheduleDirect(() -> applyPlaylist(playlist));
    }

    private void applyPlaylist(Playlist playlist) {
        // A null selection hides the page but keeps the previous playlist, so its name is still
        // returned.
        if(playlist != null) {
            visibility.set(View.VISIBLE);
            this.playlist = playlist;
        } else {
            visibility.set(View.GONE);
        }

        notifyPropertyChanged(BR.songName);
    }

    @Override
    public void onCleared() {
        super.onCleared();

        musicState.selectedPlaylist.removeObserver(getClass().getSimpleName());
    }

    public String getPlaylistName() {
        return playlist.getName();
    }

    private void onAddClick(View v) {
        // Publishes a brand-new Playlist as the selection.
        musicState.selectedPlaylist.setValue(new Playlist());
    }

    public View.OnClickListener getAddClickListener() {
        return this::onAddClick;
    }

    public View.OnClickListener getMenuClickListener() {
        return this::onMenuClick;
    }

    private void onMenuClick(View v) {
        PopupMenu menu = new PopupMenu(v.getContext(), v, Gravity.END);
        menu.inflate(R.menu.playlist_menu);
        menu.setOnMenuItemClickListener(getMenuItemListener());
        menu.show();
    }

    private PopupMenu.OnMenuItemClickListener getMenuItemListener() {
        return this::onMenuItem;
    }

    private boolean onMenuItem(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_show_all:
                // Show all only sets the repository's loadSelectedTrigger to true.
                playlistRepository.loadSelectedTrigger.setValue(true);
                return true;
            default:
                return false;
        }
    }
}
