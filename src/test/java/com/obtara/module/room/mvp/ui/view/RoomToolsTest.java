/*
 * Tests the owner's tool panels of a KTV room against the in-process backend. setUp signs in the
 * owner, creates and opens a room, and has a second member verify in and join a mic seat through
 * backend calls. It keeps the member's user id and the server's room object. Each test opens a
 * panel by its button, finds the dialog by type with shown or as Robolectric's latest dialog, and
 * taps controls by label. It then checks both the server state and the room's views;
 * clickItemShowing and clickText click list rows and views by their text.
 */
package com.obtara.module.room.mvp.ui.view;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.claw.login.Screens;
import com.obtara.common.service.room.bean.room.SessionInfo;
import com.obtara.module.room.R;
import com.obtara.module.room.RoomTestApp;
import com.obtara.module.room.mvp.ui.activity.RoomKTVActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;
import backend.calls.ProfileCalls;
import backend.calls.RoomCalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The owner's tools and panels in a KTV room with a member on the mic: a vote made in the tool panel
 * is cast in the vote dialog; mute all mutes the seats; the notice, the more menu's settings, the
 * audience list, the chat input and the share dialog's invite list.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomToolsTest {
    private Backend backend;
    private ActivityController<RoomKTVActivity> room;
    /**
     * The server's live room; its votes, seats, notice and title are read after each action.
     */
    private RoomCalls.Room server;
    /**
     * The member's user id from the backend store, used as the key into the server's votes and
     * seats.
     */
    private String member;

    @Before
    public void setUp() throws Exception {
        backend = Backend.startForApp();
        RoomTestApp.signIn(backend, "13900000081", "房主");
        SessionInfo created = RoomTestApp.createRoom("工具箱", RoomCalls.KTV);
        int session = created.getRoomInfo().getSessionId();
        server = RoomCalls.state(backend).rooms.get(session);
        room = RoomTestApp.openRoom(RoomKTVActivity.class, created);
        RoomTestApp.member(backend, "13900000082", "小满", "room.room.verifyroom", "sessionid=" + session + "&playmode=1");
        // The member takes a mic seat before the room settles, so the vote and mute tests have a
        // seated target.
        RoomTestApp.member(backend, "13900000082", "小满", "room.ktvroom.joinmicseat", "sessionid=" + session);
        member = backend.store.userByPhone("13900000082").id;
        RoomTestApp.settle(1500);
    }

    @After
    public void tearDown() {
        room.pause().stop().destroy();
        backend.stop();
    }

    /** The shown dialog (or other fragment) of this type, at any depth of the room's screen. */
    static <F extends Fragment> F shown(FragmentManager manager, Class<F> type) {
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

    /**
     * Clicks the whole row, and only among laid-out rows; an AssertionError names the missing
     * text.
     */
    private static void clickItemShowing(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (RoomTestApp.shows(list.getChildAt(i), text)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no item shows " + text);
    }

    @Test
    public void aVoteMadeInTheToolPanelIsCast() {
        room.get().findViewById(R.id.ktv_room_bottom_bar_layout_pick_tool).performClick();
        RoomTestApp.settle(800);
        // The tool, create-vote and vote dialogs are each found by type anywhere under the
        // activity's fragments.
        RoomToolDialog tools = shown(room.get().getSupportFragmentManager(), RoomToolDialog.class);
        Screens.tap(tools.getView(), "投票");
        RoomTestApp.settle(800);
        RoomCreateVoteDialog create = shown(room.get().getSupportFragmentManager(), RoomCreateVoteDialog.class);
        // The member is picked as the vote's target in the create dialog's list before the vote is
        // started.
        clickItemShowing(create.getView().findViewById(R.id.room_create_dialog_recycler_view), "小满");
        Screens.tap(create.getView(), "发起投票");
        RoomTestApp.settle(2000);
        // The server's votes map is keyed by target, so a single key equal to the member means the
        // vote is on the right user.
        assertEquals("the vote is on the member", java.util.Collections.singleton(member), server.votes.keySet());

        // The room is expected to open the vote dialog by itself once the vote exists.
        RoomVoteDialog vote = shown(room.get().getSupportFragmentManager(), RoomVoteDialog.class);
        assertNotNull("the room opens the vote", vote);
        RecyclerView targets = vote.getView().findViewById(R.id.vote_dialog_recycler_view);
        // Every row showing the member's name has its vote button clicked.
        for (int i = 0; i < targets.getChildCount(); i++) {
            if (RoomTestApp.shows(targets.getChildAt(i), "小满")) {
                targets.getChildAt(i).findViewById(R.id.item_vote_tv).performClick();
            }
        }
        RoomTestApp.settle(1500);
        // One vote counted for the member.
        assertEquals(Integer.valueOf(1), server.votes.get(member));
        assertTrue("the dialog shows the vote cast", RoomTestApp.shows(targets, "已投"));
    }

    @Test
    public void muteAllMutesTheSeats() {
        room.get().findViewById(R.id.ktv_room_bottom_bar_layout_pick_tool).performClick();
        RoomTestApp.settle(800);
        RoomToolDialog tools = shown(room.get().getSupportFragmentManager(), RoomToolDialog.class);
        Screens.tap(tools.getView(), "静音");
        RoomTestApp.settle(1500);
        // The member's seat reads mute 1 after mute all.
        assertEquals(1, server.seatOf(member).mute);
    }

    @Test
    public void theOwnerWritesTheRoomNotice() {
        room.get().findViewById(R.id.ktv_room_top_bar_layout_notice).performClick();
        RoomTestApp.settle(1000);
        View notice = shown(room.get().getSupportFragmentManager(),
                com.obtara.module.room.mvp.ui.fragment.RoomOwnerNoticeDialogFragment.class).getView();
        // Edit is tapped first, then the text field is filled and the notice saved.
        Screens.tap(notice, "编辑公告");
        ((android.widget.EditText) notice.findViewById(R.id.et_notice_owner_detail_edit)).setText("今晚只唱老歌");
        Screens.tap(notice, "保存公告");
        RoomTestApp.settle(1000);
        assertEquals("今晚只唱老歌", server.notice);
    }

    @Test
    public void theMoreMenusSettingsRenameTheRoom() {
        room.get().findViewById(R.id.ktv_room_top_bar_layout_more_button).performClick();
        RoomTestApp.settle(800);
        Screens.tap(shown(room.get().getSupportFragmentManager(), RoomMoreDialogFragment.class).getView(), "房间设置");
        RoomTestApp.settle(800);
        // The settings panel is a plain Dialog, so it is taken as Robolectric's latest dialog
        // rather than found by fragment type.
        android.app.Dialog settings = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) settings.findViewById(R.id.room_update_info_et)).setText("改个名字");
        assertTrue(clickText(settings.getWindow().getDecorView(), "确定"));
        RoomTestApp.settle(1500);
        assertEquals("改个名字", server.title);
        // The new title has to reach both the server and the room's top bar.
        assertTrue("the room's bar shows the new title", RoomTestApp.shows(room.get().findViewById(R.id.ktv_room_top_bar_container), "改个名字"));
    }

    @Test
    public void theAudienceListShowsTheMembers() {
        room.get().findViewById(R.id.room_users_info).performClick();
        RoomTestApp.settle(1500);
        assertTrue(RoomTestApp.shows(shown(room.get().getSupportFragmentManager(), AudienceDialog.class).getView(), "小满"));
    }

    @Test
    public void aLineTypedInTheChatInputShowsInTheRoom() {
        room.get().findViewById(R.id.ktv_room_bottom_bar_layout_input).performClick();
        RoomTestApp.settle(500);
        // The chat input opens a KeyBoardDialog, taken as the latest dialog; the cast fails the
        // test if another dialog is newest.
        KeyBoardDialog keys = (KeyBoardDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.view.View box = keys.getKeyBoardView().getEditText();
        // Checks that the box is laid out with a real size, not only attached.
        assertTrue("the chat box shows", box.isShown() && box.getWidth() > 0 && box.getHeight() > 0);
        keys.getKeyBoardView().getEditText().setText("大家好呀");
        com.obtara.claw.login.Screens.tap(keys.getWindow().getDecorView(), "发送");
        RoomTestApp.settle(1500);
        assertTrue(RoomTestApp.shows(room.get().findViewById(R.id.ktv_room_public_chat_list), "大家好呀"));
    }

    @Test
    public void theShareDialogInvitesAMutualFriend() {
        String owner = server.ownerId;
        // Following in both directions makes the owner and member mutual friends, the case the
        // friend tab is tested to list.
        ProfileCalls.follows(backend, owner).add(member);
        ProfileCalls.follows(backend, member).add(owner);
        room.get().findViewById(R.id.ktv_room_top_bar_layout_invite_button).performClick();
        RoomTestApp.settle(1000);
        View share = shown(room.get().getSupportFragmentManager(), GlobalShareLiveRoomDialog.class).getView();
        ((androidx.viewpager.widget.ViewPager) share.findViewById(R.id.room_invite_view_pager)).setCurrentItem(1);
        // Page 1 of the invite pager holds the follow list fragment found below.
        RoomTestApp.settle(1500);
        RecyclerView friends = shown(room.get().getSupportFragmentManager(),
                com.obtara.module.room.mvp.ui.fragment.LiveRoomFollowListFragment.class).getView().findViewById(R.id.recycler_view);
        assertTrue("the mutual friend is listed", RoomTestApp.shows(friends, "小满"));
        // Clicks the invite button on the first row, expected to be the member as the one friend
        // added here.
        friends.getChildAt(0).findViewById(R.id.room_invite_tv).performClick();
        RoomTestApp.settle(800);
        assertTrue(RoomTestApp.shows(friends, "已邀请"));
    }

    /**
     * Depth-first search for a TextView whose text equals the given text exactly, clicked with
     * performClick. Children are tried in order, true comes back once a branch reports a click,
     * and false means no view carried the text.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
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
