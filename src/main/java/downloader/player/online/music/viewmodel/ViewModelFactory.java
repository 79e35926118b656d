/*
 * Builds this package's view models for ViewModelProvider, passing the stored FragmentManager and
 * Application to each constructor in that order. Classes are matched by identity, and anything
 * unmatched gets a BaseSongViewModel.
 */
package downloader.player.online.music.viewmodel;

import android.app.Application;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;

public class ViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    private Application application;
    private FragmentManager fragmentManager;

    /**
     * Both values are passed to every model this factory makes.
     */
    public ViewModelFactory(Application application, FragmentManager manager) {
        this.application = application;
        this.fragmentManager = manager;
    }

    @Override
    public @NonNull <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Uses exact class comparison rather than isAssignableFrom, so each subclass needs its own
        // branch. NowPlayingViewModel never matches the MiniNowPlayingViewModel test, for example.
        if (modelClass == BaseActivityViewModel.class) {
            // The casts are unchecked; the matching branch is what makes the instance fit
            // modelClass.
            return (T) new BaseActivityViewModel(fragmentManager, application);
        } else if (modelClass == BasePlaylistViewModel.class) {
            return (T) new BasePlaylistViewModel(fragmentManager, application);
        } else if (modelClass == BaseSongViewModel.class) {
            return (T) new BaseSongViewModel(fragmentManager, application);
        } else if (modelClass == MiniNowPlayingViewModel.class) {
            return (T) new MiniNowPlayingViewModel(fragmentManager, application);
        } else if (modelClass == NowPlayingViewModel.class) {
            return (T) new NowPlayingViewModel(fragmentManager, application);
        } else if (modelClass == PlaylistPageViewModel.class) {
            return (T) new PlaylistPageViewModel(fragmentManager, application);
        } else if (modelClass == PlaylistSongViewModel.class) {
            return (T) new PlaylistSongViewModel(fragmentManager, application);
        } else if (modelClass == QueueSongViewModel.class) {
            return (T) new QueueSongViewModel(fragmentManager, application);
        } else {
            // Any requested class not listed above receives a BaseSongViewModel cast to T.
            return (T) new BaseSongViewModel(fragmentManager, application);
        }
    }
}
