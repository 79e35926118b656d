/*
 * Robolectric tests that start the main screen before each test and reach the other screens the
 * way a user does. A drawer tap goes through drawer, which clears the recorded starts, runs the
 * menu item, drains the looper and returns the intent the main screen started; that intent is then
 * used to build the next activity, such as SettingsActivity, About or OtherAppsActivity. Dialogs
 * are found by their fragment tag and driven through their buttons. List preferences change
 * through choose, the folder picker answers through a delivered activity result, and the smile
 * rating gets touches at computed points. Outcomes are read from started intents, the latest
 * toast, stored preferences, MusicRepository and a page fetched from the server.
 */
package downloader.player.online.music;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.hsalf.smilerating.SmileRating;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import downloader.player.online.music.database.MusicRepository;
import downloader.player.online.music.dialog.MessageDialog;
import downloader.player.online.music.dialog.RateDialog;
import downloader.player.online.music.fragments.GeneralPreferenceFragment;
import downloader.player.online.music.model.Playlist;
import downloader.player.online.music.model.Song;
import downloader.player.online.music.model.TypeSong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The drawer's and options menu's screens (Settings, About, Other apps, Share, Rate, restart),
 * the startup message and the back key, reached from the main screen as a user reaches them.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsAboutOtherAppsTest {

    /**
     * STORE + PACKAGE is the store link expected in the startup message's intent and in the share
     * text.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";
    private static final String PACKAGE = "downloader.player.online.music";

    /**
     * The application shared by every screen built here. Resource strings, colours, the package
     * manager and the alarm service are read from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.startStandIns();
        // Each test gets a new main screen, whose preferences object the tests also use to set and
        // read stored values.
        main = TestSupport.startMainScreen().get();
    }

    @Test
    public void startupMessageShowsAndItsButtonOpensTheLink() {
        // The main screen shows the message under tag "1" by itself, and it has to be cancelable.
        AlertDialog dialog = messageDialog("1");
        assertTrue(((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("1")).isCancelable());
        TextView text = dialog.findViewById(R.id.dialog_number_message);
        assertEquals("Welcome to the online music player. Twelve new songs were added this week.",
                text.getText().toString());

        // Recorded starts are cleared first, so the next started activity is the one the positive
        // button starts and not one from startup.
        shadowOf(main).clearNextStartedActivities();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse(STORE + PACKAGE), open.getData());
    }

    @Test
    public void messageCancelClosesACancelableOneAndEndsTheScreenOtherwise() {
        AlertDialog cancelable = messageDialog("1");
        // Cancelling a cancelable message only closes it, and the main screen keeps running.
        cancelable.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(cancelable.isShowing());
        assertFalse(main.isFinishing());

        // A message shown under tag "0" has to come out not cancelable, and its negative button
        // ends the main screen instead of only closing.
        new MessageDialog.Builder(main).setLink(STORE + PACKAGE).setMessage("Please update").show("0");
        AlertDialog strict = messageDialog("0");
        assertFalse(((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("0")).isCancelable());
        strict.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void settingsFromTheDrawerShowsEveryPreferenceWithItsSummary() {
        // In the full mode every summary is filled in, and the default page list offers five
        // entries.
        GeneralPreferenceFragment full = preferences(openSettings());
        assertEquals("Grey", full.findPreference(app.getString(R.string.pref_key_color_primary)).getSummary());
        assertEquals("Teal", full.findPreference(app.getString(R.string.pref_key_color_accent)).getSummary());
        assertEquals("Playlists", full.findPreference(app.getString(R.string.pref_key_default_page)).getSummary());
        assertEquals("Always", full.findPreference(app.getString(R.string.pref_art_default)).getSummary());
        assertEquals("true", full.findPreference(app.getString(R.string.pref_key_headphone_str)).getSummary());
        assertNotNull(full.findPreference(app.getString(R.string.pref_key_save_default_path)));
        assertEquals(5, ((ListPreference) full.findPreference(app.getString(R.string.pref_key_default_page))).getEntries().length);

        // After setStatus(false), reopening settings gives the reduced screen: the save path row
        // is gone and the default page list offers only two entries.
        main.preferences.setStatus(false);
        GeneralPreferenceFragment minimal = preferences(openSettings());
        assertNull(minimal.findPreference(app.getString(R.string.pref_key_save_default_path)));
        assertEquals(2, ((ListPreference) minimal.findPreference(app.getString(R.string.pref_key_default_page))).getEntries().length);
    }

    @Test
    public void changingAColourReopensSettingsAndEveryScreenTakesIt() {
        SettingsActivity settings = openSettings();
        // Choosing "1" for the primary colour makes the settings screen start itself again with
        // EXTRA_NO_HEADERS set to true.
        choose(preferences(settings), R.string.pref_key_color_primary, "1");
        Intent reopen = shadowOf(settings).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), reopen.getComponent().getClassName());
        assertTrue(reopen.getBooleanExtra(PreferenceActivity.EXTRA_NO_HEADERS, false));

        // The restart intent builds the next settings screen, as the system would. A change of
        // accent there also starts settings again.
        SettingsActivity reopened = Robolectric.buildActivity(SettingsActivity.class, reopen).setup().get();
        choose(preferences(reopened), R.string.pref_key_color_accent, "6");
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(reopened).getNextStartedActivity().getComponent().getClassName());

        // Every screen created after both choices must resolve colorPrimary to primary_red and
        // colorAccent to accent_blue, so "1" and "6" select those two colours.
        for (Class<? extends AppCompatActivity> screen : Arrays.asList(SplashActivity.class, MainActivity.class,
                SettingsActivity.class, About.class, OtherAppsActivity.class)) {
            AppCompatActivity activity = Robolectric.buildActivity(screen).create().get();
            assertEquals(screen.getSimpleName(), app.getColor(R.color.primary_red), themeColor(activity, R.attr.colorPrimary));
            assertEquals(screen.getSimpleName(), app.getColor(R.color.accent_blue), themeColor(activity, R.attr.colorAccent));
        }
    }

    @Test
    public void savePathRowOpensTheFolderPickerAndStoresTheConvertedPath() {
        SettingsActivity settings = openSettings();
        GeneralPreferenceFragment fragment = preferences(settings);
        Preference row = fragment.findPreference(app.getString(R.string.pref_key_save_default_path));

        // The primary-storage tree "primary:Music/Songs" (URL-encoded here) is stored as a path
        // under the external storage directory. The summary shows only its last segment, "/Songs".
        pickFolder(settings, row, "content://com.android.externalstorage.documents/tree/primary%3AMusic%2FSongs");
        assertEquals(Environment.getExternalStorageDirectory() + "/Music/Songs", main.preferences.getSavePath());
        assertEquals("/Songs", row.getSummary());

        // The downloads provider's tree maps to the public Downloads folder.
        pickFolder(settings, row, "content://com.android.providers.downloads.documents/tree/downloads");
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(),
                main.preferences.getSavePath());

        // A tree on a volume other than primary is stored as the URI itself. The summary shows the
        // decoded document id after a slash.
        String card = "content://com.android.externalstorage.documents/tree/1A2B-3C4D%3APodcasts";
        pickFolder(settings, row, card);
        assertEquals(card, main.preferences.getSavePath());
        assertEquals("/1A2B-3C4D:Podcasts", row.getSummary());
    }

    @Test
    public void exportWritesAllPlaylistsAndImportReadsThemBack() throws Exception {
        SettingsActivity settings = openSettings();
        GeneralPreferenceFragment fragment = preferences(settings);
        Preference export = fragment.findPreference(app.getString(R.string.pref_key_export_playlist));
        Preference importRow = fragment.findPreference(app.getString(R.string.pref_key_import_playlist));

        // no file yet: the import tells where it looked
        importRow.performClick();
        // Formatted with an empty argument, the string gives the message's prefix. The rest of the
        // toast is the path that was searched, and the test uses that path as the export file.
        String notFound = app.getString(R.string.title_settings_import_playlist_not_found, "");
        TestSupport.waitFor("the not-found message", () -> latestToast().startsWith(notFound));
        File file = new File(latestToast().substring(notFound.length()));
        assertEquals("exportPlaylists.json", file.getName());
        // The parent folder is created so that a folder or a file can be put at that path in the
        // next steps.
        file.getParentFile().mkdirs();

        // a folder where the file goes: the export fails and says so
        String failed = app.getString(R.string.title_settings_playlist_file_failed, file.getPath());
        // A directory where the file belongs makes writing the file fail.
        file.mkdir();
        export.performClick();
        TestSupport.waitFor("the export's failure", () -> latestToast().equals(failed));
        // The empty directory is removed, so the real export can create the file.
        file.delete();

        // The three songs go into two playlists, which the export must write and the import must
        // bring back.
        fragment.playlistViewModel.createPlaylist("Road songs", Arrays.asList(
                song(102, "Night Drive", "mOrNiNgLi02"), song(106, "Thunder Road Trip", "tHuNdErRo06")));
        fragment.playlistViewModel.createPlaylist("Quiet", Arrays.asList(song(105, "Blue Hour", "bLuEhOuR005")));

        // The processing toast is shown at once, within the click. The done toast, which carries
        // the path, comes when the writing ends.
        export.performClick();
        assertEquals(app.getString(R.string.toast_processing), latestToast());
        TestSupport.waitFor("the export", () -> latestToast().equals(
                app.getString(R.string.title_settings_import_playlist_done, file.getPath())));
        String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(json, json.contains("Road songs") && json.contains("Thunder Road Trip") && json.contains("Blue Hour"));

        // Every playlist that is returned is deleted, so what the read below finds comes only from
        // the import.
        for (Playlist playlist : MusicRepository.getPlaylists(app, "", null)) {
            MusicRepository.deletePlaylist(app, playlist);
        }
        importRow.performClick();
        TestSupport.waitFor("the import", () -> latestToast().equals(app.getString(R.string.info_done)));
        List<String> imported = new ArrayList<>();
        // Sorting by name and by song position fixes the expected order: Quiet before Road songs,
        // and Night Drive before Thunder Road Trip.
        for (Playlist playlist : MusicRepository.getPlaylists(app, "", "name")) {
            for (Song song : MusicRepository.getPlaylistSongs(app, playlist, "song_position")) {
                imported.add(playlist.getName() + ": " + song.getName());
            }
        }
        assertEquals(Arrays.asList("Quiet: Blue Hour", "Road songs: Night Drive", "Road songs: Thunder Road Trip"),
                imported);

        // a file cut short: the import says it can't use it
        Files.write(file.toPath(), json.substring(0, json.length() / 2).getBytes(StandardCharsets.UTF_8));
        importRow.performClick();
        TestSupport.waitFor("the import's failure", () -> latestToast().equals(failed));
    }

    @Test
    public void aboutShowsTheVersionWithTheExtraLineOnceRatedAndBackCloses() {
        // About is built from the intent the drawer's About item started, and it shows version
        // "4.5".
        About about = Robolectric.buildActivity(About.class, drawer(R.id.nav_about)).setup().get();
        assertEquals(app.getString(R.string.activity_about_version, "4.5"), versionText(about));

        // Once the user has rated, a blank line and the extraUser text follow the version.
        main.preferences.setRated(true);
        About rated = Robolectric.buildActivity(About.class, drawer(R.id.nav_about)).setup().get();
        assertEquals(app.getString(R.string.activity_about_version, "4.5") + "\n\n" + app.getString(R.string.extraUser),
                versionText(rated));

        // The toolbar's navigation button finishes About.
        navigationButton(rated).performClick();
        assertTrue(rated.isFinishing());
    }

    @Test
    public void otherAppsListsTheCatalogButThisAppAndTapsLaunchOrOpenTheStore() {
        OtherAppsActivity other = Robolectric.buildActivity(OtherAppsActivity.class, drawer(R.id.otherApps)).setup().get();
        RecyclerView list = other.findViewById(R.id.appListView);
        // The adapter is set only after the catalog has loaded. The list is then laid out by hand,
        // because nothing draws it here, and view holders exist only after layout.
        TestSupport.waitFor("the app list", () -> list.getAdapter() != null);
        layOut(list);
        // Two rows, in the order Radio Tuner then Podcast Shelf, and both logos must load.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Radio Tuner", appName(list, 0).getText().toString());
        assertEquals("Podcast Shelf", appName(list, 1).getText().toString());
        TestSupport.waitFor("the logos", () -> appLogo(list, 0).getDrawable() != null && appLogo(list, 1).getDrawable() != null);

        // A launcher activity is registered for the first app's package so the package manager
        // treats it as installed. Tapping its name then launches it, while a tap on the second
        // app's logo opens that app's store page.
        ComponentName tuner = new ComponentName("example.radio.tuner", "example.radio.tuner.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(tuner);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(tuner, launcher);

        shadowOf(app).clearNextStartedActivities();
        appName(list, 0).performClick();
        assertEquals(tuner, shadowOf(app).getNextStartedActivity().getComponent());
        appLogo(list, 1).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=example.podcast.shelf"), store.getData());
    }

    @Test
    public void shareOffersAChooserWithSubjectAndStoreLink() {
        // The drawer's share item starts a chooser that wraps a plain-text send intent.
        Intent chooser = drawer(R.id.nav_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(app.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        // share_desc must end in a space, because the store link is appended straight after it.
        // The text then ends with two newlines.
        assertTrue("a space before the link", app.getString(R.string.share_desc).endsWith(" "));
        assertEquals(app.getString(R.string.share_desc) + STORE + PACKAGE + "\n\n",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateTopSmileOpensTheStoreAndMarksRated() {
        // Smile index 4 is the fifth and highest face. Tapping it starts the store page and marks
        // the app as rated.
        AlertDialog dialog = rateDialog();
        tapSmile(dialog, 4);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=" + PACKAGE), store.getData());
        assertTrue(main.preferences.isRated());
    }

    @Test
    public void rateLowerSmileSendsFeedbackOfThreeOrMoreCharacters() throws Exception {
        AlertDialog dialog = rateDialog();
        // Index 1 is a lower face. It shows the feedback box and changes the header to the sorry
        // title.
        tapSmile(dialog, 1);
        EditText box = dialog.findViewById(R.id.soryText);
        assertEquals(View.VISIBLE, box.getVisibility());
        assertEquals(app.getString(R.string.rate_sory_title), ((TextView) dialog.findViewById(R.id.rate_header)).getText().toString());

        // Two characters are refused: the dialog stays open, its description turns into the
        // empty-feedback message and nothing is marked rated.
        box.setText("ok");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.rate_sory_empty_feedback),
                ((TextView) dialog.findViewById(R.id.rate_desc)).getText().toString());
        assertFalse(main.preferences.isRated());

        // nanoTime makes the text unique, so finding it on the server shows that this run sent it.
        String feedback = "More folk songs & less rock " + System.nanoTime();
        box.setText(feedback);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(main.preferences.isRated());
        // The server's feedback page is fetched again on each poll until it contains the text.
        TestSupport.waitFor("the feedback on the server", () -> fetch("http://backend.example/feedback.php").contains(feedback));
    }

    /** restartApp ends the process with System.exit: a security manager turns that into an exception here. */
    @Test
    public void restartSchedulesTheLauncherBeforeTheProcessEnds() {
        // The manager is swapped in only around the menu click and is put back in finally, whether
        // or not an exception came, so other tests run without it.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new NoExit());
        String exit = null;
        try {
            shadowOf(main).clickMenuItem(R.id.menu_restart);
        } catch (SecurityException e) {
            exit = e.getMessage();
        } finally {
            System.setSecurityManager(previous);
        }
        // "exit 2" shows that System.exit was called with status 2. By then the alarm for
        // SplashActivity must already be scheduled.
        assertEquals("exit 2", exit);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The alarm's PendingIntent is opened through its shadow to read the intent it would
        // start.
        Intent relaunch = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), relaunch.getComponent().getClassName());
    }

    @Test
    public void backCollapsesTheExpandedPlayerThenClosesTheDrawerThenLeaves() {
        // A one-song list together with showNowPlaying expands the bottom sheet. The drawer is
        // then opened without animation.
        List<Song> songs = new ArrayList<>();
        songs.add(song(101, "Morning Light", "mOrNiNgLi01"));
        main.appState.songList.setValue(songs);
        main.appState.showNowPlaying.setValue(true);
        BottomSheetBehavior<View> sheet = main.bottomSheet;
        TestSupport.waitFor("the expanded player", () -> sheet.getState() == BottomSheetBehavior.STATE_EXPANDED
                && main.appState.sheetExpanded.get());
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);

        // The first back collapses the expanded player and leaves the drawer open.
        main.onBackPressed();
        TestSupport.waitFor("the collapsed player", () -> sheet.getState() == BottomSheetBehavior.STATE_COLLAPSED);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        main.onBackPressed();
        // no frames are drawn here: the drawer's slide runs as drawing would run it
        for (int frame = 0; frame < 100 && drawer.isDrawerOpen(GravityCompat.START); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());

        // With nothing left open, the third back finishes the main screen.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** Taps a drawer item and returns what it started. */
    private Intent drawer(int item) {
        // Cleared first, so the result is the intent this item started, or null when it started
        // none, as with the rate item.
        shadowOf(main).clearNextStartedActivities();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // performIdentifierAction with flags 0 runs the item's selection as a tap would.
        nav.getMenu().performIdentifierAction(item, 0);
        idle();
        return shadowOf(main).getNextStartedActivity();
    }

    private SettingsActivity openSettings() {
        // setup runs create, start and resume, so the preference fragment exists when the test
        // reads it.
        return Robolectric.buildActivity(SettingsActivity.class, drawer(R.id.nav_manage)).setup().get();
    }

    private static GeneralPreferenceFragment preferences(SettingsActivity settings) {
        // The preference fragment is looked up in the android.R.id.content container.
        return (GeneralPreferenceFragment) settings.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Picks a value in a list preference as its dialog does. */
    private void choose(GeneralPreferenceFragment fragment, int key, String value) {
        ListPreference list = (ListPreference) fragment.findPreference(app.getString(key));
        // The value is set only when the change listener accepts it, as a ListPreference dialog
        // would. The listener may start other screens, which idle then lets happen.
        if (list.callChangeListener(value)) {
            list.setValue(value);
        }
        idle();
    }

    private void pickFolder(SettingsActivity settings, Preference row, String tree) {
        shadowOf(settings).clearNextStartedActivities();
        row.performClick();
        // The row must start an ACTION_OPEN_DOCUMENT_TREE picker for a result. That result is then
        // delivered with RESULT_OK and the tree URI as its data.
        ShadowActivity.IntentForResult picker = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        shadowOf(settings).receiveResult(picker.intent, android.app.Activity.RESULT_OK, new Intent().setData(Uri.parse(tree)));
        idle();
    }

    private AlertDialog messageDialog(String tag) {
        // Waits until the fragment is added, then drains the looper so its dialog gets created and
        // shown.
        TestSupport.waitFor("the message dialog", () -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
        idle();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private AlertDialog rateDialog() {
        drawer(R.id.nav_rate);
        // RateDialog is added under its simple class name. Starts are cleared after it shows, so
        // the next read sees only what the smile tap started.
        RateDialog rate = (RateDialog) main.getSupportFragmentManager().findFragmentByTag(RateDialog.class.getSimpleName());
        AlertDialog dialog = (AlertDialog) rate.getDialog();
        assertTrue(dialog.isShowing());
        shadowOf(main).clearNextStartedActivities();
        return dialog;
    }

    private void tapSmile(AlertDialog dialog, int smile) {
        SmileRating rating = dialog.findViewById(R.id.smile_rating);
        layOut(rating);
        // The bar is split into five equal parts, and x is the middle of the part with index
        // smile: for width 1080 and smile 4, x = 1080 * 4.5 / 5 = 972, while y stays at 10.
        float x = rating.getWidth() * (smile + 0.5f) / 5;
        rating.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        rating.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
        idle();
    }

    private static void layOut(View view) {
        // Only a view that has not been laid out yet is measured: exactly 1080 wide and up to 1920
        // high.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, 1080, view.getMeasuredHeight());
        }
    }

    private static TextView appName(RecyclerView list, int row) {
        // The row is found by adapter position, which gives a holder only once the list has been
        // laid out.
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.appName);
    }

    private static ImageView appLogo(RecyclerView list, int row) {
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.appLogo);
    }

    private static String versionText(About about) {
        return ((TextView) about.findViewById(R.id.version)).getText().toString();
    }

    private static View navigationButton(AppCompatActivity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The toolbar's first ImageButton child is taken as the navigation button, and an
            // AssertionError is thrown when there is none.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation button");
    }

    private static int themeColor(AppCompatActivity activity, int attr) {
        TypedValue value = new TypedValue();
        // Passing true makes resolveAttribute follow references, so data holds the final colour
        // value.
        activity.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }

    private static Song song(long id, String name, String webId) {
        // The track number repeats the id, and the location is a watch link built from the web id.
        return new Song.Builder().setId(id).setName(name).setWebId(webId).setTrackNumber((int) id)
                .setLocation(Uri.parse("https://www.youtube.com/watch?v=" + webId))
                .setType(TypeSong.YOUTUBE_SEARCH).build();
    }

    private static String latestToast() {
        String text = ShadowToast.getTextOfLatestToast();
        // When no toast has shown yet, null becomes "", so the polls can call startsWith and
        // equals without checking for null.
        return text == null ? "" : text;
    }

    private static String fetch(String link) {
        // The \A delimiter makes next return the whole stream as one token. Any exception, and
        // likewise an empty body, gives "".
        try (InputStream in = new URL(link).openStream(); Scanner all = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return all.hasNext() ? all.next() : "";
        } catch (Exception e) {
            return "";
        }
    }

    private static void idle() {
        // Runs every task that is due on the main looper without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets everything through but the process exit, which it turns into an exception. */
    private static final class NoExit extends SecurityManager {
        @Override
        public void checkPermission(java.security.Permission permission) {
        }

        @Override
        public void checkExit(int status) {
            // The status goes into the message that the restart test compares with "exit 2".
            throw new SecurityException("exit " + status);
        }
    }
}
