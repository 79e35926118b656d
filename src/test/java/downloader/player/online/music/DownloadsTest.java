/*
 * Robolectric tests that drive downloads through the main screen's UI. startMain seeds the search
 * term, storage permission and save folder. row then waits for a titled row on a pager page, and
 * the test taps its buttons or popup menu and works the dialog through dialogOf and
 * positiveButton. runDownloadService starts DownloadService by hand. assertSaved then compares the
 * file under saveDir byte for byte with what the same URL serves. Pages used: 0 playlists, 1 local
 * music, 2 to 4 remote song sources.
 */
package downloader.player.online.music;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import downloader.player.online.music.database.AppPreferences;
import downloader.player.online.music.database.MusicRepository;
import downloader.player.online.music.dialog.FindSdDialog;
import downloader.player.online.music.dialog.InputDialog;
import downloader.player.online.music.model.Playlist;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Downloads: a song from each remote tab, a whole remote playlist, the name check of the download
 * dialog, its storage button and the missing storage permission.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    /**
     * Prefix of the stream URLs. Each test appends an id string and compares the saved file with
     * what the full URL serves.
     */
    private static final String STREAMS = "https://rr1.googlevideo.com/videoplayback?id=";
    /**
     * Pager index of the remote song tab that several tests reuse. The other tab indexes are
     * written inline.
     */
    private static final int YOUTUBE_PAGE = 3;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;
    private File saveDir;

    @Before
    public void setUp() throws Exception {
        TestSupport.startStandIns();
        app = RuntimeEnvironment.getApplication();
        // A fresh folder for each test. startMain points the app's save path at it, so downloads
        // land where assertSaved looks.
        saveDir = tmp.newFolder("music");
    }

    @Test
    public void youtubeSongIsSavedAndListedLocally() {
        downloadFromTab(YOUTUBE_PAGE, STREAMS + "mOrNiNgLi01&itag=141");
    }

    @Test
    public void soundCloudSongIsSavedAndListedLocally() {
        downloadFromTab(2, "https://cf-media.sndcdn.com/101.wav");
    }

    @Test
    public void vkSongIsSavedAndListedLocally() {
        downloadFromTab(4, "https://vrit.me/audio.php?play=101");
    }

    @Test
    public void songMenuDownloadOpensTheDownloadDialog() {
        MainActivity main = startMain("Morning Light", true);
        // On this song row, child 3 opens the popup menu, while child 2 opens the download dialog
        // directly, as downloadFromTab uses it.
        row(main, YOUTUBE_PAGE, "Morning Light").getChildAt(3).performClick();
        choose(app.getString(R.string.action_download));
        assertTrue(positiveButton(main, InputDialog.class).isEnabled());

        // a song of an opened playlist, from its row menu
        dialogFragment(main, InputDialog.class).dismiss();
        // Idling runs the dismiss, so dialogFragment no longer finds the old InputDialog and
        // dialogOf waits for the new one.
        shadowOf(Looper.getMainLooper()).idle();
        row(main, 0, "Chill Jazz Evenings").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup song = row(main, 0, "Lullaby for June");
        // The last child of a song row inside an opened playlist is its menu button.
        song.getChildAt(song.getChildCount() - 1).performClick();
        choose(app.getString(R.string.action_download));
        assertEquals("Lullaby for June", ((TextView) dialogOf(main, InputDialog.class).findViewById(R.id.nameText)).getText().toString());

        // a queued song, from the queue's row menu
        dialogFragment(main, InputDialog.class).dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // The same row view is reused to queue the song last, before its download is tried from
        // the queue.
        song.getChildAt(song.getChildCount() - 1).performClick();
        choose(app.getString(R.string.action_queue_last));
        RecyclerView queue = main.getSupportFragmentManager().findFragmentById(R.id.queueFragment).getView().findViewById(R.id.listView);
        // Queueing does not finish at once, so the test waits until the queue list lays out its
        // one row.
        TestSupport.waitFor("the queued song", () -> queue.getChildCount() == 1);
        ViewGroup queued = (ViewGroup) queue.getChildAt(0);
        queued.getChildAt(queued.getChildCount() - 1).performClick();
        choose(app.getString(R.string.action_download));
        assertEquals("Lullaby for June", ((TextView) dialogOf(main, InputDialog.class).findViewById(R.id.nameText)).getText().toString());
    }

    @Test
    public void remotePlaylistDownloadSavesEverySongIntoANewLocalPlaylist() {
        MainActivity main = startMain("Chill Jazz", true);
        // Child 2 of a playlist row opens the playlist's popup menu.
        row(main, 0, "Chill Jazz Evenings").getChildAt(2).performClick();
        choose(app.getString(R.string.action_download));
        // Confirms the dialog without editing its name, so the local playlist looked up below
        // carries the remote playlist's name.
        positiveButton(main, InputDialog.class).performClick();
        runDownloadService();

        assertSaved("Blue Hour", STREAMS + "bLuEhOuR005&itag=250");
        assertSaved("Summer Rain", STREAMS + "sUmMeRrAi07&itag=140");
        assertSaved("Lullaby for June", STREAMS + "lUlLaByJu11&itag=140");
        assertSaved("Morning Light", STREAMS + "mOrNiNgLi01&itag=141");
        Playlist local = null;
        // If several local playlists share the name, the last one listed is kept.
        for (Playlist playlist : MusicRepository.getPlaylists(app, "", null)) {
            if (playlist.getName().equals("Chill Jazz Evenings")) {
                local = playlist;
            }
        }
        assertNotNull(local);
        assertEquals(4, MusicRepository.getPlaylistSongs(app, local, null).size());
    }

    @Test
    public void downloadDialogRefusesAnExistingOrEmptyName() {
        ContentValues existing = new ContentValues();
        // Only a media store row is inserted and no file is written, yet that alone makes the
        // title count as taken.
        existing.put(MediaStore.Audio.Media.TITLE, "Morning Light");
        existing.put(MediaStore.Audio.Media.DATA, new File(saveDir, "Morning Light.mp3").getPath());
        existing.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, existing);
        MainActivity main = startMain("Morning Light", true);
        row(main, YOUTUBE_PAGE, "Morning Light").getChildAt(2).performClick();
        Button download = positiveButton(main, InputDialog.class);
        TextView name = dialogOf(main, InputDialog.class).findViewById(R.id.nameText);

        // Disabled straight away, because the name shown for the row's song matches the existing
        // title.
        assertFalse(download.isEnabled());
        name.setText("");
        assertFalse(download.isEnabled());
        name.setText("Morning Light (live)");
        // A name not yet in the media store enables the download again.
        assertTrue(download.isEnabled());
    }

    @Test
    public void storageButtonExplainsFirstThenPickedFolderBecomesTheSavePath() {
        MainActivity main = startMain("Morning Light", true);
        main.preferences.setSavePath("");
        row(main, YOUTUBE_PAGE, "Morning Light").getChildAt(2).performClick();
        ViewGroup content = dialogOf(main, InputDialog.class).findViewById(R.id.content);
        // The storage button is the last child of the dialog's content view.
        Button storage = (Button) content.getChildAt(content.getChildCount() - 1);

        storage.performClick();
        // The explanation is FindSdDialog. Its positive button leads on to the folder picker.
        positiveButton(main, FindSdDialog.class).performClick();
        // The picker is not started synchronously, hence the wait on the next activity started for
        // a result.
        TestSupport.waitFor("the folder picker", () -> shadowOf(main).peekNextStartedActivityForResult() != null);
        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AMusic");
        // getNextStartedActivityForResult consumes the entry, so the call after the second tap
        // sees only the new start.
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        // Feeding the tree URI back as the picker's result stores its string form as the save
        // path.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(tree));
        assertEquals(tree.toString(), main.preferences.getSavePath());

        storage.performClick();
        // With a folder now chosen, the second tap starts an activity without any explanation
        // dialog being confirmed first.
        assertEquals(144, shadowOf(main).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void withoutStoragePermissionTheDownloadButtonExplainsThePermission() {
        // Storage is left ungranted, so the download tap should show the permission explanation
        // instead of InputDialog.
        MainActivity main = startMain("Morning Light", false);
        row(main, YOUTUBE_PAGE, "Morning Light").getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        boolean explained = false;
        // Any shown dialog with the permission title counts, whatever its position in the list.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView title = dialog.findViewById(R.id.alertTitle);
            explained |= title != null && title.getText().toString().equals(app.getString(R.string.permission_title));
        }
        assertTrue(explained);
        // The InputDialog fragment must not exist at all, so dialogFragment is called without
        // waiting.
        assertNull(dialogFragment(main, InputDialog.class));
    }

    /** Taps the row's download button, confirms the dialog and checks file, media store row and local tab. */
    private void downloadFromTab(int page, String audioUrl) {
        MainActivity main = startMain("Morning Light", true);
        // Child 2 of a song row is its download button, which opens InputDialog without a menu.
        row(main, page, "Morning Light").getChildAt(2).performClick();
        positiveButton(main, InputDialog.class).performClick();
        runDownloadService();

        assertSaved("Morning Light", audioUrl);
        // Waits until the saved song is listed on the local music page.
        row(main, 1, "Morning Light");
        // Looks the file up by path to check that it was registered under its title.
        try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Audio.Media.DATA + " = ?", new String[]{new File(saveDir, "Morning Light.mp3").getPath()}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Morning Light", c.getString(c.getColumnIndex(MediaStore.Audio.Media.TITLE)));
        }
    }

    private MainActivity startMain(String search, boolean storageGranted) {
        // Stored before the screen starts, so it launches with this search term.
        new AppPreferences(app).setSearch(search);
        if (storageGranted) {
            // Must happen before startMainScreen. The false case leaves storage ungranted.
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        MainActivity main = TestSupport.startMainScreen().get();
        // Set after start, so this test's temporary folder becomes the save path.
        main.preferences.setSavePath(saveDir.getPath());
        return main;
    }

    private void assertSaved(String name, String audioUrl) {
        // Fetches the expected bytes from the same URL the app downloaded.
        byte[] expected = serverBytes(audioUrl);
        File file = new File(saveDir, name + ".mp3");
        // The download runs in the background. Waiting for the full length avoids comparing a
        // half-written file.
        TestSupport.waitFor(name + " on disk", () -> file.length() == expected.length);
        try {
            assertArrayEquals(expected, Files.readAllBytes(file.toPath()));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the download service the way the system would, with the intent the app sent. */
    private void runDownloadService() {
        Intent[] started = new Intent[1];
        TestSupport.waitFor("the download service to be started", () -> {
            // Drains every recorded service start and keeps the last one aimed at DownloadService,
            // so unrelated starts are skipped.
            for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
                if (DownloadService.class.getName().equals(next.getComponent().getClassName())) {
                    started[0] = next;
                }
            }
            return started[0] != null;
        });
        // Robolectric only records startService calls, so the service is built with the captured
        // intent and given flags 0 and start id 1.
        Robolectric.buildService(DownloadService.class, started[0]).create().startCommand(0, 1);
    }

    /** Taps the item of the shown popup menu that has the label. */
    private void choose(String label) {
        ListView items = TestSupport.find(shadowOf(app).getLatestPopupWindow().getContentView(), ListView.class);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (items.getAdapter().getItem(i).toString().equals(label)) {
                // There is no break, so every item with this label is clicked.
                items.performItemClick(null, i, items.getAdapter().getItemId(i));
            }
        }
    }

    private static DialogFragment dialogFragment(MainActivity main, Class<? extends DialogFragment> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (DialogFragment) fragment;
            }
        }
        return null;
    }

    private static Dialog dialogOf(MainActivity main, Class<? extends DialogFragment> type) {
        // Waits for the fragment, because dialog fragments are added by a transaction that runs
        // later.
        TestSupport.waitFor(type.getSimpleName() + " shown", () -> dialogFragment(main, type) != null);
        return dialogFragment(main, type).getDialog();
    }

    private static Button positiveButton(MainActivity main, Class<? extends DialogFragment> type) {
        return ((AlertDialog) dialogOf(main, type)).getButton(DialogInterface.BUTTON_POSITIVE);
    }

    /** The row of the given pager page whose first text line is the title, once listed. */
    private static ViewGroup row(MainActivity main, int page, String title) {
        main.viewPager.setCurrentItem(page);
        RecyclerView list = main.pagerAdapter.getItem(page).getView().findViewById(R.id.listView);
        ViewGroup[] found = new ViewGroup[1];
        TestSupport.waitFor(title + " listed on page " + page, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                ViewGroup row = (ViewGroup) list.getChildAt(i);
                for (int v = 0; v < row.getChildCount(); v++) {
                    View child = row.getChildAt(v);
                    // Rows show the title and then the author on separate lines, so only the text
                    // before the first newline is compared. A later matching row replaces an
                    // earlier one.
                    if (child instanceof TextView && ((TextView) child).getText().toString().split("\n")[0].equals(title)) {
                        found[0] = row;
                    }
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static byte[] serverBytes(String url) {
        try (InputStream in = new URL(url).openStream()) {
            // Throws AssertionError when the URL cannot be read, which fails the calling test.
            return in.readAllBytes();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
