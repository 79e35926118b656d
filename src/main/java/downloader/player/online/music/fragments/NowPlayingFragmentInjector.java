/*
 * Static setter that writes the package-private application field of a NowPlayingFragment.
 */
package downloader.player.online.music.fragments;

import android.app.Application;

public final class NowPlayingFragmentInjector {

  public static void injectApplication(NowPlayingFragment nowPlayingFragment, Application application) {
    nowPlayingFragment.application = application;
  }
}
