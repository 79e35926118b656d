/*
 * Supplies the application-wide objects for the component: it keeps the Application and its
 * application Context, and each provide method builds a fresh object on every call. It caches
 * nothing, so one instance per component comes only from the DoubleCheck wrappers in
 * DaggerAppComponent, which also pass the Context and AppPreferences parameters.
 */
package downloader.player.online.music.di;

import android.app.Application;
import android.content.Context;

import downloader.player.online.music.AdManager;
import downloader.player.online.music.database.AppPreferences;
import downloader.player.online.music.database.MusicState;
import downloader.player.online.music.database.PlaylistViewModel;
import downloader.player.online.music.database.SongViewModel;
import downloader.player.online.music.database.ThemeHelper;
import downloader.player.online.music.player.AlbumArtLoader;

public class AppModule {

    private Context context;
    private Application application;
    /**
     * Calls getApplicationContext at once, so a null application throws here.
     */
    public AppModule(Application application) {
        this.context = application.getApplicationContext();
        this.application = application;
    }

    public Context getContext() {
        return context;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Uses the Context parameter, not the stored field.
     */
    public AppPreferences provideAppPreferences(Context context) {
        return new AppPreferences(context);
    }

    public MusicState provideMusicState() {
        return new MusicState();
    }

    /**
     * ThemeHelper gets whatever AppPreferences is passed; in the component that is the
     * storageProvider instance.
     */
    public ThemeHelper provideThemeHelper(Context context, AppPreferences prefs) {
        return new ThemeHelper(context, prefs);
    }

    public AdManager provideAdManager(Context context) {
        return new AdManager(context);
    }

    public SongViewModel provideSongViewModel() {
        return new SongViewModel();
    }

    public PlaylistViewModel providePlaylistViewModel() {
        return new PlaylistViewModel();
    }

    public AlbumArtLoader provideAlbumArtLoader() {
        return new AlbumArtLoader();
    }
}
