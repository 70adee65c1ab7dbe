package com.obtara.module.core.component.components.navigation;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtara.claw.login.Screens;
import com.obtara.module.claw.ClawScreens;
import com.obtara.module.claw.R;
import com.obtara.module.claw.audiofeed.fragment.NoticePlayFragment;
import com.obtara.module.claw.main.mvp.ui.activity.MainActivity;
import com.obtara.module.core.component.components.CommonFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import backend.Backend;
import backend.Store;
import backend.calls.PlayCalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A claw://playuserwork link (as a push or a share sends it) opens the work's detail page, with its title, which plays the work. */
@RunWith(RobolectricTestRunner.class)
public class WorkLinkTest {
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
    public void aWorkLinkOpensTheWorkAndPlaysIt() {
        Store.User me = Screens.signIn(backend, "13800000121", "听众");
        Map<String, Object> work = new LinkedHashMap<>();
        work.put("workid", "9301");
        work.put("title", "月亮代表我的心");
        work.put("media", backend.url() + "/media/9301.m4a");
        // The author is the signed-in user, so the row's nameTv is expected to show this nickname,
        // "听众".
        work.put("user", Map.of("userid", me.id, "nickname", "听众"));
        // The same map object is put into the backend's works, so the last assertion reads playNum
        // straight from work to see what the server recorded.
        PlayCalls.state(backend).works.put("9301", work);

        // the link lands on the main screen first, then on the work (through the core's path replacement)
        Robolectric.buildActivity(SchemeAppLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("claw://playuserwork?workid=9301"))).create();
        Intent main = Screens.nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        ClawScreens.messageServiceBindable();
        // Only create() runs here: MainActivity's onCreate handles the incoming intent and starts
        // the detail screen, which Screens.nextStarted returns.
        Robolectric.buildActivity(MainActivity.class, main).create();
        Intent detail = Screens.nextStarted();
        assertEquals(CommonFragmentActivity.class.getName(), detail.getComponent().getClassName());

        CommonFragmentActivity page = Robolectric.buildActivity(CommonFragmentActivity.class, detail).setup().get();
        // The fragment host shows one fragment, the page the link names, so index 0 is checked.
        assertTrue(page.getSupportFragmentManager().getFragments().get(0) instanceof NoticePlayFragment);
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // The list fills only after the page's call is answered, so the test waits until the first
        // row exists and shows the author's name before reading its title on the next line.
        assertTrue(Screens.waitFor(() -> list.getChildCount() > 0 && ((TextView) list.getChildAt(0).findViewById(R.id.nameTv)).getText().toString().equals("听众")));
        assertEquals("月亮代表我的心", ((TextView) list.getChildAt(0).findViewById(R.id.desTv)).getText().toString());
        // the page plays the work: the feed player counts a play on the server
        assertTrue(Screens.waitFor(() -> Integer.valueOf(1).equals(work.get("playNum"))));
    }
}
