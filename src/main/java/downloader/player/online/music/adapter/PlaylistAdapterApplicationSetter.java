/*
 * Assigns the Application that a PlaylistAdapter passes to the view-model factories it builds.
 */
package downloader.player.online.music.adapter;

import android.app.Application;

public final class PlaylistAdapterApplicationSetter {

  public static void setApplication(PlaylistAdapter adapter, Application application) {
    adapter.application = application;
  }
}
