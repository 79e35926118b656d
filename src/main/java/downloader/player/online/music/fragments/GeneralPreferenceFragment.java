/*
 * Shows the settings screen and keeps each preference's summary in step with its stored value.
 * onCreatePreferences picks the full or the minimal layout, then runs onSharedPreferenceChanged
 * once per stored key to fill the summaries; the same method is registered as a change listener
 * between onResume and onPause. A click on the save path opens the system folder picker, and
 * onActivityResult turns the chosen tree into a path, stores it through settings and re-renders
 * the summary. Export and import clicks start async playlist work, and a change to either color
 * key reopens the settings activity.
 */
package downloader.player.online.music.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceActivity;
import android.support.v14.preference.SwitchPreference;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.widget.Toast;

import downloader.player.online.music.App;
import downloader.player.online.music.R;
import downloader.player.online.music.SettingsActivity;
import downloader.player.online.music.database.AppPreferences;
import downloader.player.online.music.database.PlaylistViewModel;
import downloader.player.online.music.util.Logger;

import java.io.File;
import java.util.Map;

/**
 * This fragment shows general preferences.
 */
public class GeneralPreferenceFragment extends PreferenceFragmentCompat
    implements SharedPreferences.OnSharedPreferenceChangeListener {

  public AppPreferences settings;
  public PlaylistViewModel playlistViewModel;
  /**
   * True while onCreatePreferences fills the first summaries, so that pass never opens the
   * settings activity for the color keys.
   */
  private boolean loading = true;

  public GeneralPreferenceFragment() {
    // Injected in the constructor so settings is set before onCreatePreferences reads it.
    App.getAppComponent().inject(this);
  }

  @Override
  public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    if (settings.isStatus()) {
      addPreferencesFromResource(R.xml.pref_general);
    } else {
      addPreferencesFromResource(R.xml.pref_minimal);
    }
    for (Map.Entry<String, ?> entry : getPreferenceScreen().getSharedPreferences().getAll()
        .entrySet()) {
      // Keys with no matching preference on the shown layout fall into the null branch and are
      // ignored.
      this.onSharedPreferenceChanged(settings.prefs, entry.getKey());
    }
    loading = false;
  }

  @Override
  public void onResume() {
    super.onResume();
    getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    Preference pref = findPreference(key);

    if (pref == null) {
      // No preference for this key on the screen
    } else if (pref instanceof ListPreference) {
      ListPreference list = (ListPreference) pref;
      // findIndexOfValue gives -1 for a value not among the entries, and that leaves the summary
      // unchanged.
      int selectedValueIndex = list.findIndexOfValue(sharedPreferences.getString(key, ""));
      if (selectedValueIndex >= 0) {
        pref.setSummary(list.getEntries()[selectedValueIndex]);
        if ((pref.getKey().equals(getString(R.string.pref_key_color_accent)) || pref.getKey()
            .equals(getString(R.string.pref_key_color_primary))) && !loading) {
          openSettingsActivity();
        }
      }
    } else if (pref instanceof SwitchPreference) {
      // The summary shows the literal text true or false.
      pref.setSummary(String.valueOf(sharedPreferences.getBoolean(key, false)));
    } else if (pref.getKey().equals(getString(R.string.pref_key_save_default_path))) {

      String prefValue = sharedPreferences.getString(key, "");
      Logger.skipLog(this, prefValue);
      if (!prefValue.isEmpty()) {
        String decodedValue = Uri.decode(prefValue);
        Logger.skipLog(this, decodedValue);

        int index;
        index = decodedValue.lastIndexOf(File.separatorChar);
        if (index != -1) {
          // Keeps the last path segment together with its separator, so /storage/emulated/0/Music
          // shows as /Music; a value with no separator is shown undecoded.
          prefValue = decodedValue.substring(index);
        }
      }
      pref.setSummary(prefValue);
    } else {
      pref.setSummary(sharedPreferences.getString(key, ""));
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 144 is the request code used when onPreferenceTreeClick starts the folder picker.
    if (requestCode == 144 && resultCode == Activity.RESULT_OK) {
      if (data != null && data.getData() != null) {
        Uri res = data.getData();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
          // Keeps read and write access to the chosen tree across restarts.
          getActivity().getContentResolver()
              .takePersistableUriPermission(res, Intent.FLAG_GRANT_READ_URI_PERMISSION
                  | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
          String savedPath = res.toString();
          if (savedPath.contains("tree/primary")) {
            savedPath = Uri.decode(savedPath);
            Logger.skipLog(this, savedPath);
            int index = savedPath.lastIndexOf("tree/primary:");
            if (index != -1) {
              //skip tree/primary: characters
              index += 13;
              String tail = savedPath.substring(index);
              if (tail.length() > 0) {
                tail = File.separatorChar + tail;
              }
              savedPath = Environment.getExternalStorageDirectory() + tail;
            }
            Logger.skipLog(this, "primary:" + savedPath);
          } else if (savedPath.endsWith("tree/downloads")) {
            // The Downloads tree maps to the public Downloads directory; any other URI is stored
            // as its raw string.
            savedPath =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    .getAbsolutePath();
            Logger.skipLog(this, "downloads:" + savedPath);
          }
          settings.setSavePath(savedPath);
        }

        // Refreshes the summary directly, because the change listener is unregistered in onPause
        // and this result arrives before onResume.
        this.onSharedPreferenceChanged(settings.prefs, getString(R.string.pref_key_save_default_path));
      }
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
  }

  @Override
  public boolean onPreferenceTreeClick(Preference preference) {
    if (preference.getKey().equals(getString(R.string.pref_key_save_default_path))) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 144);
      }
      // The save path click is consumed here without calling super; below Lollipop it does
      // nothing.
      return true;
    } else if (preference.getKey().equals(getString(R.string.pref_key_export_playlist))) {
      Toast.makeText(getContext(), getString(R.string.toast_processing), Toast.LENGTH_LONG).show();
      playlistViewModel.exportPlaylistsAsync();
    } else if (preference.getKey().equals(getString(R.string.pref_key_import_playlist))) {
      Toast.makeText(getContext(), getString(R.string.toast_processing), Toast.LENGTH_LONG).show();
      playlistViewModel.importPlaylistsAsync();
    }
    // Export and import clicks also fall through to the default handling.
    return super.onPreferenceTreeClick(preference);
  }

  private void openSettingsActivity() {
    Intent intent = new Intent(getActivity(), SettingsActivity.class);
    // Opens SettingsActivity straight to its content, with the header list hidden.
    intent.putExtra(PreferenceActivity.EXTRA_NO_HEADERS, true);
    startActivity(intent);
  }
}
