/*
 * Static setters that fill the four package-visible dependency fields of a PlaybackQueue, each
 * call overwriting the field on the given instance. The playback methods read the engine and the
 * event holder, so those must be set before playback.
 */
package downloader.player.online.music.player;

import android.content.Context;

import downloader.player.online.music.database.AppPreferences;
import downloader.player.online.music.database.MusicState;

public final class PlaybackQueueInjector {
  public static void setContext(PlaybackQueue instance, Context context) {
    instance.context = context;
  }

  public static void setPreferences(PlaybackQueue instance,
      AppPreferences preferences) {
    instance.preferences = preferences;
  }

  public static void setPlaybackEngine(PlaybackQueue instance, MusicPlayer playbackEngine) {
    instance.playbackEngine = playbackEngine;
  }

  public static void setPlayerEvents(PlaybackQueue instance, MusicState playerEvents) {
    instance.playerEvents = playerEvents;
  }
}
