/*
 * Drives the group screens end to end under Robolectric against one backend shared by the class.
 * Each test starts a fresh application, signs users in and creates a group through ImApi. It then
 * builds every screen from the intent the previous screen started, and checks both the views and
 * the group state stored in the backend. The first test follows a join request through approval, a
 * rename, a mute and a member search. The second marks the name as under review and checks which
 * edits still open.
 */
package com.obtara.module.im.group;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.claw.login.Screens;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.im.ImTestSupport;
import com.obtara.module.im.R;
import com.obtara.module.im.api.ImApi;
import com.obtara.module.im.group.activity.GroupInfoActivity;
import com.obtara.module.im.group.activity.GroupManagerActivity;
import com.obtara.module.im.group.search.GroupMemberSearchActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.Store;
import backend.calls.ImCalls;

import static com.obtara.module.im.ImTestSupport.find;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Group management: the leader of a group that checks who joins opens the group's profile,
 * agrees to a join request, renames the group from the manage screen, mutes the new member from
 * the member list and finds him with the member search.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupManageTest {
    /**
     * Shared by both tests, so groups and users created by one test stay in its store for the
     * next; the tests use distinct phone numbers.
     */
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.keepJvmOnCrash();
        // Started once for the class, before any test; stopBackend stops it after the last one.
        backend = Backend.startForApp();
    }

    /** Each test's user leaves before the next test's fresh application. */
    @After
    public void signOut() {
        ImTestSupport.signOut();
    }

    @AfterClass
    public static void stopBackend() {
        ImTestSupport.signOut();
        backend.stop();
    }

    @Test
    public void theLeaderAgreesToAJoinRenamesTheGroupAndMutesTheMember() {
        Screens.freshProcess();
        // Looked up after freshProcess, so the service comes from the application that call set
        // up.
        ImApi api = ServiceLocator.getInstance().getService(ImApi.class);
        Screens.signIn(backend, "13800000601", "群主");
        // The user signed in at this point creates the group and is its leader; await blocks for
        // the call's result, and the id is used by every later call and backend lookup.
        String group = ImTestSupport.await(api.addGroup("周末K歌群", "group/1.jpg", "K歌")).getGroupId();
        // Turns on approval for joining, so the application below waits for the leader instead of
        // adding the member at once.
        ImTestSupport.await(api.switchGroupAudit(group, 1));
        // The applicant's stored user is kept for its id, which the membership and mute checks
        // look up.
        Store.User member = Screens.signIn(backend, "13800000602", "阿明");
        ImTestSupport.clearAnswers();
        ImTestSupport.await(api.applyJoinGroup(group));
        // Back to the leader, who must be signed in for the profile's manage entry and the
        // approval.
        ImTestSupport.signIn(backend, "13800000601", "群主");

        ARouter.getInstance().build("/im/groupinfo").withString("groupid", group).navigation();
        // Robolectric only records started intents, so each screen is built here from the intent
        // the previous step started.
        GroupInfoActivity info = Robolectric.buildActivity(GroupInfoActivity.class, Screens.nextStarted()).setup().get();
        View profile = info.getWindow().getDecorView();
        // The profile still counts one person, the leader, because the application has not been
        // agreed yet.
        assertTrue(Screens.waitFor(() -> find(profile, "周末K歌群") != null && find(profile, "1人") != null));

        Screens.tap(profile, "群管理");
        GroupManagerActivity manager = Robolectric.buildActivity(GroupManagerActivity.class, Screens.nextStarted()).setup().get();
        // the join request waits for the leader (GroupApplyListFragment)
        TextView waiting = manager.findViewById(R.id.veryNumTv);
        // The waiting-requests counter reads "1" for the single application.
        assertTrue(Screens.waitFor(() -> "1".equals(waiting.getText().toString())));
        manager.findViewById(R.id.replyVerifyTv).performClick();
        Fragment applies = ImTestSupport.hosted(Screens.nextStarted());
        // A one-element array lets the lambda, which may only capture effectively final locals,
        // hand the found view back out.
        View[] applicant = new View[1];
        assertTrue(Screens.waitFor(() -> (applicant[0] = find(applies.getView(), "阿明")) != null));
        // rowOf climbs to the applicant's own list row, so the agree button found belongs to that
        // request.
        rowOf(applicant[0]).findViewById(R.id.agreeIv).performClick();
        // Approval is checked in the backend: the member's id must appear in the group's member
        // map.
        assertTrue(Screens.waitFor(() -> ImCalls.state(backend).groups.get(group).members.containsKey(member.id)));
        manager.findViewById(R.id.nameDesTv).performClick();
        Intent rename = Screens.nextStarted();
        Fragment input = ImTestSupport.hosted(rename);
        // Kept before submitting, because its result code and intent are still read after it
        // finishes.
        Activity inputScreen = input.getActivity();
        ((EditText) input.getView().findViewById(R.id.editTextEt)).setText("周末K歌二群");
        ((MyTitleBar) input.getView().findViewById(R.id.myTitleBar)).getRightView().performClick();
        assertTrue(Screens.waitFor(inputScreen::isFinishing));
        // Robolectric does not pass results back on its own, so the input screen's result is
        // handed to the manager by hand; the backend name is checked only after this.
        shadowOf(manager).receiveResult(rename, shadowOf(inputScreen).getResultCode(), shadowOf(inputScreen).getResultIntent());
        assertTrue(Screens.waitFor(() -> "周末K歌二群".equals(ImCalls.state(backend).groups.get(group).name)));

        Screens.tap(profile, "群成员");
        Fragment members = ImTestSupport.hosted(Screens.nextStarted());
        View[] name = new View[1];
        assertTrue(Screens.waitFor(() -> (name[0] = find(members.getView(), "阿明")) != null));
        // The tap goes to the "更多" button inside the member's own row.
        Screens.tap(rowOf(name[0]), "更多");
        // the leader's choices: set as manager, transfer, mute, remove
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        // The mute asks for confirmation in a further dialog.
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // The mute is checked only as a positive allowSpeakTime on the member's entry.
        assertTrue(Screens.waitFor(() -> ImCalls.state(backend).groups.get(group).members.get(member.id).allowSpeakTime > 0));

        // the member list's search row opens the member search, which finds members by name
        members.getView().findViewById(R.id.search).performClick();
        // The keyword extra is added before the search screen is built, so it opens already
        // querying "阿", the first character of the member's name.
        Intent search = Screens.nextStarted().putExtra("keyword", "阿");
        Robolectric.buildActivity(GroupMemberSearchActivity.class, search).setup();
        // The search results show in a dialog, which is searched for the member.
        assertTrue(Screens.waitFor(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "阿明") != null));
    }

    /** While the group's name waits for review the leader may still change the avatar, but not the name. */
    @Test
    public void aNameUnderReviewLeavesTheAvatarEditableAndTheNameNot() {
        Screens.freshProcess();
        ImApi api = ServiceLocator.getInstance().getService(ImApi.class);
        Screens.signIn(backend, "13800000611", "群主");
        String group = ImTestSupport.await(api.addGroup("周六K歌群", "group/1.jpg", "K歌")).getGroupId();
        // Marked in backend state directly, before getGroupDetail, so the detail put into the
        // intent is fetched with the name already under review.
        ImCalls.state(backend).groups.get(group).auditing.add("name");
        // The manager screen is opened without the profile, carrying the fetched detail under
        // "group_bean_id".
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GroupManagerActivity.class)
                .putExtra("group_bean_id", ImTestSupport.await(api.getGroupDetail(group)));
        GroupManagerActivity manager = Robolectric.buildActivity(GroupManagerActivity.class, open).setup().get();
        TextView name = manager.findViewById(R.id.nameTv);
        assertTrue(Screens.waitFor(() -> "周六K歌群".equals(name.getText().toString())));

        manager.findViewById(R.id.avatorDesTv).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The avatar stays editable: its tap shows a sheet offering the album.
        assertTrue(sheet != null && sheet.isShowing() && find(sheet.getWindow().getDecorView(), "从相册选择") != null);
        // Dismissed so that the sheet is gone before the name check.
        sheet.dismiss();
        manager.findViewById(R.id.nameDesTv).performClick();
        // A name tap that is refused starts no activity, so the next started intent is null.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Walks up the parents until the direct parent is the RecyclerView. The view must sit inside
     * one; above the window's root the parent is no longer a View and the cast fails.
     */
    private static View rowOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
