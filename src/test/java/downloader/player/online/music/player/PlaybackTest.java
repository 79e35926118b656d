/*
 * Plays songs end to end under Robolectric: taps on rows of the main screen's pages, the mini and
 * full players, queue menus and notification buttons, each checked against the URI the ExoPlayer
 * engine was given and the state the player service publishes. Each test calls start() after
 * setUp's TestSupport.startStandIns; state() and engine() read through the service that start()
 * creates, so neither may be used before it. Waits go through TestSupport.waitFor, which idles the
 * main looper until a condition holds and fails after 15 seconds. plays() is the common wait: the
 * URI given, play-when-ready set and playback state 3 (PlaybackStateCompat.STATE_PLAYING).
 */
package downloader.player.online.music.player;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.android.exoplayer2.SimpleExoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import downloader.player.music.binding.MiniNowPlayingBinding;
import downloader.player.music.binding.NowPlayingBinding;
import downloader.player.music.binding.PlaylistPageBinding;
import downloader.player.online.music.MainActivity;
import downloader.player.online.music.R;
import downloader.player.online.music.TestSupport;
import downloader.player.online.music.database.MusicRepository;
import downloader.player.online.music.database.MusicState;
import downloader.player.online.music.model.Playlist;
import downloader.player.online.music.model.Song;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Playback from a tap on a song row to the player engine stand-in, the queue, both players and
 * the player service.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    /**
     * Prefix of the stream URIs expected for video results; each test appends a song's web id and
     * an itag parameter.
     */
    private static final String VIDEO = "https://rr1.googlevideo.com/videoplayback?id=";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by start(); null until a test calls it.
     */
    private ActivityController<MainActivity> main;
    private PlayerService service;

    @Before
    public void setUp() {
        TestSupport.startStandIns();
    }

    @Test
    public void tappedSongsReachTheEngineFromEverySource() throws Exception {
        // The first song gets a real file in the app's files directory, so a tap on it plays that
        // file's path.
        File wav = localSong(1, "Blue Hour", "Mina Sol", "https://cf-media.sndcdn.com/105.wav");
        ContentValues lost = new ContentValues();
        lost.put("_id", 2);
        lost.put("title", "Lost Tape");
        lost.put("_data", "/sdcard/Music/lost_tape.wav");
        lost.put("is_music", 1);
        // This row's _data path has no file behind it, so its tap is expected to reach the engine
        // as the media store content URI for id 2 instead.
        app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, lost);
        start();

        // a local file plays from its path, one that is gone from the media store's content URI
        row(1, "Blue Hour").performClick();
        plays(wav.getPath());
        row(1, "Lost Tape").performClick();
        TestSupport.waitFor("the content URI", () -> given("content://media/external/audio/media/2"));

        search("jazz");
        row(2, "Blue Hour").performClick();
        plays("https://cf-media.sndcdn.com/105.wav");
        TestSupport.waitFor("the SoundCloud art", () -> String.valueOf(state().artUrl.getValue())
                .startsWith("https://i1.sndcdn.com/artworks-105-"));
        // Three songs have been tapped so far and no rating dialog is shown yet; the next tap is
        // the fourth.
        assertNull(main.get().getSupportFragmentManager().findFragmentByTag("RateDialog"));

        // the first preferred format the watch page offers; the fourth tap asks for a rating
        row(3, "Blue Hour").performClick();
        plays(VIDEO + "bLuEhOuR005&itag=250");
        assertNotNull(main.get().getSupportFragmentManager().findFragmentByTag("RateDialog"));

        // The same row view is kept for three taps: the first plays, the second pauses the current
        // song, the third plays it again.
        View vk = row(4, "Blue Hour");
        vk.performClick();
        plays("https://vrit.me/audio.php?play=105");
        vk.performClick();
        // Playback state 2 is PlaybackStateCompat.STATE_PAUSED; the engine must also have stopped
        // wanting to play.
        TestSupport.waitFor("the tap on the current song to pause", () -> state().playbackState.getValue() == 2 && !engine().getPlayWhenReady());
        vk.performClick();
        plays("https://vrit.me/audio.php?play=105");
        // a new search puts another song on the playing song's row: a tap plays it
        search("summer");
        row(4, "Summer Rain").performClick();
        plays("https://vrit.me/audio.php?play=107");
        // a YouTube stream found after a local song was tapped is dropped: the later tap plays
        search("blue");
        // The page 1 row is fetched before the page 3 tap, because row() switches pages and this
        // view has to be clicked right after the page 3 tap.
        View local = row(1, "Blue Hour");
        row(3, "Blue Hour").performClick();
        // The sleeps give the page 3 lookup time to run before and after the local tap.
        Thread.sleep(2000);
        local.performClick();
        Thread.sleep(1500);
        plays(wav.getPath());
        // Settling again and checking the engine's URI shows the page 3 stream, found late, did
        // not replace the local file.
        TestSupport.settle(500);
        assertTrue(given(wav.getPath()));

        // a playlist's song plays with the playlist's songs as the queue
        row(0, "Chill Jazz Evenings").performClick();
        row(0, "Summer Rain").performClick();
        plays(VIDEO + "sUmMeRrAi07&itag=140");
        // The queue is the opened playlist's songs in order, not the search results.
        assertEquals("[Blue Hour, Summer Rain, Lullaby for June, Morning Light]", names(state().songList.getValue()));
    }

    @Test
    public void youtubeSongWithoutAudioStreamPlaysThroughTheConverter() {
        start();
        search("iron");
        row(3, "Thunder Road Trip").performClick();
        // The converter's download URI is generated, so it is matched by pattern and then passed
        // to plays() as decoded.
        TestSupport.waitFor("the converter's download", () -> engine().getCurrentUri() != null && engine().getCurrentUri().toString()
                .matches("http://cdl3\\.convert2mp3\\.net/download\\.php\\?id=\\w+&key=\\w+&d=y"));
        plays(Uri.decode(engine().getCurrentUri().toString()));
    }

    @Test
    public void miniPlayerPlaysPausesSkipsAndSeeks() {
        start();
        search("ig");
        MiniNowPlayingBinding mini = binding(R.id.miniNowPlayingFragment);
        row(3, "Night Drive").performClick();
        TestSupport.waitFor("the loading state", () -> mini.loadingIndicator.getVisibility() == View.VISIBLE
                && mini.playButton.getVisibility() == View.GONE);
        plays(VIDEO + "nIgHtDrIv02&itag=140");
        TestSupport.waitFor("the title", () -> mini.titleText.getText().toString().equals("Night Drive"));
        // The seek bar's maximum is in seconds: this song lasts 3 seconds, as the notification's
        // 0:03 in the service test also shows.
        assertEquals(3, mini.progressSeekBar.getMax());

        mini.nextButton.performClick();
        plays(VIDEO + "pApErPlAn04&itag=251");
        TestSupport.waitFor("the next title", () -> mini.titleText.getText().toString().equals("Paper Planes"));
        mini.previousButton.performClick();
        plays(VIDEO + "nIgHtDrIv02&itag=140");

        mini.playButton.performClick();
        TestSupport.waitFor("the pause", () -> state().playbackState.getValue() == 2 && !engine().getPlayWhenReady()
                && shadowOf(mini.playButton.getDrawable()).getCreatedFromResId() == R.drawable.exo_controls_play);
        mini.playButton.performClick();
        TestSupport.waitFor("the resume", () -> state().playbackState.getValue() == 3 && engine().getPlayWhenReady()
                && shadowOf(mini.playButton.getDrawable()).getCreatedFromResId() == R.drawable.exo_controls_pause);

        // Calling the listener directly with fromUser true stands for a drag: progress 2 seeks the
        // engine to 2 × 1000 = 2000 ms.
        shadowOf(mini.progressSeekBar).getOnSeekBarChangeListener().onProgressChanged(mini.progressSeekBar, 2, true);
        assertEquals(2000, engine().getCurrentPosition());

        // the sheet: a tap on the mini bar expands it, back collapses it
        View sheet = main.get().findViewById(R.id.contentFrame);
        // The sheet is expanded when this back press comes.
        main.get().onBackPressed();
        TestSupport.waitFor("the collapsed sheet", () -> BottomSheetBehavior.from(sheet).getState() == BottomSheetBehavior.STATE_COLLAPSED);
        main.get().findViewById(R.id.toggleFrame).performClick();
        TestSupport.waitFor("the expanded sheet", () -> BottomSheetBehavior.from(sheet).getState() == BottomSheetBehavior.STATE_EXPANDED);
    }

    @Test
    public void repeatAndShuffleDecideWhatFollowsTheEnd() {
        start();
        // The "ig" search gives a queue of Morning Light, Night Drive and Paper Planes in that
        // order, so the tap plays the last song.
        search("ig");
        row(3, "Paper Planes").performClick();
        plays(VIDEO + "pApErPlAn04&itag=251");
        NowPlayingBinding now = binding(R.id.nowPlayingFragment);

        // repeat all (the default) goes on from the last song to the first
        end();
        plays(VIDEO + "mOrNiNgLi01&itag=141");

        choose(now.repeatButton, R.string.repeat_one);
        end();
        // A position under 1000 ms with play-when-ready set shows the same song started again
        // rather than stopping.
        TestSupport.waitFor("the same song again", () -> engine().getCurrentPosition() < 1000 && engine().getPlayWhenReady());
        assertEquals(VIDEO + "mOrNiNgLi01&itag=141", engine().getCurrentUri().toString());

        // shuffle: the current song comes first
        choose(now.repeatButton, R.string.repeat_all);
        now.nextButton.performClick();
        plays(VIDEO + "nIgHtDrIv02&itag=140");
        now.shuffleButton.performClick();
        // With shuffle on, the playing song is moved to the front and the queue still holds all 3
        // songs.
        assertEquals("Night Drive", state().songList.getValue().get(0).getName());
        assertEquals(3, state().songList.getValue().size());
        Song second = state().songList.getValue().get(1);
        end();
        // The song after the shuffled head is read from the list because its order is random; its
        // expected itag depends on which song it turned out to be.
        plays(VIDEO + second.getWebId() + "&itag=" + (second.getName().equals("Morning Light") ? 141 : 251));

        choose(now.repeatButton, R.string.repeat_none);
        end();
        // With repeat none, the end of the queue pauses the engine instead of wrapping.
        TestSupport.waitFor("the stop at the end", () -> state().playbackState.getValue() == 2 && !engine().getPlayWhenReady());
    }

    @Test
    public void queueMenusChangeTheQueue() {
        start();
        search("ig");
        row(3, "Morning Light").performClick();
        plays(VIDEO + "mOrNiNgLi01&itag=141");

        search("mina");
        // Queue next puts Blue Hour right after the playing Morning Light, and queue last appends
        // Summer Rain, giving the five-song order asserted below.
        choose(moreButton(row(3, "Blue Hour")), R.string.action_queue_next);
        choose(moreButton(row(3, "Summer Rain")), R.string.action_queue_last);
        // The queue fragment's view is looked up on each call, so every row() poll reads the
        // current view.
        Supplier<View> queue = () -> main.get().getSupportFragmentManager().findFragmentById(R.id.queueFragment).getView();
        TestSupport.waitFor("the queue", () -> state().songList.getValue().size() == 5);
        assertEquals("[Morning Light, Blue Hour, Night Drive, Paper Planes, Summer Rain]", names(state().songList.getValue()));

        choose(moreButton(row(queue, "Night Drive")), R.string.action_remove);
        TestSupport.waitFor("the removal", () -> state().songList.getValue().size() == 4);
        assertEquals("[Morning Light, Blue Hour, Paper Planes, Summer Rain]", names(state().songList.getValue()));
        row(queue, "Paper Planes").performClick();
        plays(VIDEO + "pApErPlAn04&itag=251");
        // removing a song before the playing one keeps the playing one current, and next follows it
        choose(moreButton(row(queue, "Morning Light")), R.string.action_remove);
        TestSupport.waitFor("the second removal", () -> state().songList.getValue().size() == 3);
        // Removing Morning Light leaves Blue Hour, Paper Planes and Summer Rain, with Paper Planes
        // still current, so next plays Summer Rain.
        assertEquals("Paper Planes", state().currentSong.getValue().getName());
        ((MiniNowPlayingBinding) binding(R.id.miniNowPlayingFragment)).nextButton.performClick();
        plays(VIDEO + "sUmMeRrAi07&itag=140");
        // removing the playing song plays the one that takes its place
        ((MiniNowPlayingBinding) binding(R.id.miniNowPlayingFragment)).previousButton.performClick();
        plays(VIDEO + "pApErPlAn04&itag=251");
        // The queue is now Blue Hour, Paper Planes and Summer Rain; removing the playing Paper
        // Planes leaves two songs and Summer Rain takes its place.
        choose(moreButton(row(queue, "Paper Planes")), R.string.action_remove);
        TestSupport.waitFor("the third removal", () -> state().songList.getValue().size() == 2);
        plays(VIDEO + "sUmMeRrAi07&itag=140");

        // a playlist queued from its menu is numbered on from the queue's end
        row(0, "Chill Jazz Evenings").performClick();
        // Waiting for a song row shows that the playlist's page has loaded before back is pressed.
        row(0, "Lullaby for June");
        ((PlaylistPageBinding) DataBindingUtil.findBinding(page(0))).backButton.performClick();
        choose(moreButton(row(0, "Chill Jazz Evenings")), R.string.action_add_playlist_to_queue);
        // The queue held 2 songs, so more than 2 means the playlist's songs have been appended.
        TestSupport.waitFor("the queued playlist", () -> state().songList.getValue().size() > 2);
        List<Song> songs = state().songList.getValue();
        // Each appended song's track number equals its queue index: the first playlist song sits
        // at index 2 and is numbered 2.
        for (int i = 2; i < songs.size(); i++) {
            assertEquals(songs.get(i).getName(), i, songs.get(i).getTrackNumber());
        }

        // the full player's playlist menu saves the queue as a playlist
        main.get().findViewById(R.id.toggleFrame).performClick();
        choose(((NowPlayingBinding) binding(R.id.nowPlayingFragment)).playlistButton, R.string.action_save_queue_as_playlist);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.nameText)).setText("Evening Queue");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the dialog's positive button before the repository is
        // read.
        shadowOf(getMainLooper()).idle();
        // The playlist was named "Evening Queue" but is looked up as "evening queue", so the
        // lookup is expected to match regardless of case.
        Playlist saved = MusicRepository.getPlaylists(app, "evening queue", null).get(0);
        assertEquals(names(songs), names(MusicRepository.getPlaylistSongs(app, saved, null)));
    }

    @Test
    public void serviceFollowsPlaybackWithSessionNotificationAndArt() throws Exception {
        File blueHour = localSong(1, "Blue Hour", "Mina Sol", "https://cf-media.sndcdn.com/105.wav");
        File nightDrive = localSong(2, "Night Drive", null, "https://cf-media.sndcdn.com/102.wav");
        // A sticky unplugged-headset state exists before the service starts; the service must not
        // act on it when it registers.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        // focus denied when the service starts: the next play asks again
        ShadowAudioManager audio = shadowOf(app.getSystemService(AudioManager.class));
        // The first focus request, made when the service starts, fails; the request object is kept
        // so a new request can be told apart on the next play.
        audio.setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        start();
        Object denied = audio.getLastAudioFocusRequest();
        // the headset state the service finds when it starts changes nothing
        TestSupport.settle(300);
        assertEquals(PlaybackStateCompat.STATE_STOPPED, (int) state().playbackState.getValue());
        audio.setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
        row(1, "Blue Hour").performClick();
        plays(blueHour.getPath());

        // art by the author through the image search, shown by the players
        MiniNowPlayingBinding mini = binding(R.id.miniNowPlayingFragment);
        showsArt(mini, "https://s.yimg.com/art/105.png");

        // The service is expected to be in the foreground while playing, showing the title of the
        // song that plays.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull("foreground while playing", notification);
        assertEquals("Blue Hour", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(PlaybackStateCompat.STATE_PLAYING, service.mediaSession.getController().getPlaybackState().getState());

        press(R.string.exo_controls_pause_description);
        TestSupport.waitFor("the pause", () -> state().playbackState.getValue() == 2 && !engine().getPlayWhenReady());
        press(R.string.exo_controls_play_description);
        plays(blueHour.getPath());
        assertNotSame(denied, audio.getLastAudioFocusRequest());
        // the duration the engine measured, in minutes and seconds
        TestSupport.waitFor("the duration as subtext", () -> "0:03".equals(String.valueOf(shown().extras.getCharSequence(Notification.EXTRA_SUB_TEXT))));

        // no author: the image search finds nothing for the title, Flickr does
        press(R.string.exo_controls_next_description);
        // Night Drive was inserted with no artist, so its art comes from the title search instead.
        plays(nightDrive.getPath());
        TestSupport.waitFor("the Flickr art", () -> String.valueOf(state().artUrl.getValue())
                .matches("https://farm\\d\\.staticflickr\\.com/65535/102_\\w+\\.jpg"));
        showsArt(mini, state().artUrl.getValue());
        press(R.string.exo_controls_previous_description);
        plays(blueHour.getPath());

        // headset unplug, noisy audio and lost focus pause; regained focus resumes
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        TestSupport.waitFor("the pause on unplug", () -> state().playbackState.getValue() == 2 && !engine().getPlayWhenReady());
        press(R.string.exo_controls_play_description);
        plays(blueHour.getPath());
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        TestSupport.waitFor("the pause on noise", () -> state().playbackState.getValue() == 2 && !engine().getPlayWhenReady());
        press(R.string.exo_controls_play_description);
        plays(blueHour.getPath());
        // The listener of the newest focus request is used, since the play after the denied
        // request asked again.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(app.getSystemService(AudioManager.class))
                .getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        TestSupport.waitFor("the pause on focus loss", () -> state().playbackState.getValue() == 2 && !engine().getPlayWhenReady());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        plays(blueHour.getPath());

        // Sending the delete intent of the shown notification stands for the user dismissing it;
        // the service must cancel every notification and stop its media session.
        shown().deleteIntent.send();
        TestSupport.waitFor("the stop", () -> shadowOf(app.getSystemService(NotificationManager.class)).size() == 0
                && service.mediaSession.getController().getPlaybackState().getState() == PlaybackStateCompat.STATE_STOPPED);
    }

    /**
     * The main screen opens first; the service is only created, not started by an intent, and its
     * store and player are then read directly.
     */
    private void start() {
        main = TestSupport.startMainScreen();
        service = Robolectric.buildService(PlayerService.class).create().get();
    }

    private MusicState state() {
        return service.store;
    }

    private SimpleExoPlayer engine() {
        return service.player.exoPlayer;
    }

    /** Adds a song with the audio of the given address to the media store, its file on the device. */
    private File localSong(long id, String title, String artist, String audio) throws Exception {
        // Storage permissions are granted so the app may read the media store and the file.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The file is named by id, and Files.copy throws when the file already exists, so each id
        // can be used only once in a test.
        File file = new File(app.getFilesDir(), id + ".wav");
        try (InputStream in = new URL(audio).openStream()) {
            Files.copy(in, file.toPath());
        }
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("title", title);
        values.put("artist", artist);
        values.put("_data", file.getPath());
        values.put("is_music", 1);
        app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    private Notification shown() {
        // The first notification the manager holds; this throws when none is shown.
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
    }

    /** Presses the button with the title on the notification as it shows now. */
    private void press(int title) throws Exception {
        // Buttons are matched by their localized title, and the first match is sent.
        for (Notification.Action action : shown().actions) {
            if (action.title.toString().equals(app.getString(title))) {
                action.actionIntent.send();
                return;
            }
        }
        fail("no button " + app.getString(title));
    }

    private void showsArt(MiniNowPlayingBinding mini, String url) {
        // The bitmap must be the very object the art loader cached for the URL, so a view showing
        // some other image does not pass.
        TestSupport.waitFor("the art " + url, () -> url.equals(state().artUrl.getValue())
                && mini.albumArt.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) mini.albumArt.getDrawable()).getBitmap() == service.artLoader.getCachedThumbnail(url));
    }

    private void search(String query) {
        ((SearchView) main.get().findViewById(R.id.search)).setQuery(query, true);
    }

    /** Shows a page of the main screen and waits for the song or playlist row with the title. */
    private View row(int page, String title) {
        // the lists show under the collapsed sheet: back collapses the expanded one
        View sheet = main.get().findViewById(R.id.contentFrame);
        // Rows are only reached with the sheet collapsed; when it is expanded, back collapses it
        // before the page is changed.
        if (BottomSheetBehavior.from(sheet).getState() == BottomSheetBehavior.STATE_EXPANDED) {
            main.get().onBackPressed();
            TestSupport.waitFor("the collapsed sheet", () -> BottomSheetBehavior.from(sheet).getState() == BottomSheetBehavior.STATE_COLLAPSED);
        }
        ((ViewPager) main.get().findViewById(R.id.pager)).setCurrentItem(page);
        // The page is fetched again on each poll, since its view can appear after the switch.
        return row(() -> page(page), title);
    }

    private View page(int page) {
        // The adapter's item for the position supplies the page view; the view can be null before
        // the page is created, which row() allows for.
        return ((FragmentStatePagerAdapter) ((ViewPager) main.get().findViewById(R.id.pager)).getAdapter()).getItem(page).getView();
    }

    /** The binding of a fragment the main screen's layout places. */
    private <T extends ViewDataBinding> T binding(int fragment) {
        // Finds the data binding attached to the fragment's root view; the type is whatever the
        // caller expects, unchecked.
        return DataBindingUtil.findBinding(main.get().getSupportFragmentManager().findFragmentById(fragment).getView());
    }

    private View row(Supplier<View> screen, String title) {
        View[] row = new View[1];
        // Polls until a row of the list holds the title, then returns the first such row among
        // those currently laid out.
        TestSupport.waitFor("the row " + title, () -> {
            RecyclerView list = screen.get() == null ? null : screen.get().findViewById(R.id.listView);
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                ArrayList<View> found = new ArrayList<>();
                // FIND_VIEWS_WITH_TEXT matches text containing the title without regard to case,
                // so a longer title that contains it also matches.
                list.getChildAt(i).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
                if (!found.isEmpty()) {
                    row[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return row[0];
    }

    /** A song or playlist row ends with its menu button. */
    private static View moreButton(View row) {
        // Returns the row's last child, so this relies on the row layout keeping the menu button
        // last.
        return ((ViewGroup) row).getChildAt(((ViewGroup) row).getChildCount() - 1);
    }

    /** Opens the popup menu of the view and picks the item with the title. */
    private void choose(View menuButton, int title) {
        menuButton.performClick();
        // The popup opened by the click is the latest popup window of the application.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ListView items = TestSupport.find(popup.getContentView(), ListView.class);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (items.getAdapter().getItem(i).toString().equals(app.getString(title))) {
                // Items are matched by their localized title; idling then runs the chosen action
                // before the caller checks its effect.
                items.performItemClick(null, i, i);
                shadowOf(getMainLooper()).idle();
                return;
            }
        }
        fail("no menu item " + app.getString(title));
    }

    /** Whether the engine was last given the URI. */
    private boolean given(String uri) {
        // The engine's URI is decoded before comparing, so percent-encoded characters match the
        // plain form the tests pass.
        return engine().getCurrentUri() != null && Uri.decode(engine().getCurrentUri().toString()).equals(uri);
    }

    /** Waits until the engine plays the URI and the state says playing. */
    private void plays(String uri) {
        TestSupport.waitFor(uri, () -> given(uri) && engine().getPlayWhenReady() && state().playbackState.getValue() == 3);
    }

    /** Lets the current song play to its end. */
    private void end() {
        // Advances the main looper past the song's remaining time: a 3000 ms song at 2000 ms
        // advances 1010 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(engine().getDuration() - engine().getCurrentPosition() + 10));
    }

    private static String names(List<Song> songs) {
        List<String> names = new ArrayList<>();
        for (Song song : songs) {
            names.add(song.getName());
        }
        // Formats as a list, for example "[Blue Hour, Summer Rain]", which is how the assertions
        // compare queues.
        return names.toString();
    }
}
