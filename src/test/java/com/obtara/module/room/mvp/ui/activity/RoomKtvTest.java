/*
 * Opens the owner's KTV and multi-mic room screens under Robolectric and drives them with other
 * members' raw backend calls. Each test checks both the screen and the backend's RoomCalls state.
 * openRoom builds the same intent extras as the lobby and waits for the screen to settle, while
 * the later tests open rooms through RoomTestApp. Every test stores its controller in the room
 * field so tearDown can destroy it before the backend stops; session holds the id that member
 * calls must name.
 */
package com.obtara.module.room.mvp.ui.activity;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.obtara.module.room.RoomTestApp;
import com.obtara.common.service.room.bean.room.SessionInfo;
import com.obtara.module.claw.ClawTestApp;
import com.obtara.module.core.api.locator.ServiceLocator;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The KTV room (/room/ktv) on the program's own start: the owner's room screen opens on the room the
 * server made, joins the room's socket, and what a second member does there shows on it; a song chosen
 * at the song desk is queued and, its files fetched, sung.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomKtvTest {
    private static final String OWNER = "13900000021";
    private Backend backend;
    private LiveRoomAPI api;
    private String owner;

    @Before
    public void setUp() throws Exception {
        backend = Backend.startForApp();
        // The owner's id, compared with the user id the server stores on queued songs.
        owner = RoomTestApp.signIn(backend, OWNER, "房主");
        api = ServiceLocator.getInstance().getService(LiveRoomAPI.class);
    }

    @After
    public void tearDown() {
        // the app's event bus is one for the process: a room left open would hear the next test's events
        if (room != null) {
            room.pause().stop().destroy();
        }
        backend.stop();
    }

    /**
     * Set by openRoom or directly by a test; member calls use it to name the room.
     */
    private int session;
    private ActivityController<RoomKTVActivity> room;

    /** The owner makes a KTV room on the server and opens its screen, as the lobby does. */
    private ActivityController<RoomKTVActivity> openRoom(String title) {
        // Creates the room through the API as the signed-in owner; this must succeed before the
        // screen opens.
        rx.observers.TestSubscriber<SessionInfo> made = ClawTestApp.await(api.createRoom(title, false, RoomCalls.KTV));
        made.assertNoErrors();
        SessionInfo created = made.getOnNextEvents().get(0);
        session = created.getRoomInfo().getSessionId();
        Application app = RuntimeEnvironment.getApplication();
        // The created SessionInfo and src "createroom" go along with the ids, so the screen opens
        // on the room as the server made it.
        Intent open = new Intent(app, RoomKTVActivity.class)
                .putExtra("sessionid", session)
                .putExtra("ownerid", owner)
                .putExtra("src", "createroom")
                .putExtra("extra_room_create", created)
                .putExtra("playmode", RoomCalls.KTV);
        // setup runs create, start and resume; the 3 s settle gives the room time to load before a
        // test acts.
        room = Robolectric.buildActivity(RoomKTVActivity.class, open).setup();
        RoomTestApp.settle(3000);
        return room;
    }

    @Test
    public void theOwnersRoomOpensAndShowsWhatAnotherMemberDoes() {
        ActivityController<RoomKTVActivity> room = openRoom("周五晚上的歌");
        View screen = room.get().getWindow().getDecorView();
        assertFalse(room.get().isFinishing());
        assertTrue("the room's title shows", RoomTestApp.shows(screen, "周五晚上的歌"));

        // a second member comes in and asks for a song: the owner's room hears it through the room's socket
        RoomTestApp.member(backend, "13900000022", "小鱼", "room.room.verifyroom", "sessionid=" + session + "&playmode=1");
        // As that member, requests song id 1003 at segment 0; the owner's screen learns of it only
        // from the server.
        RoomTestApp.member(backend, "13900000022", "小鱼", "room.ktvroom.waitforsingv2", "sessionid=" + session + "&songid=1003&segment=0");
        RoomTestApp.settle(2000);
        // Both texts must be showing on the owner's screen after 2 s of settling.
        assertTrue("the member's entry shows in the room's chat", RoomTestApp.shows(screen, "进入了房间"));
        assertTrue("and the song asked for", RoomTestApp.shows(screen, "小鱼 点了一首《成都》"));
    }


    @Test
    public void theSongDeskQueuesTheChosenSong() {
        ActivityController<RoomKTVActivity> room = openRoom("点歌台");
        room.get().findViewById(com.obtara.module.room.R.id.ktv_room_bottom_bar_layout_pick_song).performClick();
        // Captures the intent the button started and builds the song desk activity from it, since
        // Robolectric does not launch it by itself.
        Intent desk = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SongChooseActivity.class.getName(), desk.getComponent().getClassName());
        SongChooseActivity songs = Robolectric.buildActivity(SongChooseActivity.class, desk).setup().get();
        RoomTestApp.settle(2000);
        androidx.recyclerview.widget.RecyclerView list = songs.findViewById(com.obtara.module.room.R.id.recycler_view);
        assertTrue("the recommended songs show", RoomTestApp.shows(list, "小幸运"));
        // Chooses the first recommended song, which the server queues as song id 1001.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(com.obtara.module.room.R.id.item_song_btn_choose).performClick();
        RoomTestApp.settle(2000);
        // The live backend room; its fields are read again after the later wait.
        RoomCalls.Room server = RoomCalls.state(backend).rooms.get(session);
        assertEquals(1, server.songs.size());
        assertEquals("1001", server.songs.get(0).songId);
        assertEquals(owner, server.songs.get(0).userId);

        // back in the room, the singer's turn comes: the room starts the song on the server
        songs.finish();
        // 8 s covers fetching the song files and the turn starting, after which server.singing
        // holds the queued song.
        RoomTestApp.settle(8000);
        assertNotNull("the owner's song is being sung", server.singing);
        assertEquals("1001", server.singing.songId);
        assertTrue("the room shows the song", RoomTestApp.shows(room.get().getWindow().getDecorView(), "小幸运"));
    }

    @Test
    public void aMicRoomSeatsAMember() {
        SessionInfo created = RoomTestApp.createRoom("连麦聊天", RoomCalls.MIC);
        session = created.getRoomInfo().getSessionId();
        room = RoomTestApp.openRoom(RoomKTVActivity.class, created);
        // A MIC-mode room puts RoomMicFragment first among the activity's fragments.
        assertTrue(room.get().getSupportFragmentManager().getFragments().get(0)
                instanceof com.obtara.module.room.mvp.ui.fragment.RoomMicFragment);
        RoomTestApp.member(backend, "13900000023", "小鱼", "room.room.verifyroom", "sessionid=" + session + "&playmode=3");
        // The member verifies with play mode 3 and takes a seat through the multi-mic seat call.
        RoomTestApp.member(backend, "13900000023", "小鱼", "room.multimicroom.joinmicseat", "sessionid=" + session);
        RoomTestApp.settle(2000);
        assertTrue("the member shows on a mic seat", RoomTestApp.shows(room.get().findViewById(com.obtara.module.room.R.id.mic_room_head_container), "小鱼"));
    }

    @Test
    public void theOwnerDrawsAPunishmentInAMicRoom() {
        SessionInfo created = RoomTestApp.createRoom("真心话大冒险", RoomCalls.MIC);
        room = RoomTestApp.openRoom(RoomKTVActivity.class, created);
        // Opens the tool dialog, then finds it by tag to pick the punishment tool.
        room.get().findViewById(com.obtara.module.room.R.id.ktv_room_bottom_bar_layout_pick_tool).performClick();
        RoomTestApp.settle(800);
        com.obtara.module.room.mvp.ui.view.RoomToolDialog tools = (com.obtara.module.room.mvp.ui.view.RoomToolDialog)
                room.get().getSupportFragmentManager().findFragmentByTag("RoomToolDialog");
        tools.getView().findViewById(com.obtara.module.room.R.id.room_tool_punish_tv).performClick();
        RoomTestApp.settle(300);
        View punish = room.get().findViewById(com.obtara.module.room.R.id.mic_room_punish_fl);
        // Selects the punishment type before starting the draw.
        punish.findViewById(com.obtara.module.room.R.id.mic_room_punish_type_rb).performClick();
        // the drawn text shows a few seconds, then the panel resets: keep what it shows
        java.util.List<String> shown = new java.util.ArrayList<>();
        ((android.widget.TextView) punish.findViewById(com.obtara.module.room.R.id.mic_room_punish_tv)).addTextChangedListener(
                new android.text.TextWatcher() {
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Records every text the label takes, so the drawn text survives the
                        // panel's later reset.
                        shown.add(s.toString());
                    }

                    public void afterTextChanged(android.text.Editable s) {
                    }
                });
        punish.findViewById(com.obtara.module.room.R.id.mic_room_punish_start_view).performClick();
        // the server's message comes over the room socket, and the room shows it 1.5 s (real time) later
        com.obtara.claw.login.Screens.waitFor(() -> !shown.isEmpty());
        // The first recorded text is the one checked, so a later reset cannot replace it; it is
        // empty if waitFor gave up.
        String drawn = shown.isEmpty() ? "" : shown.get(0);
        // The drawn text must be one of the server's three dares.
        assertTrue("the server's dare shows: " + drawn, java.util.Arrays.asList("模仿一种动物叫", "清唱一首儿歌", "说一段绕口令").contains(drawn));
    }
}
