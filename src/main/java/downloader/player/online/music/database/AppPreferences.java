/*
 * Wraps the app's default SharedPreferences in typed getters and setters. Each one is tied to a
 * key that is a string resource, looked up through the stored Context on every call. Private read
 * helpers supply a default when a key is absent. Private write helpers save each change with
 * apply(), so the in-memory value changes at once and the disk write happens in the background.
 * Several settings (default page, default art, primary and accent colour) are stored as strings
 * and parsed to integers when read.
 */
package downloader.player.online.music.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.annotation.StringRes;

import downloader.player.online.music.R;
import downloader.player.online.music.serialize.RepeatMode;

public class AppPreferences {
    /**
     * Kept so each key can be looked up from its string resource id at call time.
     */
    private Context context;
    public SharedPreferences prefs;

    public AppPreferences(Context context) {
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    /**
     * There is no try block here, unlike the other readers, so a value of another type stored
     * under this key reaches the caller as a ClassCastException.
     */
    private boolean readBoolean(@StringRes int resourceId, boolean defValue) {
        return prefs.getBoolean(context.getString(resourceId), defValue);
    }

    /**
     * If the lookup throws, for example a ClassCastException because the key holds a non-int
     * value, the exception is printed and 0 is returned, not defValue.
     */
    private int readInt(@StringRes int resourceId, int defValue) {
        int x = 0;
        try {
            x = prefs.getInt(context.getString(resourceId), defValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return x;
    }

    /**
     * As in readInt, a failing lookup yields 0L rather than defValue.
     */
    private long readLong(@StringRes int resourceId, long defValue) {
        long x = 0;
        try {
            x = prefs.getLong(context.getString(resourceId), defValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return x;
    }

    /**
     * A failing lookup yields the empty string rather than defValue.
     */
    private String readString(@StringRes int resourceId, String defValue) {
        String str = "";
        try {
            str = prefs.getString(context.getString(resourceId), defValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * apply() updates the in-memory map immediately and writes to disk asynchronously, so a read
     * right after this sees the new value even before it is saved.
     */
    private void writeBoolean(@StringRes int resourceId, boolean value) {
        try {
            prefs.edit().putBoolean(context.getString(resourceId), value).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void writeInt(@StringRes int resourceId, int value) {
        try {
            prefs.edit().putInt(context.getString(resourceId), value).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void writeLong(@StringRes int resourceId, long value) {
        try {
            prefs.edit().putLong(context.getString(resourceId), value).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void writeString(@StringRes int resourceId, String value) {
        try {
            prefs.edit().putString(context.getString(resourceId), value).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isRated() {
        return readBoolean(R.string.pref_key_is_rated, false);
    }

    public void setRated(boolean rated) {
        writeBoolean(R.string.pref_key_is_rated, rated);
    }

    public void setShowFirstStart(boolean showFirstStart) {
        writeBoolean(R.string.pref_key_show_first_start, showFirstStart);
    }

    /**
     * Defaults to true until setShowFirstStart(false) has been written.
     */
    public boolean isShowFirstStart() {
        return readBoolean(R.string.pref_key_show_first_start, true);
    }

    /**
     * The value is stored as a string. Integer.parseInt throws NumberFormatException if it is not
     * a decimal integer; with no stored value the default "0" gives 0.
     */
    public Integer getDefaultPage() {
        return Integer.parseInt(readString(R.string.pref_key_default_page, "0"));
    }

    public Integer getDefaultArt() {
        return Integer.parseInt(readString(R.string.pref_art_default, "0"));
    }

    public void setDefaultPost(String pos) {
        writeString(R.string.pref_key_default_post, pos);
    }

    public String getLastVkLink() {
        return readString(R.string.pref_key_last_vk_link, "");
    }

    public void setLastVkLink(String lastVkLink) {
        writeString(R.string.pref_key_last_vk_link, lastVkLink);
    }

    public void setShuffle(int s) {
        writeInt(R.string.pref_key_shuffle, s);
    }

    public int getShuffle() {
        return readInt(R.string.pref_key_shuffle, 0);
    }

    public void setRepeat(int s) {
        writeInt(R.string.pref_key_repeat, s);
    }

    /**
     * With no stored value this returns RepeatMode.REPEAT_ALL's int value, so repeat-all is the
     * starting mode.
     */
    public int getRepeat() {
        return readInt(R.string.pref_key_repeat, RepeatMode.REPEAT_ALL.getValue());
    }

    public void setStatus(boolean status) {
        writeBoolean(R.string.pref_key_status, status);
    }

    public boolean isStatus() {
        return readBoolean(R.string.pref_key_status, false);
    }

    public void setLastAdTime(long time) {
        writeLong(R.string.pref_default_last_ad, time);
    }

    /**
     * readLong returns 0 both when the key is unset and when the lookup fails.
     */
    public long getLastAdTime() {
        return readLong(R.string.pref_default_last_ad, 0);
    }

    public String getMore() {
        return readString(R.string.get_more, "");
    }

    public void setMore(String value) {
        writeString(R.string.get_more, value);
    }

    public String getMorePlaylist() {
        return readString(R.string.get_more_playlist, "");
    }

    public void setMorePlaylist(String value) {
        writeString(R.string.get_more_playlist, value);
    }

    public String getMorePlaylistSongs() {
        return readString(R.string.get_more_playlist_songs, "");
    }

    public void setMorePlaylistSongs(String value) {
        writeString(R.string.get_more_playlist_songs, value);
    }

    public String getSearch() {
        return readString(R.string.get_search, "");
    }

    public void setSearch(String value) {
        writeString(R.string.get_search, value);
    }

    /**
     * Returns a boxed Boolean, though readBoolean never yields null; the default is true.
     */
    public Boolean isHeadphone() {
        return readBoolean(R.string.pref_key_headphone_str, true);
    }

    public int getRateCount() {
        return readInt(R.string.pref_key_rate_count, 0);
    }

    public void setRateCount(int value) {
        writeInt(R.string.pref_key_rate_count, value);
    }

    public Boolean isOpenNowPlaying() {
        return readBoolean(R.string.pref_key_open_now_playing_str, true);
    }

    public int getColorPrimary() {
        return Integer.valueOf(readString(R.string.pref_key_color_primary, String.valueOf(0)));
    }

    public int getColorAccent() {
        // Parsed from a stored string like getColorPrimary, but with 8 as the default instead of
        // 0.
        return Integer.valueOf(readString(R.string.pref_key_color_accent, String.valueOf(8)));
    }

    public String getSavePath() {
        // The default is evaluated on every call, so with no stored path this returns the external
        // storage root's absolute path at that moment.
        return readString(R.string.pref_key_save_default_path,
                Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    public void setSavePath(String value) {
        writeString(R.string.pref_key_save_default_path, value);
    }

    public String getClientId() {
        return readString(R.string.pref_key_client_id, "");
    }

    public void setClientId(String value) {
        writeString(R.string.pref_key_client_id, value);
    }
}
