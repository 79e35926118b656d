/*
 * Assigns the Application that a SongAdapter passes to the view-model factories it builds for each
 * row.
 */
package downloader.player.online.music.adapter;

import android.app.Application;

public final class SongAdapterApplicationSetter {

  public static void setApplication(SongAdapter adapter, Application application) {
    adapter.application = application;
  }
}
