/*
 * Robolectric tests that start the main screen through TestSupport and inspect what it built: the
 * drawer items, the mini, full and queue player fragments, and the library tabs. setServerStatus
 * switches the server's status over HTTP. While the server runs the screen shows five tabs. Once
 * it is stopped, only the two local tabs remain.
 */
package downloader.player.online.music;

import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.Menu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;

import downloader.player.online.music.fragments.MiniNowPlayingFragment;
import downloader.player.online.music.fragments.NowPlayingFragment;
import downloader.player.online.music.fragments.QueueFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The start as users make it: the launcher, then the main screen with its drawer, tabs and
 * players. The server's status decides the online tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() {
        TestSupport.startStandIns();
    }

    @Test
    public void launcherOpensTheMainScreenWithDrawerTabsAndPlayers() {
        MainActivity main = TestSupport.startMainScreen().get();
        // written for target 28: PendingIntents without a mutability flag, the save path at the storage root
        assertEquals(28, main.getApplicationInfo().targetSdkVersion);

        Menu drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        for (int id : new int[]{R.id.nav_manage, R.id.nav_about, R.id.nav_share, R.id.otherApps, R.id.nav_rate}) {
            assertNotNull(drawer.findItem(id));
        }
        Fragment mini = main.getSupportFragmentManager().findFragmentById(R.id.miniNowPlayingFragment);
        assertTrue(mini instanceof MiniNowPlayingFragment);
        // The mini player must sit inside toggleFrame, not just exist in the fragment manager.
        assertTrue(mini.getView().getParent() == main.findViewById(R.id.toggleFrame));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.nowPlayingFragment) instanceof NowPlayingFragment);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.queueFragment) instanceof QueueFragment);

        TabLayout tabs = main.findViewById(R.id.library_tabs);
        // Five tabs while the server runs. The label check pins which tab sits at index 3.
        assertEquals(5, tabs.getTabCount());
        assertEquals("YouTube", tabs.getTabAt(3).getText().toString());
    }

    @Test
    public void aStoppedServerLeavesTheTwoLocalTabs() throws Exception {
        setServerStatus("stop");
        try {
            TabLayout tabs = TestSupport.startMainScreen().get().findViewById(R.id.library_tabs);
            assertEquals(2, tabs.getTabCount());
            // Index 1 keeps the local music tab.
            assertEquals("Music", tabs.getTabAt(1).getText().toString());
        } finally {
            // Restored in finally, so later tests see the server running even when an assertion
            // above fails.
            setServerStatus("run");
        }
    }

    private static void setServerStatus(String status) throws Exception {
        HttpURLConnection connection = (HttpURLConnection)
                new URL("http://backend.example/status.php?set=" + status).openConnection();
        // Any response other than 200 fails the calling test, including the restore in finally.
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }
}
