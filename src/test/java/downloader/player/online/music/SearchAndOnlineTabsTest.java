/*
 * Robolectric tests that start the main screen, move its view pager to a tab, drive the search box
 * and poll until the tab's list shows the expected rows. Every test goes through open, which
 * builds a new MainActivity and stores it and its SearchView in fields that switchTo, submit and
 * awaitIdle read, so open has to run before those helpers. Waiting goes through await, which moves
 * the main looper's clock forward 20 ms before each check. awaitIdle waits on the app's shared
 * busy flag. A row is read as the text of its list child's second view, in the form
 * "Title\nArtist".
 */
package downloader.player.online.music;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import downloader.player.online.music.model.Song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search box and the online tabs (SoundCloud, YouTube, VK) driven from the main screen
 * against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchAndOnlineTabsTest {

    /**
     * Page indices in the main screen's ViewPager, passed both to setCurrentItem and to the pager
     * adapter's getItem.
     */
    private static final int LOCAL = 1;
    private static final int SOUNDCLOUD = 2;
    private static final int YOUTUBE = 3;
    private static final int VK = 4;

    /**
     * Both fields are set by open for each test and stay null until then.
     */
    private MainActivity activity;
    private SearchView searchBox;

    @Before
    public void setUp() {
        TestSupport.startStandIns();
    }

    @Test
    public void typedTextShowsSuggestionsAndTappingOneSearchesIt() {
        View page = open(YOUTUBE);
        AutoCompleteTextView box = searchBox.findViewById(android.support.v7.appcompat.R.id.search_src_text);

        // Passing false only changes the text and does not submit it, so the suggestion adapter
        // fills but no search runs.
        searchBox.setQuery("ne", false);
        await("suggestions for ne", () -> !suggestions(box).isEmpty());
        // All six expected suggestions contain "ne": "neon", "stone", "planes", "pine", "stone"
        // and "june".
        assertEquals(Arrays.asList("neon avenue", "river stone blues", "paper planes", "fiddle and pine",
                "stone cold riff", "lullaby for june"), suggestions(box));

        // Calling the box's click listener with position 0 acts as a tap on the first suggestion,
        // "neon avenue". That query is then searched and saved as the stored search.
        box.getOnItemClickListener().onItemClick(null, null, 0, 0);
        awaitRows(page, "Night Drive\nNeon Avenue", "Electric Heart\nNeon Avenue");
        assertEquals("neon avenue", activity.preferences.getSearch());

        // With one letter the adapter has no rows, while the two letters "ne" gave six.
        searchBox.setQuery("n", false);
        assertEquals(0, box.getAdapter().getCount());
    }

    @Test
    public void closingTheBoxRunsAnEmptySearch() {
        View page = open(YOUTUBE);
        submit("river");
        awaitRows(page, "River Stone Blues\nDelta Sam");

        // The close button clears the box, which runs a search with no text and stores "" as the
        // search.
        searchBox.findViewById(android.support.v7.appcompat.R.id.search_close_btn).performClick();
        // every example query matches two songs
        await("the songs of an example query", () -> rows(page).size() == 2);
        assertEquals("", activity.preferences.getSearch());
    }

    @Test
    public void youtubeTabShowsTheQuerySongsPagesOnAndReloads() throws Exception {
        View page = open(YOUTUBE);
        submit("iron coast");
        awaitRows(page, "Thunder Road Trip\nIron Coast", "Stone Cold Riff\nIron Coast");
        // the first page held every match: no next page token, and "more" adds nothing
        assertEquals("", activity.preferences.getMore());
        // On the last page, "more" must leave the same two rows, with no duplicates added.
        page.findViewById(R.id.moreBtn).performClick();
        awaitIdle();
        awaitRows(page, "Thunder Road Trip\nIron Coast", "Stone Cold Riff\nIron Coast");

        // a pull ends in the refresh listener the layout holds
        SwipeRefreshLayout refresh = page.findViewById(R.id.refresh_layout);
        // The listener is read by reflection from the layout's private field mListener and called
        // directly, as a finished pull would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        awaitIdle();
        awaitRows(page, "Thunder Road Trip\nIron Coast", "Stone Cold Riff\nIron Coast");
        // Once the reload ends, the spinner must be off again.
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void aQueryWithNoMatchShowsTheEmptyView() {
        View page = open(YOUTUBE);
        submit("no such song");
        // With no match, the tab shows its empty layout and the list has no children.
        await("the empty view", () -> page.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(page).size());
    }

    @Test
    public void soundCloudTabFindsTheClientIdAndPagesByOffset() {
        View page = open(SOUNDCLOUD);
        // Opening the SoundCloud tab by itself, with no search yet, must already have stored this
        // client id in the preferences.
        assertEquals("Sc7aNdIn0cLiEnTiD4tEsTs", activity.preferences.getClientId());
        submit("harbor lights");
        awaitRows(page, "Morning Light\nThe Harbor Lights", "Paper Planes\nThe Harbor Lights");

        // With offset paging, asking for more past the last match also leaves the list unchanged.
        page.findViewById(R.id.moreBtn).performClick();
        awaitIdle();
        awaitRows(page, "Morning Light\nThe Harbor Lights", "Paper Planes\nThe Harbor Lights");

        // a new query starts again from the first page
        submit("mina sol");
        awaitRows(page, "Blue Hour\nMina Sol", "Summer Rain\nMina Sol");
    }

    @Test
    public void vkTabParsesTitleArtistAndDuration() {
        View page = open(VK);
        submit("mina sol");
        awaitRows(page, "Blue Hour\nMina Sol", "Summer Rain\nMina Sol");
        List<Long> durations = new ArrayList<>();
        // vkResults holds the songs parsed for the VK tab, and getValue reads its current list.
        for (Song song : activity.tabStates.vkResults.getValue()) {
            durations.add(song.getDuration());
        }
        // Durations are compared in row order: 3 for Blue Hour and 2 for Summer Rain.
        assertEquals(Arrays.asList(3L, 2L), durations);
    }

    @Test
    public void rowsShowTheDownloadButtonOnOnlineSongsAndMarkThePlayingOne() {
        Application app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted and one music row is inserted into the MediaStore, so
        // the local tab has a song to list.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, "Kitchen Demo");
        values.put(MediaStore.Audio.Media.ARTIST, "Me");
        values.put(MediaStore.Audio.Media.DURATION, 2000);
        values.put(MediaStore.Audio.Media.DATA, "/sdcard/Music/demo.mp3");
        values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);

        View local = open(LOCAL);
        awaitRows(local, "Kitchen Demo\nMe");
        // Child 2 of a row is the download button, and it stays hidden for a local song.
        assertEquals(View.GONE, row(local, 0).getChildAt(2).getVisibility());

        View page = switchTo(YOUTUBE);
        submit("iron coast");
        awaitRows(page, "Thunder Road Trip\nIron Coast", "Stone Cold Riff\nIron Coast");
        // On online rows the download button shows, and child 0, the playing marker, stays hidden
        // until a row plays.
        for (int i = 0; i < 2; i++) {
            assertEquals(View.VISIBLE, row(page, i).getChildAt(2).getVisibility());
            assertEquals(View.GONE, row(page, i).getChildAt(0).getVisibility());
        }

        // Tapping the second row plays it, and only that row's marker turns visible.
        row(page, 1).performClick();
        await("the playing indicator", () -> row(page, 1).getChildAt(0).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(page, 0).getChildAt(0).getVisibility());
    }

    /** Starts the main screen, lets its first loads end and switches to the tab. */
    private View open(int tab) {
        activity = TestSupport.startMainScreen().get();
        searchBox = activity.findViewById(R.id.search);
        // Runs the main looper's clock 300 ms ahead so that delayed posts from startup happen,
        // then waits for the loads to end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        awaitIdle();
        return switchTo(tab);
    }

    private View switchTo(int tab) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(tab, false);
        awaitIdle();
        // The page is the view of the adapter's fragment for that index. The wait then needs at
        // least one row, so a tab whose list stays empty ends the test in that wait.
        View page = activity.pagerAdapter.getItem(tab).getView();
        await("tab " + tab + " to load", () -> !rows(page).isEmpty());
        return page;
    }

    private void submit(String query) {
        // Passing true submits the query, as the search key would.
        searchBox.setQuery(query, true);
    }

    private void awaitIdle() {
        // Waits until the app's shared busy flag reads false.
        await("the loads to end", () -> !activity.appState.busyFlag.getValue());
    }

    private void awaitRows(View page, String... expected) {
        // Compares the whole list in order, so an extra, a missing or a reordered row keeps the
        // wait going.
        await("rows " + Arrays.toString(expected), () -> rows(page).equals(Arrays.asList(expected)));
    }

    /** Waits while letting the clock run, so that layout passes and delayed posts happen. */
    private static void await(String what, BooleanSupplier condition) {
        // Each check runs after 20 ms of looper time has passed, so the condition sees the UI
        // after the posts due in that span have run.
        TestSupport.waitFor(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    private static List<String> rows(View page) {
        RecyclerView list = page.findViewById(R.id.listView);
        List<String> rows = new ArrayList<>();
        // Only children attached to the RecyclerView are read, so rows that are not laid out are
        // not counted.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) row(page, i).getChildAt(1)).getText().toString());
        }
        return rows;
    }

    private static ViewGroup row(View page, int position) {
        // The position is a child index among the attached views, not an adapter position.
        return (ViewGroup) ((RecyclerView) page.findViewById(R.id.listView)).getChildAt(position);
    }

    private static List<String> suggestions(AutoCompleteTextView box) {
        // The box's adapter is the SearchView's suggestion CursorAdapter. Each row is inflated
        // with the box's parent as its parent, and its text is read from the autocomplete_text
        // view.
        CursorAdapter adapter = (CursorAdapter) box.getAdapter();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            shown.add(((TextView) adapter.getView(i, null, (ViewGroup) box.getParent()).findViewById(R.id.autocomplete_text)).getText().toString());
        }
        return shown;
    }
}
