/*
 * Full now-playing screen model built on MiniNowPlayingViewModel. It adds repeat and shuffle icons
 * and controls, m:ss position and duration text, larger cached art, a collapse action, and a menu
 * that saves the queue as a playlist or adds it to one. Repeat and shuffle live in AppPreferences.
 * Each click handler writes the preference first, then asks the player to apply it, then notifies
 * the matching drawable property. Song changes go through an override that runs on the caller's
 * thread instead of posting to the main looper.
 */
package downloader.player.online.music.viewmodel;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PopupMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import downloader.player.online.music.BR;
import downloader.player.online.music.R;
import downloader.player.online.music.dialog.AddToPlaylistDialog;
import downloader.player.online.music.dialog.InputDialog;
import downloader.player.online.music.model.Song;
import downloader.player.online.music.serialize.RepeatMode;
import downloader.player.online.music.serialize.TypeDialog;

public class NowPlayingViewModel extends MiniNowPlayingViewModel {

    private PopupMenu.OnMenuItemClickListener playlistMenuListener;

    public NowPlayingViewModel(FragmentManager fragment, Application application) {
        super(fragment, application);
        // Built once and reused for every playlist popup. By this line the super constructor has
        // already run and may already have called the onSongChanged override.
        playlistMenuListener = this::onPlaylistMenuItem;
    }

    public Drawable getRepeatDrawable() {
        // Compares the stored int against RepeatMode values; any other value, REPEAT_NONE
        // included, shows the off icon.
        if (preferences.getRepeat() == RepeatMode.REPEAT_ONE.getValue()) {
            return ContextCompat.getDrawable(getApplication(), R.drawable.exo_controls_repeat_one);
        } else if (preferences.getRepeat() == RepeatMode.REPEAT_ALL.getValue()) {
            return ContextCompat.getDrawable(getApplication(), R.drawable.exo_controls_repeat_all);
        } else {
            return ContextCompat.getDrawable(getApplication(), R.drawable.exo_controls_repeat_off);
        }
    }

    public Drawable getShuffleDrawable() {
        // Any positive shuffle value counts as on.
        if (preferences.getShuffle() > 0) {
            return ContextCompat.getDrawable(getApplication(), R.drawable.ic_shuffle_1);
        } else {
            return ContextCompat.getDrawable(getApplication(), R.drawable.ic_shuffle_0);
        }
    }

    @Override
    public synchronized void onSongChanged(final Song song) {
        if(song == null) return;
        if (currentSong == null || song.getId() != currentSong.getId()) {
            currentSong = song;
            musicState.position.setValue(0L);

            notifyPropertyChanged(BR.songName);

            notifyPropertyChanged(BR.hasSong);
        }

        notifyPropertyChanged(BR.durationSeconds);

        notifyPropertyChanged(BR.durationText);
    }

    @Override
    public Drawable getArtDrawable() {
        // Uses the same fallback rule as the base class but reads getCachedBitmap instead of the
        // thumbnail cache.
        Bitmap dstBitmap = artCache.getCachedBitmap(artUrl);
        if (!artUrl.isEmpty() && dstBitmap != null) {
            return new BitmapDrawable(getApplication().getResources(), dstBitmap);
        }
        return ContextCompat.getDrawable(getApplication(), R.mipmap.ic_art_big);
    }

    public String getPositionText() {
        // Formats whole seconds as m:ss: 125 gives 2 and 5, shown as 2:05. Minutes are not capped,
        // so 3725 shows as 62:05.
        int minutes = positionSeconds.get() / 60;
        int seconds = positionSeconds.get() % 60;

        return minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }

    public String getDurationText() {
        // Duration defaults to 60 seconds, shown as 1:00, when no song is set.
        Long durationSeconds = currentSong != null ? currentSong.getDuration() : 60L;

        int minutes = durationSeconds.intValue() / 60;
        int seconds = durationSeconds.intValue() % 60;

        return minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }

    public View.OnClickListener getShuffleClickListener() {
        return this::onShuffleClick;
    }

    private void onShuffleClick(View view) {
        // Toggles between 0 and 1, and any positive value becomes 0.
        preferences.setShuffle(preferences.getShuffle() > 0 ? 0 : 1);

        player.applyShuffleSetting();
        notifyPropertyChanged(BR.shuffleDrawable);
    }

    public View.OnClickListener getRepeatClickListener() {
        return this::onRepeatClick;
    }

    private void onRepeatClick(View v) {
        // A fresh popup is inflated from repeat_menu on every click.
        PopupMenu menu = new PopupMenu(v.getContext(), v, Gravity.END);
        menu.inflate(R.menu.repeat_menu);
        menu.setOnMenuItemClickListener(getRepeatMenuListener());
        menu.show();
    }

    private PopupMenu.OnMenuItemClickListener getRepeatMenuListener() {
        return this::onRepeatMenuItem;
    }

    /**
     * Each choice stores the mode, calls the player and refreshes repeatDrawable. Unknown ids
     * return false so the menu handles them.
     */
    private boolean onRepeatMenuItem(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.repeat_all:
                preferences.setRepeat(RepeatMode.REPEAT_ALL.getValue());
                player.applyRepeatSetting();
                notifyPropertyChanged(BR.repeatDrawable);
                return true;
            case R.id.repeat_none:
                preferences.setRepeat(RepeatMode.REPEAT_NONE.getValue());
                player.applyRepeatSetting();
                notifyPropertyChanged(BR.repeatDrawable);
                return true;
            case R.id.repeat_one:
                preferences.setRepeat(RepeatMode.REPEAT_ONE.getValue());
                player.applyRepeatSetting();
                notifyPropertyChanged(BR.repeatDrawable);
                return true;
            default:
                return false;
        }
    }

    private void onCollapseClick(View v) {
        // Only sets showNowPlaying to false in MusicState; nothing else changes here.
        musicState.showNowPlaying.setValue(false);
    }

    public View.OnClickListener getCollapseClickListener() {
        return this::onCollapseClick;
    }

    public View.OnClickListener getPlaylistClickListener() {
        return this::onPlaylistClick;
    }

    private void onPlaylistClick(View v) {
        PopupMenu menu = new PopupMenu(v.getContext(), v, Gravity.END);
        // Item ids 8 and 9 must match the cases in onPlaylistMenuItem.
        menu.getMenu().add(0, 8, 0, getApplication().getString(R.string.action_save_queue_as_playlist));
        menu.getMenu().add(0, 9, 0, getApplication().getString(R.string.action_add_queue_to_playlist));
        menu.setOnMenuItemClickListener(playlistMenuListener);
        menu.show();
    }

    private boolean onPlaylistMenuItem(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case 8:
                // Opens the create-playlist input with the current queue taken from songList.
                new InputDialog.InputDialogBuilder(fragmentManager)
                        .withSongs(musicState.songList.getValue())
                        .withType(TypeDialog.CREATE_PLAYLIST)
                        .show();
                return true;
            case 9:
                // Offers the repository's playlists as targets for adding the whole queue.
                new AddToPlaylistDialog.Builder(fragmentManager)
                        .withSongs(musicState.songList.getValue())
                        .withPlaylists(playlistRepository.getPlaylists())
                        .withType(TypeDialog.ADD_QUEUE_TO_PLAYLIST)
                        .show();
                return true;
            default:
                return false;
        }
    }
}
