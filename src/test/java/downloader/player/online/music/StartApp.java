/*
 * Drives the app from the launcher to the main screen under Robolectric and prints what the screen
 * shows: the text of each open dialog, the tab titles, then the rows of each tab's list.
 * TestSupport.startStandIns must run before startMainScreen. Each settle call pumps the main
 * looper so posted and background loading can finish before views are read. The texts helper
 * flattens a view tree into its visible text joined by " | ", and the row loop also turns newlines
 * into " - ".
 */
package downloader.player.online.music;

import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): runs the launcher under Robolectric with the stand-in server and
 * media store, follows it to the main screen and prints what the screen shows. Not part of the
 * test suite; `mvn -q test -Dtest=StartApp` runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        TestSupport.startStandIns();
        MainActivity main = TestSupport.startMainScreen().get();
        TestSupport.settle(2000);

        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Only fragments whose dialog has been created are printed, so getWindow is never
            // called on a null dialog.
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                System.out.println("Dialog: " + texts(((DialogFragment) fragment).getDialog().getWindow().getDecorView()));
            }
        }
        TabLayout tabs = main.findViewById(R.id.library_tabs);
        ViewPager pager = main.findViewById(R.id.pager);
        List<String> titles = new ArrayList<>();
        // Titles are collected first so each page's heading can be printed after its pager switch.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        System.out.println("Tabs: " + String.join(" | ", titles));
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // The switch is made without smooth scrolling, and the settle after it gives the pager
            // time to create and load the page before its rows are read.
            pager.setCurrentItem(i, false);
            TestSupport.settle(1500);
            System.out.println("== " + titles.get(i));
            RecyclerView list = TestSupport.find(main.pagerAdapter.getItem(i).getView(), RecyclerView.class);
            // find returns null when the page has no RecyclerView; that page then prints only its
            // heading.
            for (int row = 0; list != null && row < list.getChildCount(); row++) {
                System.out.println("  " + texts(list.getChildAt(row)).replace("\n", " - "));
            }
        }
    }

    /**
     * A visible TextView gives its text and a hidden one gives an empty string. A group joins its
     * children's non-empty texts, so a row holding title "A" and a hidden subtitle yields "A". Any
     * other view yields an empty string.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "";
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = texts(((ViewGroup) view).getChildAt(i));
            if (!text.isEmpty()) {
                out.append(out.length() > 0 ? " | " : "").append(text);
            }
        }
        return out.toString();
    }
}
