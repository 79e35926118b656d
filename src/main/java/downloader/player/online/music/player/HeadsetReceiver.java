/*
 * Turns headset plug and audio-becoming-noisy broadcasts into playback states on the service's
 * MusicState, where PlayerService's observer applies them. It registers itself in its constructor,
 * so each new instance is one more registration. PlayerService creates one in onCreate and
 * unregisters it in onDestroy.
 */
package downloader.player.online.music.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.support.v4.media.session.PlaybackStateCompat;

import downloader.player.online.music.util.Logger;

public class HeadsetReceiver extends BroadcastReceiver {
    private PlayerService service;

    public HeadsetReceiver(PlayerService service) {
        this.service = service;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        // Headset plug is a sticky broadcast, so registering delivers the current state at once;
        // the check in onReceive skips that first delivery.
        this.service.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null) {
            switch (action) {
                case Intent.ACTION_HEADSET_PLUG:
                    Logger.skipLog(HeadsetReceiver.this, "ACTION_HEADSET_PLUG " + action);
                    // The state extra is 1 when plugged and 0 when unplugged. When it is absent,
                    // -1 changes nothing. Plugging in resumes playback only when the headphone
                    // preference is set. The sticky state delivered at registration is no change.
                    if (isInitialStickyBroadcast()) break;
                    int i = intent.getIntExtra("state", -1);
                    if (i == 1 && this.service.preferences.isHeadphone()) {
                        this.service.store.playbackState.setValue(PlaybackStateCompat.STATE_PLAYING);
                    } else if (i == 0) {
                        this.service.store.playbackState.setValue(PlaybackStateCompat.STATE_PAUSED);
                    }
                    break;
                // Becoming noisy is sent when audio is about to move from headphones to the
                // speaker, and it pauses regardless of the headphone preference.
                case AudioManager.ACTION_AUDIO_BECOMING_NOISY:
                    this.service.store.playbackState.setValue(PlaybackStateCompat.STATE_PAUSED);
                    Logger.skipLog(HeadsetReceiver.this, "ACTION_AUDIO_BECOMING_NOISY " + action);
                    break;
            }
        }
    }
}
