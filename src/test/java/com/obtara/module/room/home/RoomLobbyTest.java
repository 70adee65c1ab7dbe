/*
 * Shows the room service's lobby fragment inside a bare activity and checks it against the
 * backend. A room made by a first account in setUp must be listed to a second account. The ranking
 * button must open the in-app browser on the backend's ranking page, and the create dialog must
 * make a room on the server and start the KTV screen for it. settle advances the main looper while
 * real time passes for network answers, and shows searches the view tree for visible text.
 */
package com.obtara.module.room.home;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.RouteIndex;
import com.android.volley.toolbox.BackendSetting;
import com.obtara.claw.login.Screens;
import com.obtara.claw.webview.mvp.ui.activity.WebViewActivity;
import com.obtara.common.service.room.service.RoomService;
import com.obtara.module.claw.ClawTestApp;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.room.R;
import com.obtara.module.room.api.LiveRoomAPI;
import com.obtara.module.room.mvp.ui.activity.RoomKTVActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.Backend;
import backend.calls.RoomCalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's rooms tab (RoomService's fragment): it lists the open rooms from the server, and
 * creating a room opens the new KTV room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomLobbyTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.startForApp();
        RouteIndex.prepare(RuntimeEnvironment.getApplication());
        ClawTestApp.start(backend, "13900000011");
        // The first account creates the room and the second signs in afterwards, so the lobby is
        // seen by someone other than the owner.
        ClawTestApp.await(ServiceLocator.getInstance().getService(LiveRoomAPI.class).createRoom("周末K歌局", false, RoomCalls.KTV))
                .assertNoErrors();
        ClawTestApp.signIn(backend, "13900000012");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static void settle(long millis) {
        // Runs for the given real time. Each pass advances the main looper by 50 ms of virtual
        // time, then sleeps 20 ms so work on other threads can finish and post back.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    private static boolean shows(View view, String text) {
        // contentEquals compares the characters of any CharSequence, so styled text matches too;
        // only views that are shown count.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return true;
        }
        // Depth-first over all children; the first visible match returns true.
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theRoomsTabListsOpenRoomsAndCreatingOneOpensIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AppCompatActivity main = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The lobby fragment comes from the room service found by router path. commitNow adds it
        // synchronously so its view exists before the list is read.
        Fragment tab = ((RoomService) ARouter.getInstance().build("/room/service/RoomService").navigation()).getFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        settle(1500);

        RecyclerView list = tab.getView().findViewById(R.id.recycler_view);
        // At least one room has arrived from the server after settling.
        assertTrue(list.getAdapter().getItemCount() > 0);
        assertTrue("the other member's room is listed", shows(list, "周末K歌局"));
        // the ranking opens in the in-app browser, on the backend's ranking page
        tab.getView().findViewById(R.id.room_type_iv).performClick();
        // Screens.nextStarted() supplies the intent started by the click, and the browser activity
        // is built from it.
        WebViewActivity rank = Robolectric.buildActivity(WebViewActivity.class, Screens.nextStarted()).create().get();
        // The url is rewritten to point at the test backend before comparing; ownerid is empty and
        // type is 2.
        String page = BackendSetting.rewrite(rank.getIntent().getStringExtra("url"));
        assertEquals(backend.url() + "/room/rank?ownerid=&type=2", page);
        try (java.io.InputStream in = new java.net.URL(page).openStream()) {
            // Reads the page over HTTP and checks that it holds the expected ranking entry.
            assertTrue(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("<li>用户0012 0</li>"));
        }

        tab.getView().findViewById(R.id.tv_create_room).performClick();
        settle(800);
        Dialog create = ShadowDialog.getLatestDialog();
        assertNotNull(create);
        ((EditText) create.findViewById(R.id.et_room_title)).setText("我的房间");
        create.findViewById(R.id.confirm_btn).performClick();
        settle(1500);

        RoomCalls.Room mine = null;
        // Picks the room owned by the signed-in second account; if several match, the last one
        // wins.
        for (RoomCalls.Room room : RoomCalls.state(backend).rooms.values()) {
            if (room.ownerId.equals(ClawTestApp.SESSION.userId)) {
                mine = room;
            }
        }
        assertNotNull(mine);
        assertEquals("我的房间", mine.title);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(RoomKTVActivity.class.getName(), opened.getComponent().getClassName());
        // The started screen carries the new room's session id as the sessionid extra; -1 would
        // mean the extra is missing.
        assertEquals(mine.sessionId, opened.getIntExtra("sessionid", -1));
    }
}
