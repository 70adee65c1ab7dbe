package com.obtara.module.im.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.claw.login.Screens;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;
import com.obtara.module.claw.personal.view.PersonalGroupView;
import com.obtara.module.claw.user.api.UserApi;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.im.ImTestSupport;
import com.obtara.module.im.R;
import com.obtara.module.im.api.ImApi;
import com.obtara.module.im.group.activity.GroupInfoActivity;
import com.obtara.module.im.group.fragment.CreateGroupFragment;
import com.obtara.module.im.message.activity.ChatActivity;
import com.obtara.module.im.message.adapter.ChatAdapter;
import com.obtara.module.room.mvp.ui.activity.RoomKTVActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import backend.Backend;
import backend.Store;
import backend.calls.ImCalls;
import backend.calls.ProfileCalls;

import static com.obtara.module.im.ImTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The group job: a user creates a group from the group list her profile's 找群组 opens, writes in
 * its chat, opens its voice room and invites a friend from the group's profile; the friend opens the
 * invitation, taps the group on her profile, joins through the group chat's join bar, reads what was
 * written, finds the group's row in his 聊天 list, and the group's notices, each in its own row; the
 * room-opened row enters the room. A user who joins from the group's profile (群资料) and writes in the
 * group's chat gets the group's messages too: the welcome and his words after hers, and its row in 聊天.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.keepJvmOnCrash();
        backend = Backend.startForApp();
    }

    /** Each test's user leaves before the next test's fresh application. */
    @After
    public void signOut() {
        ImTestSupport.signOut();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void aGroupIsCreatedJoinedAndWrittenIn() throws Exception {
        Store.User ann = ImTestSupport.signIn(backend, "13800000201", "安安");
        // the profile's group view, with no group yet, offers to find one: the group list
        androidx.appcompat.app.AppCompatActivity profile = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        profile.setContentView(new PersonalGroupView(profile));
        Screens.tap(profile.getWindow().getDecorView(), "找群组");
        Fragment list = ImTestSupport.hosted(Screens.nextStarted());
        assertTrue(list instanceof com.obtara.module.im.group.fragment.GroupListFragment);
        View createButton = ((MyTitleBar) list.getView().findViewById(R.id.myTitleBar)).getRightView();
        assertTrue(Screens.waitFor(() -> createButton.getVisibility() == View.VISIBLE));
        createButton.performClick();
        CreateGroupFragment create = (CreateGroupFragment) ImTestSupport.hosted(Screens.nextStarted());
        File avatar = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.jpg");
        try (FileOutputStream out = new FileOutputStream(avatar)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        create.onActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("cropPath", new ImageBean().setImagePath(avatar.getPath())));
        create.onActivityResult(101, Activity.RESULT_OK, new Intent().putExtras(bundle("edit_name_key", "周末K歌群")));
        ArrayList<String> tags = new ArrayList<>();
        tags.add("K歌");
        create.onActivityResult(110, Activity.RESULT_OK, new Intent().putStringArrayListExtra("edit_group_tag_key", tags));
        create.getView().findViewById(R.id.createGroupTv).performClick();
        Intent groupChat = Screens.nextStarted();
        org.junit.Assert.assertNotNull("no chat opened; toast: " + Screens.lastToast(), groupChat);
        String groupId = groupChat.getStringExtra("userid");
        assertEquals("0", groupChat.getStringExtra("pageType"));
        assertEquals("周末K歌群", ImCalls.state(backend).groups.get(groupId).name);
        ChatActivity annChat = Robolectric.buildActivity(ChatActivity.class, groupChat).setup().get();
        ((EditText) annChat.findViewById(R.id.emoji_edit)).setText("欢迎来唱歌");
        annChat.findViewById(R.id.right_send_btn).performClick();
        assertTrue(Screens.waitFor(() -> ImCalls.state(backend).topic("/gid/" + groupId).size() == 1));
        // she opens the group's voice room, as the group's page does; the group's chat tells it
        int session = ImTestSupport.await(ServiceLocator.getInstance().getService(ImApi.class).createRoom("周末开唱", true, 1, groupId)).getRoomInfo().getSessionId();

        // she invites a friend (they follow each other) from the group's profile (GroupInvitationFragment)
        Store.User bob = backend.store.userByPhone("13800000202");
        bob.nickname = "波波";
        ProfileCalls.follows(backend, ann.id).add(bob.id);
        ProfileCalls.follows(backend, bob.id).add(ann.id);
        ARouter.getInstance().build("/im/groupinfo").withString("groupid", groupId).navigation();
        GroupInfoActivity info = Robolectric.buildActivity(GroupInfoActivity.class, Screens.nextStarted()).setup().get();
        assertTrue(Screens.waitFor(() -> find(info.getWindow().getDecorView(), "邀请好友") != null));
        info.findViewById(R.id.joinTv).performClick();
        Fragment invite = ImTestSupport.hosted(Screens.nextStarted());
        View[] friend = new View[1];
        assertTrue(Screens.waitFor(() -> (friend[0] = find(invite.getView(), "波波")) != null));
        ((View) friend[0].getParent()).findViewById(R.id.invitationTv).performClick();
        assertTrue(Screens.waitFor(() -> ImCalls.state(backend).topic("/uid/" + bob.id).size() == 1));
        assertEquals("groupinvite", ImCalls.state(backend).topic("/uid/" + bob.id).get(0).json.get("msgtype").getAsString());

        // he reads the invitation in their private chat; not yet a member, it opens the group's profile
        ImTestSupport.signIn(backend, "13800000202", "波波");
        Fragment tab = ImTestSupport.showMessagesTab();
        ARouter.getInstance().build("/chat/chatActivity").withString("userid", ann.id).withString("pageType", "1").navigation();
        ChatActivity privateChat = Robolectric.buildActivity(ChatActivity.class, Screens.nextStarted()).setup().get();
        View[] invitation = new View[1];
        assertTrue(Screens.waitFor(() -> (invitation[0] = find(privateChat.getWindow().getDecorView(), "邀请你加入群聊：周末K歌群")) != null));
        View bubble = invitation[0];
        while (bubble.getId() != R.id.group_chat_base_content) {
            bubble = (View) bubble.getParent();
        }
        bubble.performClick();
        Intent groupProfile = Screens.nextStarted();
        assertEquals(GroupInfoActivity.class.getName(), groupProfile.getComponent().getClassName());
        assertEquals(groupId, groupProfile.getStringExtra("group_id"));
        // her profile shows her group, as her user info tells it, and its row opens the group's chat
        androidx.appcompat.app.AppCompatActivity annProfile = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        PersonalGroupView groupView = new PersonalGroupView(annProfile);
        groupView.setUserInfo(ImTestSupport.await(ServiceLocator.getInstance().getService(UserApi.class).getUserInfoWithVisitFlag(ann.id, "1")));
        annProfile.setContentView(groupView);
        Screens.tap(annProfile.getWindow().getDecorView(), "周末K歌群");
        ChatActivity bobChat = Robolectric.buildActivity(ChatActivity.class, Screens.nextStarted()).setup().get();
        View joinBar = bobChat.findViewById(R.id.im_chat_group_join_layout);
        assertTrue(Screens.waitFor(() -> joinBar.getVisibility() == View.VISIBLE));
        bobChat.findViewById(R.id.im_chat_group_join_btn).performClick();
        assertTrue(Screens.waitFor(() -> joinBar.getVisibility() == View.GONE));
        assertTrue(ImCalls.state(backend).groups.get(groupId).members.containsKey(bob.id));
        assertTrue(Screens.waitFor(() -> find(bobChat.getWindow().getDecorView(), "欢迎来唱歌") != null));
        // the joined group has its row in his 聊天 list, which opens the group's chat
        Screens.tap(tab.getView(), "周末K歌群");
        assertEquals(groupId, Screens.nextStarted().getStringExtra("userid"));

        // what the group's server and members tell it has a row of its own in the chat
        ImCalls.State im = ImCalls.state(backend);
        String gid = "/gid/" + groupId;
        ImCalls.post(im, gid, "0", "groupAt", ann.id, groupId, "{\"nickNames\":\"[\\\"波波\\\"]\",\"isAtAll\":false,\"text\":\"@波波 来唱一首\"}");
        ImCalls.post(im, gid, "0", "groupNoticeUpdate", ann.id, groupId, "周六晚上八点开唱");
        ImCalls.post(im, gid, "0", "groupCloseLiveroom", ann.id, groupId, "安安");
        ImCalls.post(im, gid, "0", "undo", ann.id, groupId, "{\"undoSourceId\":\"" + ann.id + "\",\"undoSourceRole\":3}");
        ChatAdapter adapter = bobChat.getChatListView().getAdapter();
        LinearLayout rows = new LinearLayout(bobChat);
        // the withdrawal came last
        assertTrue(Screens.waitFor(() -> adapter.getCount() > 0
                && "undo".equals(((TopicMessage) adapter.getItem(adapter.getCount() - 1)).getMsgtype())));
        // the list shows only the rows that fit: each row as the adapter makes it
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.addView(adapter.getView(i, null, rows));
        }
        for (String text : new String[]{"@波波 来唱一首", "周六晚上八点开唱", "安安开启了语音房", "安安关闭了语音房", "撤回了一条消息"}) {
            assertNotNull(text, find(rows, text));
        }
        // the group's server greeted him when he joined
        assertEquals("波波", ((android.widget.TextView) rows.findViewById(R.id.welcomeReceiverName)).getText().toString());
        // the room-opened row's 进入 asks for the group's room and, open, enters it
        rows.findViewById(R.id.enterRoomTv).performClick();
        Intent room = Screens.nextStarted();
        assertEquals(RoomKTVActivity.class.getName(), room.getComponent().getClassName());
        assertTrue(String.valueOf(room.getExtras()), String.valueOf(room.getExtras()).contains("sessionid=" + session));
    }

    @Test
    public void aGroupJoinedFromItsProfileBringsItsMessages() {
        // his group, made through the app's call
        Screens.freshProcess();
        Store.User bob = Screens.signIn(backend, "13800000203", "北北");
        String groupId = ImTestSupport.await(ServiceLocator.getInstance().getService(ImApi.class).addGroup("夜猫歌友群", "group/1.jpg", "K歌")).getGroupId();
        ImTestSupport.signIn(backend, "13800000204", "安琪");
        Fragment tab = ImTestSupport.showMessagesTab();
        // she joins from the group's profile (群资料), as his invitation opens it
        ARouter.getInstance().build("/im/groupinfo").withString("groupid", groupId).navigation();
        GroupInfoActivity info = Robolectric.buildActivity(GroupInfoActivity.class, Screens.nextStarted()).setup().get();
        View profile = info.getWindow().getDecorView();
        assertTrue(Screens.waitFor(() -> find(profile, "申请加入") != null));
        Screens.tap(profile, "申请加入");
        assertTrue(Screens.waitFor(() -> find(profile, "2人") != null && "已成功加入群组".equals(Screens.lastToast())));
        // she writes in the group's chat; his words after hers, and the server's welcome, come to it
        ARouter.getInstance().build("/chat/chatActivity").withString("userid", groupId).withString("pageType", "0").navigation();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, Screens.nextStarted()).setup().get();
        ((EditText) chat.findViewById(R.id.emoji_edit)).setText("我来了");
        chat.findViewById(R.id.right_send_btn).performClick();
        assertTrue(Screens.waitFor(() -> ImCalls.state(backend).topic("/gid/" + groupId).size() == 2));
        ImCalls.post(ImCalls.state(backend), "/gid/" + groupId, "0", "text", bob.id, groupId, "今晚唱到几点");
        assertTrue(Screens.waitFor(() -> find(chat.getWindow().getDecorView(), "今晚唱到几点") != null));
        assertEquals("安琪", ((android.widget.TextView) chat.findViewById(R.id.welcomeReceiverName)).getText().toString());
        // the group has its row in her 聊天 list
        assertTrue(Screens.waitFor(() -> find(tab.getView(), "夜猫歌友群") != null));
    }

    private static Bundle bundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }
}
