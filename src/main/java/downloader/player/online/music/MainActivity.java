package downloader.player.online.music;

import android.content.Intent;
import android.os.Bundle;

import downloader.player.online.music.database.ThemeHelper;

/**
 * The main screen. BaseMainActivity builds it; this class adds the theme and the result of the
 * storage folder picker.
 */
public class MainActivity extends BaseMainActivity {

    AdManager adManager;

    ThemeHelper themeHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        App.getAppComponent().inject(this);
        themeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * 144 is the folder picker started by the download dialog and FindSdDialog: the picked tree
     * becomes the save path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 144 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            getContentResolver().takePersistableUriPermission(data.getData(),
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            preferences.setSavePath(data.getData().toString());
        }
    }
}
