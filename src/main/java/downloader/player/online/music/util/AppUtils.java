/*
 * Holds small shared helpers: name sorting that ignores case and a leading English article, Gson
 * adapters that store a TypeSong as its constant name and a Uri as its string form, a delayed
 * relaunch of the app, random picking of a sample string, and folding a long into an int. The
 * classes keep no state, so the methods can be called in any order.
 */
package downloader.player.online.music.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import downloader.player.online.music.R;
import downloader.player.online.music.model.TypeSong;

import java.lang.reflect.Type;
import java.text.Collator;
import java.util.Arrays;
import java.util.List;

public class AppUtils {

    /**
     * Compares with the default-locale Collator after normalizing both sides, so "The Beatles" and
     * "beatles" compare equal, and null sorts as the empty string.
     */
    public static int compareNames(@Nullable String first, @Nullable String second) {
        return Collator.getInstance().compare(normalizeName(first), normalizeName(second));
    }

    @NonNull
    public static String normalizeName(@Nullable String name) {
        // Only one prefix is stripped and "the " is tested first: "The A Team" becomes "a team",
        // not "team".
        if (name != null) {
            String lowercaseName = name.toLowerCase();
            if (lowercaseName.startsWith("the ")) {
                return lowercaseName.substring(4);
            } else {
                return lowercaseName.startsWith("a ") ? lowercaseName.substring(2) : lowercaseName;
            }
        } else {
            return "";
        }
    }

    /**
     * Reads the constant name written by TypeSongSerializer; a name with no matching constant
     * makes valueOf throw IllegalArgumentException.
     */
    public static class TypeSongDeserializer implements JsonDeserializer<TypeSong> {
        @Override
        public TypeSong deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            return TypeSong.valueOf(json.getAsString());
        }
    }

    public static class TypeSongSerializer implements JsonSerializer<TypeSong> {
        @Override
        public JsonElement serialize(TypeSong src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.name());
        }
    }

    /**
     * Pairs with UriSerializer, so a Uri round-trips through its toString form.
     */
    public static class UriDeserializer implements JsonDeserializer<Uri> {
        @Override
        public Uri deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            return Uri.parse(json.getAsString());
        }
    }

    public static class UriSerializer implements JsonSerializer<Uri> {
        @Override
        public JsonElement serialize(Uri src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.toString());
        }
    }

    public static void restartApp(Context context, int delay) {
        // A zero delay becomes 1 ms, so the alarm is still set to a moment after the current time.
        if (delay == 0) {
            delay = 1;
        }

        Intent restartIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // FLAG_CANCEL_CURRENT drops any earlier pending relaunch intent with request code 0 and
        // replaces it with this one.
        PendingIntent intent = PendingIntent.getActivity(context, 0, restartIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.set(AlarmManager.RTC, System.currentTimeMillis() + delay, intent);
        // Ends the process right away with exit status 2; the RTC alarm set above starts the
        // launch activity again once the delay has passed.
        System.exit(2);
    }

    public static String randomExample(final Context context){
        final List<String> example = Arrays.asList(context.getResources().getStringArray(R.array.DT_music_examples));
        // Math.random is in [0, 1), so the index runs from 0 to size - 1; with 5 entries, 0.99
        // gives index 4. The array must not be empty.
        int size = (int) (Math.random() * example.size());
        return example.get(size);
    }

    public static int hashLong(long j) {
        // XORs the high 32 bits into the low 32 and keeps the low half, the same formula as
        // Long.hashCode.
        return (int)(j ^ (j >>> 32));
    }
}
