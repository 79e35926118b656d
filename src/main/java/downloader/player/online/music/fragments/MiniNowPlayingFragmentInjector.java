/*
 * Static setter that writes the package-private application field of a MiniNowPlayingFragment.
 */
package downloader.player.online.music.fragments;

import android.app.Application;

public final class MiniNowPlayingFragmentInjector {

  public static void injectApplication(MiniNowPlayingFragment miniNowPlayingFragment, Application application) {
    miniNowPlayingFragment.application = application;
  }
}
