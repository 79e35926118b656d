package downloader.player.online.music;

import android.app.Application;

import downloader.player.online.music.di.AppComponent;
import downloader.player.online.music.di.AppModule;
import downloader.player.online.music.di.DaggerAppComponent;

/**
 * Holds the one object graph of the process; every screen, service and helper injects itself
 * through getAppComponent().
 */
public class App extends Application {

    private static AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        appComponent = DaggerAppComponent.builder().appModule(new AppModule(this)).build();
    }

    public static AppComponent getAppComponent() {
        return appComponent;
    }
}
