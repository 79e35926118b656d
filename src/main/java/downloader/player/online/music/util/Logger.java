/*
 * Wraps android.util.Log. Methods that take an object use the simple name of its runtime class as
 * the tag; the others take the tag directly. The skip methods discard their messages and can be
 * switched with a real call to mute or restore a log line.
 */
package downloader.player.online.music.util;

import android.util.Log;

public class Logger {

    static public void logVerbose(Object logger, String log) {
        Log.v(logger.getClass().getSimpleName(), log);
    }

    public static void logInfo(final Object cls, final String log) {
        Log.i(cls.getClass().getSimpleName(), log);
    }

    /**
     * Same as logd(String, String): both write at debug level.
     */
    public static void log(final String tag, final String log) {
        Log.d(tag, log);
    }

    public static void logd(final String tag, final String log) {
        Log.d(tag, log);
    }

    public static void logd(final Object cls, final String log) {
        Log.d(cls.getClass().getSimpleName(), log);
    }

    static public void logError(Object logger, String log) {
        Log.e(logger.getClass().getSimpleName(), log);
    }

    public static void skipLog(final Object cls, final String log) {
    }

    public static void skipLogTagged(final String tag, final String log) {
    }
}
