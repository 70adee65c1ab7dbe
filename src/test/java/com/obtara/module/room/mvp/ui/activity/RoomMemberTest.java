/*
 * Drives the KTV room screen end to end against an in-process backend. Each test starts the
 * backend and signs a member in, and tearDown stops the room activity, if one was built, before
 * stopping the backend. enterFromLobby has a second member create a room on the server, mounts the
 * room service's tab fragment in a bare activity and waits for the room to appear in its list. It
 * then clicks the room and builds RoomKTVActivity from the intent that click started. Three tests
 * build on it, while the owner test creates and opens its own room; assertions read both the
 * server's room state and the shown views.
 */
package com.obtara.module.room.mvp.ui.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.common.service.room.bean.room.SessionInfo;
import com.obtara.common.service.room.service.RoomService;
import com.obtara.module.room.R;
import com.obtara.module.room.RoomTestApp;
import com.obtara.module.room.mvp.ui.fragment.RoomFinishFragment;
import com.obtara.claw.login.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.calls.RoomCalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A KTV room's life on the program's own start: a member enters a room listed in the lobby, reads its
 * notice and takes a free mic seat; the owner closes the room and sees its summary.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomMemberTest {
    /**
     * Started fresh in setUp and stopped in tearDown, so no server state carries from one test to
     * the next.
     */
    private Backend backend;
    /**
     * The signed-in member's id as returned by signIn, compared against the server's member list
     * and seats.
     */
    private String me;
    /**
     * Set by whichever path opens a room; it stays null if a test fails before that, which is why
     * tearDown checks it.
     */
    private ActivityController<RoomKTVActivity> room;

    @Before
    public void setUp() throws Exception {
        backend = Backend.startForApp();
        me = RoomTestApp.signIn(backend, "13900000071", "小鹿");
        // Granted before any room is built, so permission checks for audio recording find it
        // already held under Robolectric.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        if (room != null) {
            // The activity is walked down its lifecycle before the backend stops, undoing setup in
            // reverse order.
            room.pause().stop().destroy();
        }
        backend.stop();
    }

    /** The signed-in member opens another member's room from the main screen's rooms tab. */
    private RoomCalls.Room enterFromLobby() {
        // The other member creates the room by a direct backend call. The next line takes the
        // first room in the server's map, which relies on this being the only room the test
        // created.
        RoomTestApp.member(backend, "13900000072", "阿杰", "room.room.createroom", "title=%E9%98%BF%E6%9D%B0%E7%9A%84%E6%88%BF%E9%97%B4&playmode=1");
        RoomCalls.Room server = RoomCalls.state(backend).rooms.values().iterator().next();
        AppCompatActivity main = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The room service is looked up through ARouter by its path and its fragment is taken.
        // commitNow mounts it at once, so its view and list exist on the next line.
        Fragment tab = ((RoomService) ARouter.getInstance().build("/room/service/RoomService").navigation()).getFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        RecyclerView list = tab.getView().findViewById(R.id.recycler_view);
        // Polls up to 40 times at 250 ms, about 10 s, for the room's title to appear in the list.
        // If it never does, the click loop below simply finds nothing and the intent assertion
        // fails.
        for (int wait = 0; wait < 40 && !RoomTestApp.shows(list, "阿杰的房间"); wait++) {
            RoomTestApp.settle(250);
        }
        // Only positions with a bound view holder can be matched; off-screen positions return null
        // and are skipped.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder item = list.findViewHolderForAdapterPosition(i);
            if (item != null && RoomTestApp.shows(item.itemView, "阿杰的房间")) {
                item.itemView.performClick();
            }
        }
        RoomTestApp.settle(800);
        // Robolectric records started activities instead of launching them, so the intent is taken
        // from the application shadow and the room is built by hand.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the listed room opens", open);
        assertEquals(RoomKTVActivity.class.getName(), open.getComponent().getClassName());
        // setup runs create, start and resume with the lobby's intent, so the room reads the same
        // extras the click put there.
        room = Robolectric.buildActivity(RoomKTVActivity.class, open).setup();
        // The long settle before returning gives the room's asynchronous loading time to finish
        // before tests assert.
        RoomTestApp.settle(3000);
        return server;
    }

    @Test
    public void aMemberEntersAListedRoom() {
        RoomCalls.Room server = enterFromLobby();
        assertTrue("the server let the member in", server.members.contains(me));
        assertTrue("the room's title shows", RoomTestApp.shows(room.get().getWindow().getDecorView(), "阿杰的房间"));
        // The loading dialog is looked up among the children of the room activity's first
        // fragment, so this check depends on that fragment's position.
        assertNotNull("the room's loading animation shows", room.get().getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentByTag("RoomLoadAnimationDialogFragment"));
    }

    @Test
    public void aMemberReadsTheOwnersNotice() {
        RoomCalls.Room server = enterFromLobby();
        // The notice is set on the server after the member is already inside, so the notice dialog
        // must fetch it when it opens.
        RoomTestApp.member(backend, "13900000072", "阿杰", "room.room.setnotice", "sessionid=" + server.sessionId + "&notice=%E5%8F%AA%E5%94%B1%E8%80%81%E6%AD%8C");
        room.get().findViewById(R.id.ktv_room_top_bar_layout_notice).performClick();
        RoomTestApp.settle(1000);
        Fragment notice = room.get().getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentByTag("RoomViewerNoticeDialogFragment");
        assertTrue(RoomTestApp.shows(notice.getView(), "只唱老歌"));
    }

    @Test
    public void aMemberTakesAFreeMicSeat() {
        RoomCalls.Room server = enterFromLobby();
        room.get().findViewById(R.id.ktv_room_bottom_bar_layout_voice).performClick();
        RoomTestApp.settle(2000);
        assertNotNull("the member sits on a mic seat", server.seatOf(me));
        View bar = room.get().findViewById(R.id.layout_ktv_room_bottom_bar_container);
        assertTrue("the mic button now mutes", RoomTestApp.shows(bar, "闭麦"));
    }

    @Test
    public void theOwnerClosesTheRoomAndSeesItsSummary() {
        // Here the signed-in user is the owner, creating and opening the room directly rather than
        // through the lobby.
        SessionInfo created = RoomTestApp.createRoom("收工了", RoomCalls.KTV);
        room = RoomTestApp.openRoom(RoomKTVActivity.class, created);
        // A second member verifies into the room so the summary has someone besides the owner to
        // list and count.
        RoomTestApp.member(backend, "13900000072", "阿杰", "room.room.verifyroom", "sessionid=" + created.getRoomInfo().getSessionId());
        // Going back prompts with a dialog instead of leaving at once; the latest shown dialog is
        // taken as that prompt.
        room.get().onBackPressed();
        RoomTestApp.settle(500);
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        // clickText returns false when no view carries exactly this text, which fails the
        // assertion.
        assertTrue("the owner is asked", clickText(ask.getWindow().getDecorView(), "退出房间"));
        RoomTestApp.settle(2000);
        // Closing removes the session's entry from the server's room map.
        assertTrue("the server closed the room", !RoomCalls.state(backend).rooms.containsKey(created.getRoomInfo().getSessionId()));
        Fragment finish = room.get().getSupportFragmentManager().findFragmentByTag(RoomFinishFragment.class.getName());
        assertNotNull("the room's summary shows", finish);
        assertTrue(finish.isVisible());
        // Screens.waitFor polls the condition, since the member list may fill in after the summary
        // fragment appears.
        assertTrue("it lists the room's members", Screens.waitFor(() -> RoomTestApp.shows(finish.getView(), "阿杰")));
        assertTrue("its figures have their words", RoomTestApp.shows(finish.getView(), "本场人数"));
        android.widget.TextView total = finish.getView().findViewById(R.id.room_viewStub_ktv_room_finish_total_user_tv);
        // Two people were in the room: the owner and the one member who verified in.
        assertEquals("本场人数 counts the owner and the member", "2", total.getText().toString());
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the given text exactly,
     * clicked with performClick. It returns true as soon as a branch reports a click and false
     * when no view matches.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            // A match whose performClick returns false does not end the search; the parent loop
            // goes on to the next sibling.
            return view.performClick();
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (clickText(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
