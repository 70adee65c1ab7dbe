/*
 * Opens the song desk the way a room owner does. setUp signs in, creates and opens a KTV room,
 * taps its pick-song button and builds SongChooseActivity from the started intent. Tests then
 * drive the desk's pager tabs, title bar and search bar, or have a second member queue songs
 * through backend calls. They check what the desk's fragments show or what the server's room
 * holds. shown walks nested fragment managers for a displayed fragment, and choose clicks the
 * choose button on the row showing a song.
 */
package com.obtara.module.room.mvp.ui.fragment.songlist;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obtara.common.service.room.bean.room.SessionInfo;
import com.obtara.module.core.component.searchbar.SearchBar;
import com.obtara.module.room.R;
import com.obtara.module.room.RoomTestApp;
import com.obtara.module.room.mvp.ui.activity.RoomKTVActivity;
import com.obtara.module.room.mvp.ui.activity.SongChooseActivity;
import com.obtara.module.room.mvp.ui.fragment.KtvRoomChooseSongDialogFragment;
import com.obtara.module.room.mvp.ui.fragment.choosesong.KtvSongChooseFragment;
import com.obtara.module.room.mvp.ui.fragment.search.SongSearchResultFragment;
import com.obtara.module.room.mvp.ui.fragment.songready.SongChooseReadyDialog;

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
import static org.junit.Assert.assertTrue;

/**
 * The KTV room's song desk (SongChooseActivity, opened by the room's 点歌 button): a chosen song shows in
 * the 我唱过的 tab; the 弹唱 tab is empty; 已点 lists the room's queue; a search finds and queues a song.
 */
@RunWith(RobolectricTestRunner.class)
public class SongDeskTest {
    private Backend backend;
    private ActivityController<RoomKTVActivity> room;
    private ActivityController<SongChooseActivity> desk;
    /**
     * The server's live room for the created session; tests read its song queue after the desk
     * acts.
     */
    private RoomCalls.Room server;
    /**
     * Kept so the half-screen desk can be given the session info before it is shown.
     */
    private SessionInfo created;

    @Before
    public void setUp() throws Exception {
        backend = Backend.startForApp();
        RoomTestApp.signIn(backend, "13900000091", "房主");
        created = RoomTestApp.createRoom("点歌台", RoomCalls.KTV);
        server = RoomCalls.state(backend).rooms.get(created.getRoomInfo().getSessionId());
        // the desk is the room's: its picks are checked by the room's screen
        room = RoomTestApp.openRoom(RoomKTVActivity.class, created);
        room.get().findViewById(R.id.ktv_room_bottom_bar_layout_pick_song).performClick();
        // Robolectric only records the started intent, so the desk is built from it by hand.
        Intent open = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        desk = Robolectric.buildActivity(SongChooseActivity.class, open).setup();
        RoomTestApp.settle(1500);
    }

    @After
    public void tearDown() {
        // The desk is torn down before the room it was opened from, then the backend is stopped.
        desk.pause().stop().destroy();
        room.pause().stop().destroy();
        backend.stop();
    }

    /**
     * Depth-first search that checks each fragment before its children and returns the first added
     * fragment of the type. Fragments that are not added are skipped together with their children,
     * and null comes back if nothing matches.
     */
    private static <F extends Fragment> F shown(FragmentManager manager, Class<F> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f) && f.isAdded()) {
                return type.cast(f);
            }
            F child = f.isAdded() ? shown(f.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    private View tab(Class<? extends Fragment> type) {
        // A missing tab fragment makes shown return null, and the getView call then throws,
        // failing the test.
        return shown(desk.get().getSupportFragmentManager(), type).getView();
    }

    private static void choose(RecyclerView list, String song) {
        // Only rows currently laid out as children are searched, so a song further down the list
        // is not found. The first row showing the text is used, and no match raises an
        // AssertionError naming the song.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (RoomTestApp.shows(list.getChildAt(i), song)) {
                list.getChildAt(i).findViewById(R.id.item_song_btn_choose).performClick();
                return;
            }
        }
        throw new AssertionError("no " + song);
    }

    @Test
    public void aChosenSongShowsInTheSungTab() {
        choose(tab(SongListFragment.class).findViewById(R.id.recycler_view), "后来");
        RoomTestApp.settle(1500);
        ((ViewPager) desk.get().findViewById(R.id.sc_view_pagers)).setCurrentItem(1);
        RoomTestApp.settle(800);
        assertTrue(RoomTestApp.shows(tab(SongListHistoryFragment.class).findViewById(R.id.recycler_view), "后来"));
    }

    @Test
    public void thePlayAlongTabIsEmpty() {
        ((ViewPager) desk.get().findViewById(R.id.sc_view_pagers)).setCurrentItem(2);
        RoomTestApp.settle(500);
        // Matches the empty hint through its string resource rather than a literal, so the check
        // follows the resource text.
        assertTrue(RoomTestApp.shows(tab(SongListEmptyFragment.class), desk.get().getString(R.string.room_song_choose_empty_hint)));
    }

    @Test
    public void theReadyListShowsTheRoomsQueue() {
        // The second member joins and queues song 1006 through backend calls; the ready list is
        // then expected to show the title 晴天 for it.
        RoomTestApp.member(backend, "13900000092", "小鱼", "room.room.verifyroom", "sessionid=" + server.sessionId + "&playmode=1");
        RoomTestApp.member(backend, "13900000092", "小鱼", "room.ktvroom.waitforsingv2", "sessionid=" + server.sessionId + "&songid=1006&segment=0");
        // The ready list opens from the title bar's right view, found by the id in the common
        // resources.
        desk.get().findViewById(R.id.sc_title_bar).findViewById(com.obtara.common.res.R.id.my_rightview).performClick();
        RoomTestApp.settle(1500);
        assertTrue(RoomTestApp.shows(shown(desk.get().getSupportFragmentManager(), SongChooseReadyDialog.class).getView(), "晴天"));
    }

    @Test
    public void aSearchFindsAndQueuesASong() {
        ((SearchBar) desk.get().findViewById(R.id.sc_search_bar)).search("成都");
        RoomTestApp.settle(2000);
        RecyclerView found = shown(desk.get().getSupportFragmentManager(), SongSearchResultFragment.class).getView().findViewById(R.id.recycler_view);
        choose(found, "成都");
        RoomTestApp.settle(1500);
        // Exactly one song is queued, and its id 1003 is the one the 成都 row stands for.
        assertEquals(1, server.songs.size());
        assertEquals("1003", server.songs.get(0).songId);
    }

    @Test
    public void theOwnerMovesAQueuedSongUpInTheHalfScreenDesk() {
        RoomTestApp.member(backend, "13900000092", "小鱼", "room.room.verifyroom", "sessionid=" + server.sessionId + "&playmode=1");
        // Queued in the order 1006, 1003, 1001, so the third queue row holds the last of them,
        // which the test expects to show 小幸运.
        for (String song : new String[]{"1006", "1003", "1001"}) {
            RoomTestApp.member(backend, "13900000092", "小鱼", "room.ktvroom.waitforsingv2", "sessionid=" + server.sessionId + "&songid=" + song + "&segment=0");
        }
        // The half-screen desk is built and shown on the room's fragment manager directly, with
        // the session info set first.
        KtvRoomChooseSongDialogFragment dialog = new KtvRoomChooseSongDialogFragment();
        dialog.setSessionInfo(created);
        dialog.show(room.get().getSupportFragmentManager(), KtvRoomChooseSongDialogFragment.TAG);
        RoomTestApp.settle(1500);
        RecyclerView queue = shown(dialog.getChildFragmentManager(), KtvSongChooseFragment.class).getView().findViewById(R.id.recycler_view);
        assertTrue(RoomTestApp.shows(queue.getChildAt(2), "小幸运"));
        // Moves the third row up one place.
        queue.getChildAt(2).findViewById(R.id.item_ready_btn_up_layout).performClick();
        RoomTestApp.settle(1500);
        // 小幸运 is still queued, now ahead of 成都
        assertEquals(3, server.songs.size());
        // Starting from 1006, 1003, 1001, moving the third song up gives 1006, 1001, 1003. With
        // three songs still queued, 1003 now sits at index 2.
        assertEquals("1003", server.songs.get(2).songId);
    }
}
