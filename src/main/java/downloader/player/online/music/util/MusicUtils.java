/*
 * Holds helpers for the music screens and playback: reading a color from the app's manifest theme,
 * formatting milliseconds as m:ss, finding an author name in a song title, checking for Wi-Fi, and
 * deciding from a numeric source setting whether a song may play.
 */
package downloader.player.online.music.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import downloader.player.online.music.model.Song;
import downloader.player.online.music.model.TypeSong;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MusicUtils {

    /**
     * Matches any non-word character, any digit, or a dot; a title token containing any of these
     * is not taken as part of an author name.
     */
    private static final Pattern nonWordPattern = Pattern.compile("\\W+|\\d+|\\.");

    public static int getThemeColor(final Context context, final int attr, final int defColor) {
        final String packageName = context.getPackageName();
        int color = 0;
        try {
            // Builds a context for the app's own package and applies the theme declared in its
            // manifest, so the attribute resolves against that theme rather than the theme of the
            // calling context.
            final Context packageContext = context.createPackageContext(packageName, 0);
            final ApplicationInfo application = context.getPackageManager().getApplicationInfo(packageName, 0);
            packageContext.setTheme(application.theme);
            final Resources.Theme theme = packageContext.getTheme();
            TypedArray ta = theme.obtainStyledAttributes(new int[]{attr});
            // defColor is returned when the theme does not define the attribute; 0 is returned if
            // the package lookup fails.
            color = ta.getColor(0, defColor);
            ta.recycle();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return color;
    }

    public static String formatDuration(long duration) {
        // Milliseconds to m:ss. Seconds under 10 get a leading zero, so 65000 gives "1:05".
        duration /= 1000L;
        return duration / 60L + ":" + (duration % 60L < 10L ? "0" : "") + duration % 60L;
    }

    public static String getAuthorName(Song song) {
        // Locks on the class because the dash branch writes the author back into the Song.
        synchronized (MusicUtils.class) {
            String authorName;
            if (song.getAuthor() != null && !song.getAuthor().isEmpty()) {
                authorName = song.getAuthor();
            } else if (song.getName().contains(" - ")) {
                // "Queen - Bohemian Rhapsody" gives "Queen", which is then saved on the song so
                // later calls take the first branch.
                authorName = song.getName().split(" - ")[0];
                song.setAuthor(authorName);
            } else {
                final String[] array = song.getName().split("\\s");
                final StringBuilder authorBuilder = new StringBuilder();
                int count = 0;
                for (int i = 0; i < array.length; ++i) {
                    final Matcher matcher = MusicUtils.nonWordPattern.matcher(array[i]);
                    // Keeps tokens longer than one character that contain no non-word character,
                    // digit or dot: "my song 2 (live)" keeps "my" and "song", drops "2" for its
                    // length and "(live)" for its parentheses, and gives "my song".
                    if (array[i].length() > 1 && !matcher.find()) {
                        authorBuilder.append(array[i]);
                        authorBuilder.append(" ");
                        ++count;
                        // The check runs after the increment, so the loop stops once four tokens
                        // have been kept.
                        if (count > 3) {
                            break;
                        }
                    }
                }
                authorName = authorBuilder.toString().trim();
            }
            return authorName;
        }
    }

    public static boolean isNetworkConnected(final Context context) {
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // Only the Wi-Fi network is checked; a mobile-data connection counts as not connected.
        final NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return ni != null && ni.isConnected();
    }

    public static boolean isSourceAllowed(final Context context, final int trackSource, final Song song) {
        // Setting 1 allows play only on Wi-Fi, 2 only for songs of type DOWNLOADS, and 3 never; 0
        // and every other value allow all songs.
        switch (trackSource) {
            case 1:
                return isNetworkConnected(context);
            case 2:
                return song.getType() == TypeSong.DOWNLOADS;
            case 3:
                return false;
            case 0:
            default:
                return true;
        }
    }
}
