/*
 * Checks that a server-sent home tab of type H5 becomes a third page after the two built-in tabs.
 * The entry goes into the backend's home-tab state before sign-in and before the main screen
 * opens. The test then waits for the feed's ViewPager adapter to count three pages.
 */
package com.obtara.module.claw.audiofeed.fragment;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obtara.claw.login.Screens;
import com.obtara.module.claw.ClawScreens;
import com.obtara.module.claw.R;
import com.obtara.module.claw.main.mvp.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import backend.Backend;
import backend.calls.MiscCalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The home feed shows its follow and discover tabs, then the H5 tabs the server's home page config sends (in the browser's page). */
@RunWith(RobolectricTestRunner.class)
public class FeedTabsTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.startForApp();
        Screens.freshProcess();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aServerSentH5TabIsAdded() {
        // The tab's url points back at the test backend; its name, 活动, is the title the third page
        // must show.
        MiscCalls.state(backend).homeTabs.add(Map.of("type", "H5", "name", "活动", "tabname", "event", "url", backend.url() + "/h5/event"));
        Screens.signIn(backend, "13800000271", "用户");
        MainActivity main = ClawScreens.openMain();
        main.findViewById(R.id.imageViewHome).performClick();
        // The home feed fragment is looked up by the tag "0".
        Fragment feed = main.getSupportFragmentManager().findFragmentByTag("0");
        ViewPager pages = feed.getView().findViewById(R.id.viewPager);
        // The adapter may still be null right after the click, so the wait checks it as well as
        // the count. The count is 3: the two built-in tabs plus the server's one.
        assertTrue(Screens.waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 3));
        assertEquals("活动", pages.getAdapter().getPageTitle(2).toString());
    }
}
