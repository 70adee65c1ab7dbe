/*
 * Exercises the PK room activity against the in-process backend, with the signed-in user as the
 * room's owner and a second member acting only through direct backend calls. Tests create the room
 * through the LiveRoomAPI service or RoomTestApp and open RoomPkActivity on it. The member then
 * verifies in, the owner starts a round, and grab and score calls are driven stage by stage while
 * the server's state and the room's dialogs are checked. The last test opens the segment catalogue
 * dialog directly and listens on the event bus for the pick.
 */
package com.obtara.module.room.mvp.ui.activity;

import android.Manifest;
import android.content.Intent;

import com.obtara.common.service.room.bean.room.SessionInfo;
import com.obtara.module.claw.ClawTestApp;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.room.R;
import com.obtara.module.room.RoomTestApp;
import com.obtara.module.room.api.LiveRoomAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;
import backend.calls.RoomCalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The PK room (/room/pk): the owner's screen opens on the server's PK room; the PK button starts a
 * round on the server, and a member's grab, song and score reach the owner's screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomPkTest {
    /**
     * Fresh per test; tearDown stops it after the activity.
     */
    private Backend backend;
    /**
     * Null until a test opens the room; tearDown skips the lifecycle calls in that case.
     */
    private ActivityController<RoomPkActivity> room;

    @Before
    public void setUp() throws Exception {
        backend = Backend.startForApp();
        RoomTestApp.signIn(backend, "13900000051", "擂主");
        // Granted before any room is built, so permission checks for audio recording find it
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        if (room != null) {
            room.pause().stop().destroy();
        }
        backend.stop();
    }

    @Test
    public void aRoundStartsAndAMembersScoreReachesTheRoom() {
        // The createRoom observable goes to ClawTestApp.await, which yields an rx TestSubscriber.
        // Its errors are checked, and its first onNext value is taken as the created session.
        rx.observers.TestSubscriber<SessionInfo> made = ClawTestApp.await(
                ServiceLocator.getInstance().getService(LiveRoomAPI.class).createRoom("抢唱擂台", false, RoomCalls.PK));
        made.assertNoErrors();
        SessionInfo created = made.getOnNextEvents().get(0);
        int session = created.getRoomInfo().getSessionId();
        // The intent is built by hand with the session, owner, source, session info and PK play
        // mode as extras, rather than through RoomTestApp.openRoom as the other tests do.
        room = Robolectric.buildActivity(RoomPkActivity.class, new Intent(RuntimeEnvironment.getApplication(), RoomPkActivity.class)
                .putExtra("sessionid", session)
                .putExtra("ownerid", created.getRoomInfo().getOwner())
                .putExtra("src", "createroom")
                .putExtra("extra_room_create", created)
                .putExtra("playmode", RoomCalls.PK)).setup();
        RoomTestApp.settle(3000);
        // Checks the room is still open after its 3 s settle.
        assertFalse(room.get().isFinishing());
        assertTrue(RoomTestApp.shows(room.get().getWindow().getDecorView(), "抢唱擂台"));

        // The member verifies into the room with playmode=2 before the round starts, so it is
        // present for the round's grabs.
        RoomTestApp.member(backend, "13900000052", "阿杰", "room.room.verifyroom", "sessionid=" + session + "&playmode=2");
        // The start control is tapped by its label here; the other tests click R.id.pk_room_pk_btn
        // instead.
        com.obtara.claw.login.Screens.tap(room.get().getWindow().getDecorView(), "开始游戏");
        RoomTestApp.settle(2000);
        // The server's room object is read once and checked again after later calls, so the
        // assertions see its live fields.
        RoomCalls.Room server = RoomCalls.state(backend).rooms.get(session);
        assertEquals("the PK button starts round 1", 1, server.roundId);

        // Grab, then score 92, for stage 1 of round 1, both sent as the member.
        RoomTestApp.member(backend, "13900000052", "阿杰", "room.robpkroom.robsing", "sessionid=" + session + "&roundid=1&stageid=1");
        RoomTestApp.member(backend, "13900000052", "阿杰", "room.robpkroom.reportscore", "sessionid=" + session + "&roundid=1&stageid=1&score=92");
        RoomTestApp.settle(3000);
        // Takes the first stored score, which is well defined because only one score has been
        // reported.
        assertEquals(92, (int) server.scores.values().iterator().next());
        assertTrue("the grabbing member shows in the room", RoomTestApp.shows(room.get().getWindow().getDecorView(), "阿杰"));
    }

    @Test
    public void theLastStageEndsTheRoundWithItsRanking() {
        SessionInfo created = RoomTestApp.createRoom("五关擂台", RoomCalls.PK);
        int session = created.getRoomInfo().getSessionId();
        room = RoomTestApp.openRoom(RoomPkActivity.class, created);
        RoomTestApp.member(backend, "13900000052", "阿杰", "room.room.verifyroom", "sessionid=" + session + "&playmode=2");
        room.get().findViewById(R.id.pk_room_pk_btn).performClick();
        RoomTestApp.settle(2000);
        // Five stages, each grabbed and scored at 80 by the same member. A 1 s settle follows each
        // of stages 1 to 4, but none follows the fifth, so the polling below starts at once.
        for (int stage = 1; stage <= 5; stage++) {
            RoomTestApp.member(backend, "13900000052", "阿杰", "room.robpkroom.robsing", "sessionid=" + session + "&roundid=1&stageid=" + stage);
            RoomTestApp.member(backend, "13900000052", "阿杰", "room.robpkroom.reportscore", "sessionid=" + session + "&roundid=1&stageid=" + stage + "&score=80");
            RoomTestApp.settle(stage < 5 ? 1000 : 0);
        }
        // the ranking shows for 5 s, then the next round comes
        androidx.fragment.app.Fragment result = null;
        // Polls up to 30 times at 100 ms, about 3 s, searching each top-level fragment's child
        // manager for the ranking dialog; the ternary keeps the first one found.
        for (int wait = 0; wait < 30 && result == null; wait++) {
            RoomTestApp.settle(100);
            for (androidx.fragment.app.Fragment f : room.get().getSupportFragmentManager().getFragments()) {
                result = result != null ? result : f.getChildFragmentManager().findFragmentByTag("PKRoundEndResultDialog");
            }
        }
        assertNotNull("the round's ranking shows", result);
        assertTrue(RoomTestApp.shows(result.getView(), "阿杰"));
        // Five stages at 80 points each make 400.
        assertTrue("the five stages' points", RoomTestApp.shows(result.getView(), "400"));
    }

    @Test
    public void aRoundRankWithoutAListShowsTheEmptyRanking() {
        // The round-rank call is replaced with a handler returning null, so the room gets a
        // ranking response with no list.
        backend.register("room.robpkroom.roundrank", call -> null);
        SessionInfo created = RoomTestApp.createRoom("空榜擂台", RoomCalls.PK);
        int session = created.getRoomInfo().getSessionId();
        room = RoomTestApp.openRoom(RoomPkActivity.class, created);
        RoomTestApp.member(backend, "13900000052", "阿杰", "room.room.verifyroom", "sessionid=" + session + "&playmode=2");
        room.get().findViewById(R.id.pk_room_pk_btn).performClick();
        RoomTestApp.settle(2000);
        for (int stage = 1; stage <= 5; stage++) {
            RoomTestApp.member(backend, "13900000052", "阿杰", "room.robpkroom.robsing", "sessionid=" + session + "&roundid=1&stageid=" + stage);
            RoomTestApp.member(backend, "13900000052", "阿杰", "room.robpkroom.reportscore", "sessionid=" + session + "&roundid=1&stageid=" + stage + "&score=80");
            RoomTestApp.settle(stage < 5 ? 1000 : 0);
        }
        androidx.fragment.app.Fragment result = null;
        for (int wait = 0; wait < 30 && result == null; wait++) {
            RoomTestApp.settle(100);
            for (androidx.fragment.app.Fragment f : room.get().getSupportFragmentManager().getFragments()) {
                result = result != null ? result : f.getChildFragmentManager().findFragmentByTag("PKRoundEndResultDialog");
            }
        }
        assertNotNull("the round's ranking shows", result);
        // isShown needs the view and all its ancestors visible, so this checks that the empty
        // layout is actually on screen.
        assertTrue("its empty state", result.getView().findViewById(R.id.pk_round_end_result_empty_ll).isShown());
    }

    @Test
    public void theSegmentCatalogueListsTheServersSegments() {
        SessionInfo created = RoomTestApp.createRoom("片段擂台", RoomCalls.PK);
        room = RoomTestApp.openRoom(RoomPkActivity.class, created);
        java.util.List<Object> chosen = new java.util.ArrayList<>();
        // Subscribed before the dialog opens and collecting every SegmentCatalogEvent, so the
        // count of announcements can be checked.
        io.reactivex.disposables.Disposable picks = com.obtara.common.service.event.FlowableEventBus.getInstance()
                .observe(com.obtara.module.room.song.model.SegmentCatalogEvent.class).subscribe(chosen::add);
        // as the PK song panel opens it
        com.obtara.module.room.song.view.pk.SegmentCatalogListDialog catalogue =
                com.obtara.module.room.song.view.pk.SegmentCatalogListDialog.newInstance(created.getRoomInfo().getSessionId());
        // Shown on the activity's fragment manager with the created session's id.
        catalogue.show(room.get().getSupportFragmentManager(), "SegmentCatalogListDialog");
        RoomTestApp.settle(1500);
        androidx.recyclerview.widget.RecyclerView list = catalogue.getView().findViewById(R.id.recycler_view);
        assertTrue(RoomTestApp.shows(list, "热门片段"));
        // Clicks the cover of the first laid-out item.
        list.getChildAt(0).findViewById(R.id.img_cover).performClick();
        RoomTestApp.settle(500);
        // Disposed before asserting, so no later event can change the count.
        picks.dispose();
        assertEquals("the chosen catalogue is announced", 1, chosen.size());
        // Picking a catalogue also removes the dialog.
        assertFalse(catalogue.isAdded());
    }
}
