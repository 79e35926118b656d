package downloader.player.online.music;

import android.content.Context;

/**
 * Stand-in for the ad service: the ad network is not part of this build, so showing an ad does
 * nothing.
 */
public class AdManager {

    public AdManager(Context context) {
    }

    public void showAd() {
    }
}
