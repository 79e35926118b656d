/*
 * Robolectric tests of playlists and the local music page, driven through the main screen's UI.
 * Each test seeds media store rows or playlists directly through the content resolver and
 * MusicRepository and then calls start. It works rows, popup menus and dialogs through
 * openRowMenu, pickMenuItem, dialog, type and press. It checks both the laid-out rows (rowTexts)
 * and what MusicRepository stores. UI work is posted to the main looper, so the helpers idle it
 * and the checks wait with waitFor. Page 0 lists playlists and opens a playlist's detail page, and
 * page 1 lists local music.
 */
package downloader.player.online.music;

import android.Manifest;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import downloader.player.music.binding.PlaylistPageBinding;
import downloader.player.online.music.database.MusicRepository;
import downloader.player.online.music.database.PlaylistViewModel;
import downloader.player.online.music.model.Playlist;
import downloader.player.online.music.model.Song;
import downloader.player.online.music.youtube.YoutubeSearchClient;

import static downloader.player.online.music.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaylistsAndLocalMusicTest {

    /**
     * Shared by the grant in start and by the result passed to onRequestPermissionsResult.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    @Before
    public void setUp() {
        TestSupport.startStandIns();
    }

    @Test
    public void createsRenamesAndDeletesAPlaylistThroughTheDialogs() {
        start(true);
        // The floating button opens the new-playlist name dialog.
        activity.fab.performClick();
        AlertDialog dialog = dialog();
        type(dialog, "road songs");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // Waits on the visible row, then checks the stored names. The single-entry list shows that
        // no other playlist exists.
        waitFor("the new playlist row", () -> rowTexts(playlistList()).contains("road songs"));
        assertEquals(List.of("road songs"), localPlaylistNames());

        // Rows are found by their text. The rename dialog reuses nameText, so type works on it
        // too.
        openRowMenu(playlistList(), "road songs", R.string.action_rename);
        dialog = dialog();
        type(dialog, "night songs");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        waitFor("the renamed row", () -> rowTexts(playlistList()).contains("night songs"));
        assertEquals(List.of("night songs"), localPlaylistNames());

        openRowMenu(playlistList(), "night songs", R.string.action_remove);
        // The removal confirmation needs no name, only its positive button.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        waitFor("the row to go", () -> !rowTexts(playlistList()).contains("night songs"));
        assertTrue(localPlaylistNames().isEmpty());
    }

    @Test
    public void refusesAnEmptyOrExistingPlaylistName() {
        start(true);
        activity.fab.performClick();
        AlertDialog dialog = dialog();
        // A fresh dialog is already refused, with the empty-name hint, before anything is typed.
        assertRefused(dialog, R.string.error_hint_empty_playlist);
        type(dialog, "mix");
        press(dialog, DialogInterface.BUTTON_POSITIVE);

        activity.fab.performClick();
        dialog = dialog();
        type(dialog, "mix");
        // The name of the playlist just saved is refused with the duplicate hint.
        assertRefused(dialog, R.string.error_hint_duplicate_playlist);
        type(dialog, "mix 2");
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        // A free name also clears the error left by the duplicate.
        assertTrue(TextUtils.isEmpty(nameLayout(dialog).getError()));
    }

    @Test
    public void listsRemotePlaylistsAfterLocalOnesAndPagesThroughTheirSongs() throws Exception {
        // Inserted straight into the repository before start, so they exist when the screen loads.
        MusicRepository.insertPlaylist(app, new Playlist.Builder().setName("road songs").build(), null, null);
        MusicRepository.insertPlaylist(app, new Playlist.Builder().setName("jazz nights").build(), null, null);
        start(true);
        // one result a page, so the stand-in's three playlists and seven songs have next pages
        Field remote = PlaylistViewModel.class.getDeclaredField("remoteSource");
        remote.setAccessible(true);
        ((YoutubeSearchClient) remote.get(activity.playlistViewModel)).setMaxResults(1);
        // Submitting Road keeps road songs but not jazz nights, and local rows come before the
        // first remote page.
        activity.searchView.setQuery("Road", true);
        waitFor("local and remote playlists for the query",
                () -> rowTexts(playlistList()).equals(List.of("road songs", "Rock Anthems")));
        // The more button on the playlist page appends the next remote page after the rows already
        // shown.
        activity.pagerAdapter.homeFragment.getView().findViewById(R.id.moreBtn).performClick();
        waitFor("the next page of remote playlists",
                () -> rowTexts(playlistList()).equals(List.of("road songs", "Rock Anthems", "Road Trip Mix")));

        // Index 2 is the remote playlist that came with the second page.
        playlistList().getChildAt(2).performClick();
        // The detail fragment and its view exist only once the tap is handled, so both are
        // null-checked before its list is read.
        waitFor("the playlist's first page", () -> activity.pagerAdapter.detailFragment != null
                && activity.pagerAdapter.detailFragment.getView() != null
                && rowTexts(songList(activity.pagerAdapter.detailFragment)).size() == 1);
        View page = activity.pagerAdapter.detailFragment.getView();
        assertEquals("Road Trip Mix", ((PlaylistPageBinding) DataBindingUtil.getBinding(page)).titleText.getText().toString());
        assertEquals(List.of("Night Drive\nNeon Avenue"), rowTexts(songList(activity.pagerAdapter.detailFragment)));
        // The page's own more button loads one more song at the one-result page size.
        page.findViewById(R.id.moreBtn).performClick();
        waitFor("the next page of songs", () -> rowTexts(songList(activity.pagerAdapter.detailFragment))
                .equals(List.of("Night Drive\nNeon Avenue", "Thunder Road Trip\nIron Coast")));
        ((PlaylistPageBinding) DataBindingUtil.getBinding(page)).menuButton.performClick();
        pickMenuItem(app.getString(R.string.menu_show_all));
        // Counted on the adapter, because the RecyclerView lays out only the rows that fit, and
        // rowTexts reads laid-out rows.
        waitFor("every song", () -> songList(activity.pagerAdapter.detailFragment).getAdapter().getItemCount() == 7);

        ((PlaylistPageBinding) DataBindingUtil.getBinding(page)).backButton.performClick();
        // Back returns to the playlist list, and all three rows must be laid out again.
        waitFor("the playlists again", () -> activity.pagerAdapter.homeFragment.getView() != null
                && rowTexts(playlistList()).size() == 3);
    }

    @Test
    public void downloadsSavesAndQueuesARemotePlaylistFromItsRow() {
        start(true);
        // Only the remote Road Trip Mix matches mix, so it is the single row.
        activity.searchView.setQuery("mix", true);
        waitFor("the remote playlist", () -> rowTexts(playlistList()).equals(List.of("Road Trip Mix")));

        openRowMenu(playlistList(), "Road Trip Mix", R.string.action_download);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        // The download writes a local playlist with the same name, listed alongside the remote
        // row.
        waitFor("the local copy", () -> rowTexts(playlistList()).equals(List.of("Road Trip Mix", "Road Trip Mix")));
        // the service is started from a post to the main thread, which may come after the row
        Intent[] started = new Intent[1];
        waitFor("the download service", () -> (started[0] = startedService(DownloadService.class)) != null);
        Intent download = started[0];
        // The intent's queue extra carries all seven songs of the remote playlist.
        assertEquals(7, download.getParcelableArrayListExtra("songfree.player.music.download.service.set.queue.val").size());

        // Row indexes are used here because both rows have the same text, and indexOf would always
        // pick the first.
        openRowMenu(playlistList(), 1, R.string.action_save);
        AlertDialog dialog = dialog();
        type(dialog, "trip copy");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // the copy's row is written before its songs, so the wait covers both
        waitFor("the saved copy with every song", () -> localPlaylistNames().contains("trip copy")
                && MusicRepository.getPlaylists(app, "", null).stream()
                        .allMatch(local -> MusicRepository.getPlaylistSongs(app, local, null).size() == 7));

        // Queueing row 0 gives seven songs. Queueing row 2 then brings the total to fourteen, so
        // the songs are appended rather than replacing the queue.
        openRowMenu(playlistList(), 0, R.string.action_add_playlist_to_queue);
        waitFor("the local copy in the queue", () -> activity.appState.songList.getValue().size() == 7);
        openRowMenu(playlistList(), 2, R.string.action_add_playlist_to_queue);
        waitFor("the remote playlist in the queue", () -> activity.appState.songList.getValue().size() == 14);
    }

    @Test
    public void addsASongOrTheQueueToAPlaylistAndRemovesASongFromIt() throws IOException {
        // The file only needs to exist. The media store row carries the title, author and path.
        addLocalSong("Harbor Demo", "Sam", folder.newFile("demo.mp3"), true);
        MusicRepository.insertPlaylist(app, new Playlist.Builder().setName("mix").build(), null, null);
        MusicRepository.insertPlaylist(app, new Playlist.Builder().setName("trip").build(), null, null);
        start(true);
        activity.viewPager.setCurrentItem(1);
        // The song's row has to be laid out before its menu can be opened.
        waitFor("the local song", () -> rowTexts(localList()).equals(List.of("Harbor Demo\nSam")));

        openRowMenu(localList(), 0, R.string.action_add_to_playlist);
        AlertDialog dialog = dialog();
        // The list holds playlist names. Its first entry is trip, so item 1 picks mix, as the
        // check below confirms.
        assertEquals("trip", dialog.getListView().getAdapter().getItem(0));
        dialog.getListView().performItemClick(null, 1, 1);
        assertEquals(List.of("Harbor Demo"), playlistSongNames("mix"));

        openRowMenu(localList(), 0, R.string.action_queue_last);
        waitFor("the song in the queue", () -> activity.appState.songList.getValue().size() == 1);
        // The queue button is the second child of the first child of the now-playing view.
        View queueButton = ((ViewGroup) ((ViewGroup) nowPlaying().getView()).getChildAt(0)).getChildAt(1);
        queueButton.performClick();
        pickMenuItem(app.getString(R.string.action_add_queue_to_playlist));
        ListView playlists = dialog().getListView();
        int trip = 0;
        // The position of trip is searched for, not assumed, in the add-queue-to-playlist list.
        while (!"trip".equals(playlists.getAdapter().getItem(trip))) {
            trip++;
        }
        playlists.performItemClick(null, trip, trip);
        assertEquals(List.of("Harbor Demo"), playlistSongNames("trip"));
        queueButton.performClick();
        pickMenuItem(app.getString(R.string.action_save_queue_as_playlist));
        dialog = dialog();
        type(dialog, "queue copy");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("Harbor Demo"), playlistSongNames("queue copy"));
        // a new playlist made from the add-to-playlist dialog gets the song too
        openRowMenu(localList(), 0, R.string.action_add_to_playlist);
        // The positive button of the add-to-playlist dialog opens a name dialog, and the playlist
        // created there receives the song.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        dialog = dialog();
        type(dialog, "new mix");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("Harbor Demo"), playlistSongNames("new mix"));

        // the song is removed from the playlist open at the time, not from one opened before
        activity.viewPager.setCurrentItem(0);
        // Opening and leaving trip first shows that the removal goes to whichever playlist is open
        // at that moment.
        openPlaylist("trip");
        ((PlaylistPageBinding) DataBindingUtil.getBinding(activity.pagerAdapter.detailFragment.getView())).backButton.performClick();
        waitFor("the playlists", () -> activity.pagerAdapter.homeFragment.getView() != null
                && rowTexts(playlistList()).contains("mix"));
        openPlaylist("mix");
        // Row 0 of the open playlist is its only song.
        openRowMenu(songList(activity.pagerAdapter.detailFragment), 0, R.string.action_remove);
        waitFor("the song to leave the page", () -> rowTexts(songList(activity.pagerAdapter.detailFragment)).isEmpty());
        assertTrue(playlistSongNames("mix").isEmpty());
        assertEquals(List.of("Harbor Demo"), playlistSongNames("trip"));
    }

    @Test
    public void listsLocalMusicForTheQueryOnceStorageIsPermitted() throws IOException {
        addLocalSong("Harbor Demo", "Sam", folder.newFile("a.mp3"), true);
        // IS_MUSIC 0 keeps this song off the local page in every check below.
        addLocalSong("Harbor Noise", "Sam", folder.newFile("b.mp3"), false);
        addLocalSong("Field Song", "Ann", folder.newFile("c.mp3"), true);
        start(false);
        activity.viewPager.setCurrentItem(1);
        // Without permission nothing is listed. Settling lets any pending load finish before the
        // list is checked for emptiness.
        TestSupport.settle(300);
        assertTrue(rowTexts(localList()).isEmpty());

        shadowOf(app).grantPermissions(STORAGE);
        // Calls the activity's result callback directly with the granted permission arrays, as the
        // system would after a grant.
        activity.onRequestPermissionsResult(123, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Only the two songs marked as music appear, Field Song first.
        waitFor("the local music", () -> rowTexts(localList()).equals(List.of("Field Song\nAnn", "Harbor Demo\nSam")));
        activity.searchView.setQuery("harbor", true);
        // The lowercase query still matches Harbor Demo.
        waitFor("the music for the query", () -> rowTexts(localList()).equals(List.of("Harbor Demo\nSam")));
    }

    @Test
    public void renamesAndDeletesALocalSongWithItsFile() throws IOException {
        File file = folder.newFile("Old Tune.mp3");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        long id = addLocalSong("Old Tune", "Sam", file, true);
        long otherId = addLocalSong("Other Tune", "Ann", folder.newFile("Other Tune.mp3"), true);
        ContentValues fileUri = new ContentValues();
        // Stores this song's path in file URI form. The last block renames the song from that
        // form.
        fileUri.put(MediaStore.Audio.Media.DATA, "file://" + new File(folder.getRoot(), "Other Tune.mp3").getPath());
        app.getContentResolver().update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, fileUri,
                MediaStore.Audio.Media._ID + " = ?", new String[]{"" + otherId});
        // keep holds the song found for the Old Tune query, so the rename and the delete can both
        // be checked against it.
        MusicRepository.insertPlaylist(app, new Playlist.Builder().setName("keep").build(),
                MusicRepository.getSongs(app, null, null, "Old Tune"), null);
        start(true);
        activity.viewPager.setCurrentItem(1);
        // Other Tune is listed first, so row 1 is Old Tune throughout.
        waitFor("the local songs", () -> rowTexts(localList()).equals(List.of("Other Tune\nAnn", "Old Tune\nSam")));

        openRowMenu(localList(), 1, R.string.action_rename);
        AlertDialog dialog = dialog();
        // The untouched dialog is refused with the song-exists message.
        assertRefused(dialog, R.string.song_exist);
        type(dialog, "");
        assertRefused(dialog, R.string.empty_field);
        type(dialog, "New Tune");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        waitFor("the renamed row", () -> rowTexts(localList()).equals(List.of("Other Tune\nAnn", "New Tune\nSam")));
        // The file moves to the new title in the same folder, and the stored location follows it.
        File renamed = new File(folder.getRoot(), "New Tune.mp3");
        assertFalse(file.exists());
        assertTrue(renamed.exists());
        Song stored = MusicRepository.getSongs(app, MediaStore.Audio.Media._ID + " = ?", new String[]{"" + id}, null).get(0);
        assertEquals(renamed.getPath(), stored.getLocation().toString());
        // The playlist entry reports the new name.
        assertEquals(List.of("New Tune"), playlistSongNames("keep"));

        openRowMenu(localList(), 1, R.string.action_delete);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        waitFor("the row to go", () -> rowTexts(localList()).equals(List.of("Other Tune\nAnn")));
        // Deleting removes the file, the media store row and the playlist entry.
        assertFalse(renamed.exists());
        assertEquals(1, MusicRepository.getSongs(app, null, null, null).size());
        assertTrue(playlistSongNames("keep").isEmpty());

        // a song stored under a file URI is renamed on disk too
        openRowMenu(localList(), 0, R.string.action_rename);
        AlertDialog fileUriDialog = dialog();
        type(fileUriDialog, "Other Song");
        press(fileUriDialog, DialogInterface.BUTTON_POSITIVE);
        waitFor("the renamed row", () -> rowTexts(localList()).equals(List.of("Other Song\nAnn")));
        // The file is found under the new name even though its stored path was a file URI.
        assertTrue(new File(folder.getRoot(), "Other Song.mp3").exists());
    }

    private void start(boolean storageGranted) {
        if (storageGranted) {
            shadowOf(app).grantPermissions(STORAGE);
        }
        activity = TestSupport.startMainScreen().get();
        // Lets the freshly started screen settle before any test interacts with it.
        TestSupport.settle(300);
    }

    private RecyclerView playlistList() {
        return activity.pagerAdapter.homeFragment.getView().findViewById(R.id.listView);
    }

    private RecyclerView localList() {
        return songList(activity.pagerAdapter.musicFragment);
    }

    private Fragment nowPlaying() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.nowPlayingFragment);
    }

    /** Taps the playlist's row in the list and waits for its page. */
    private void openPlaylist(String name) {
        // Only a laid-out name can be opened. A missing one gives index -1 and fails.
        playlistList().getChildAt(rowTexts(playlistList()).indexOf(name)).performClick();
        // The wait needs the page's title and at least one song row, so only non-empty playlists
        // can be opened this way.
        waitFor(name + " opened", () -> activity.pagerAdapter.detailFragment != null
                && activity.pagerAdapter.detailFragment.getView() != null
                && name.equals(((PlaylistPageBinding) DataBindingUtil.getBinding(
                activity.pagerAdapter.detailFragment.getView())).titleText.getText().toString())
                && !rowTexts(songList(activity.pagerAdapter.detailFragment)).isEmpty());
    }

    private long addLocalSong(String title, String artist, File file, boolean music) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        // Duration in milliseconds, as the media store column expects: three minutes.
        values.put(MediaStore.Audio.Media.DURATION, 180000);
        values.put(MediaStore.Audio.Media.DATA, file.getPath());
        values.put(MediaStore.Audio.Media.IS_MUSIC, music ? 1 : 0);
        // Returns the id parsed from the inserted row's URI.
        return ContentUris.parseId(app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values));
    }

    private List<String> playlistSongNames(String playlistName) {
        List<String> names = new ArrayList<>();
        for (Playlist playlist : MusicRepository.getPlaylists(app, "", null)) {
            if (playlist.getName().equals(playlistName)) {
                // Songs of every playlist with this name are merged, and an unknown name gives an
                // empty list.
                for (Song song : MusicRepository.getPlaylistSongs(app, playlist, null)) {
                    names.add(song.getName());
                }
            }
        }
        return names;
    }

    private static RecyclerView songList(Fragment fragment) {
        return fragment.getView().findViewById(R.id.listView);
    }

    private static TextInputLayout nameLayout(AlertDialog dialog) {
        return dialog.findViewById(R.id.nameLayout);
    }

    private static void assertRefused(AlertDialog dialog, int message) {
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        // Both the disabled button and the exact error text are required.
        assertEquals(RuntimeEnvironment.getApplication().getString(message), String.valueOf(nameLayout(dialog).getError()));
    }

    private List<String> localPlaylistNames() {
        List<String> names = new ArrayList<>();
        for (Playlist playlist : MusicRepository.getPlaylists(app, "", null)) {
            names.add(playlist.getName());
        }
        return names;
    }

    /** The first text of each row: a playlist's name, a song's name and author. */
    private static List<String> rowTexts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Reads only laid-out children, so rows scrolled out of view are missing.
            // TestSupport.find picks the row's first TextView.
            texts.add(TestSupport.find(list.getChildAt(i), TextView.class).getText().toString());
        }
        return texts;
    }

    private Intent startedService(Class<?> service) {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (intent != null && !intent.getComponent().getClassName().equals(service.getName()));
        return intent;
    }

    private void openRowMenu(RecyclerView list, String rowText, int itemTitle) {
        // indexOf gives -1 for a missing text, and the lookup then fails with an exception.
        openRowMenu(list, rowTexts(list).indexOf(rowText), itemTitle);
    }

    /** Taps the row's menu button (its last view) and the menu item with the given title. */
    private void openRowMenu(RecyclerView list, int row, int itemTitle) {
        ViewGroup rowView = (ViewGroup) list.getChildAt(row);
        rowView.getChildAt(rowView.getChildCount() - 1).performClick();
        pickMenuItem(app.getString(itemTitle));
    }

    private void pickMenuItem(String title) {
        // Idles first so the popup opened by the tap is showing before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ListView items = TestSupport.find(popup.getContentView(), ListView.class);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (title.equals(String.valueOf(items.getAdapter().getItem(i)))) {
                items.performItemClick(null, i, i);
                // Idles after the click so the chosen action runs before the caller goes on.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // A missing title fails the test by name rather than passing silently.
        throw new AssertionError("no menu item " + title);
    }

    private static AlertDialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        // Idles first so a dialog shown by a posted action is the one returned.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void type(AlertDialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.nameText)).setText(text);
    }

    private static void press(AlertDialog dialog, int button) {
        // Checked first so a disabled button fails the test instead of swallowing the click.
        assertTrue(dialog.getButton(button).isEnabled());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
