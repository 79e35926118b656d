/*
 * Injects its dependencies, applies the theme, and then queries the server on an I/O thread. It
 * saves the answer as the status flag, clears the first-start flag, and switches to the main
 * thread to start the main screen and finish itself.
 */
package downloader.player.online.music;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import downloader.player.online.music.database.AppPreferences;
import downloader.player.online.music.database.MusicState;
import downloader.player.online.music.database.PlaylistViewModel;
import downloader.player.online.music.database.SongViewModel;
import downloader.player.online.music.database.ThemeHelper;
import downloader.player.online.music.youtube.MessageClient;
import downloader.player.online.music.youtube.SuggestionFetcher;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The launcher. It asks the message server whether the online part runs, stores the answer
 * (it decides the online tabs), ends the first start and opens the main screen.
 */
public class SplashActivity extends AppCompatActivity {

    AppPreferences settings;
    MessageClient messageClient;
    ThemeHelper themeHelper;
    MusicState appState;
    SongViewModel tabStates;
    PlaylistViewModel playlistViewModel;
    SuggestionFetcher suggestionFetcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        App.getAppComponent().inject(this);
        themeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        // The server query is a network call, so it runs off the main thread, and the splash stays
        // on screen until it returns.
        Schedulers.io().scheduleDirect(this::checkStatus);
    }

    private void checkStatus() {
        settings.setStatus(messageClient.isServerRunning());
        settings.setShowFirstStart(false);
        AndroidSchedulers.mainThread().scheduleDirect(this::openMain);
    }

    private void openMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // Clearing the task leaves the main screen as the only activity, so pressing back does not
        // return to the splash.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
