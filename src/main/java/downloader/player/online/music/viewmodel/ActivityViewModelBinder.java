/*
 * Copies a MusicState into the playerEvents field of a BaseActivityViewModel through a static
 * setter with no other logic.
 */
package downloader.player.online.music.viewmodel;

import downloader.player.online.music.database.MusicState;

public final class ActivityViewModelBinder {

    public static void injectMusicState(BaseActivityViewModel target, MusicState musicState) {
        target.playerEvents = musicState;
    }
}
