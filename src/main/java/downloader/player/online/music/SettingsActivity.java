/*
 * Injects the theme helper and applies the theme before the activity's own onCreate, then puts the
 * preference fragment in as the whole content.
 */
package downloader.player.online.music;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import downloader.player.online.music.database.ThemeHelper;
import downloader.player.online.music.fragments.GeneralPreferenceFragment;

/**
 * Shows the general preferences in the chosen theme.
 */
public class SettingsActivity extends AppCompatActivity {

    ThemeHelper settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        App.getAppComponent().inject(this);
        settings.applyTheme(this);
        super.onCreate(savedInstanceState);
        // This runs only on a first creation; after a recreation the fragment manager restores the
        // existing fragment, and adding another would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new GeneralPreferenceFragment())
                    .commit();
        }
    }
}
