/*
 * Checks the local chat store and the group rules against a backend started once for the class and
 * stopped after it. Each test starts from Screens.freshProcess and a sign-in. The first test feeds
 * pulled messages, built from JSON by pulled, through BaseChatMessageController.prepareMessages
 * and reads them back through TopicMessageDao. The second test drives ImApi group calls as three
 * users, switching between them. It then reads each mute back from the member list through
 * allowSpeakTime.
 */
package com.obtara.module.im.message.controller;

import com.google.gson.Gson;
import com.obtara.claw.login.Screens;
import com.obtara.common.service.im.bean.GroupRole;
import com.obtara.common.service.im.bean.MessageEntry;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.im.ImTestSupport;
import com.obtara.module.im.api.ImApi;
import com.obtara.module.im.group.bean.GroupMember;
import com.obtara.module.im.message.db.TopicMessageDao;
import com.obtara.module.im.message.db.UserMessageOpenHelper;
import com.obtara.module.im.message.models.FamilyMessage;
import com.obtara.module.im.message.models.UserBaseInfo;
import com.obtara.module.im.message.models.UserMessage;
import com.obtara.module.im.message.models.UserTopic;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules the chat jobs rest on: order and duplicates of pulled messages, unread counts, group roles and mute times. */
@RunWith(RobolectricTestRunner.class)
public class MessageRulesTest {
    /**
     * Shared by both tests; it is created in startBackend before any test runs and stopped once
     * after the last.
     */
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.keepJvmOnCrash();
        backend = Backend.startForApp();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * Builds a MessageEntry by pasting the parts into a JSON string and parsing it with Gson, so
     * it reads like a pulled answer; seconds becomes the entry's timestamp (301 is later stored as
     * "301000"), and the tests pass type 1 for messages to me and 0 for the group "55".
     */
    private static TopicMessage pulled(int type, long lastId, String from, String to, String text, long seconds) {
        return new TopicMessage(new Gson().fromJson("{\"type\":\"" + type + "\",\"msgtype\":\"text\",\"lastid\":" + lastId
                + ",\"sourceid\":\"" + from + "\",\"targetid\":\"" + to + "\",\"content\":\"" + text + "\",\"timestamp\":" + seconds + "}", MessageEntry.class));
    }

    @Test
    public void pulledMessagesAreOrderedCountedAsUnreadAndOwnEchoesKeptOnce() {
        Screens.freshProcess();
        Store.User me = Screens.signIn(backend, "13800000301", "我");
        // The sender "900" gets a local profile row before its messages are pulled.
        UserMessageOpenHelper.getInstance(RuntimeEnvironment.getApplication()).getUserBaseInfoDao()
                .createOrUpdate(new UserBaseInfo("900", "小九", ""));

        // a pull answers oldest first; the chat shows them in that order, the store hands them newest first
        BaseChatMessageController.prepareMessages(Arrays.asList(
                pulled(1, 7, "900", me.id, "第一句", 100), pulled(1, 8, "900", me.id, "第二句", 200)));
        TopicMessageDao<UserMessage> users = new TopicMessageDao<>(UserMessage.class);
        List<UserMessage> chat = new ArrayList<>(users.getRecentMessages("900"));
        // Only sortMessages is used here, so the presenter gets nulls for everything but the user
        // id; it reorders the list it is given, which is why the asserts read chat itself.
        new ChatMessagePresenter(null, "900", "", null).sortMessages(chat);
        assertEquals("第一句", chat.get(0).getContent());
        assertEquals("第二句", chat.get(1).getContent());
        UserTopic topic = users.getUserTopicList().get(0);
        // Both pulled messages from "900" count as unread replies on its topic.
        assertEquals(2, topic.getReplies());
        // Marking the conversation read brings the topic's reply count back to 0, as the next line
        // checks.
        users.updateReadStatus("900", 1);
        assertEquals(0, users.getUserTopicList().get(0).getReplies());

        // a group message of mine, stored when sent and marked with the server's last id on success
        TopicMessageDao<FamilyMessage> groups = new TopicMessageDao<>(FamilyMessage.class);
        // The locally sent group message starts with last id 0 and timestamp 300.
        FamilyMessage mine = groups.createIfAbsent(new FamilyMessage(pulled(0, 0, me.id, "55", "大家好", 300)));
        // Status 200 and last id 12 are written onto the stored row, the same last id the pull
        // below carries for my echo.
        groups.updateSendStatusAndLastId(mine.getId(), 200, 12);
        BaseChatMessageController.prepareMessages(Arrays.asList(
                pulled(0, 11, "901", "55", "欢迎", 290), pulled(0, 12, me.id, "55", "大家好", 301)));
        List<FamilyMessage> group = groups.getRecentMessages("55");
        // Two rows, not three: the echo with last id 12 is matched to the stored message instead
        // of being added again.
        assertEquals(2, group.size());
        assertEquals(1, group.stream().filter(m -> m.getContent().equals("大家好")).count());
        // The kept row takes the echo's time, 301 s stored as "301000" ms, not the local 300.
        assertEquals("301000", groups.findByLastId(12).getTimestamp());
    }

    @Test
    public void rolesDecideWhoMayMuteWhomAndForHowLong() {
        ImApi api = ServiceLocator.getInstance().getService(ImApi.class);
        Screens.freshProcess();
        Store.User leader = Screens.signIn(backend, "13800000311", "群主");
        // The signed-in leader creates the group; its id is read from the awaited answer.
        String group = ImTestSupport.await(api.addGroup("规则群", "group/1.jpg", "K歌")).getGroupId();
        Store.User manager = join(api, group, "13800000312", "管理");
        Store.User member = join(api, group, "13800000313", "成员");
        switchTo(leader);
        // Only the leader is signed in here, and it makes the manager a manager so the mutes below
        // are allowed.
        ImTestSupport.await(api.setGroupMemberRole(group, manager.id, GroupRole.manager.getValue()));

        switchTo(manager);
        // Taken in seconds just before the mute, so the expected end time can be compared within 2
        // s.
        long before = System.currentTimeMillis() / 1000;
        // Duration code 0 mutes for five minutes: allowSpeakTime should be before + 300.
        ImTestSupport.await(api.muteGroupMember(group, member.id, 0));
        assertEquals(before + 5 * 60, allowSpeakTime(api, group, member.id), 2);
        // Code 4 is read back as allowSpeakTime -1.
        ImTestSupport.await(api.muteGroupMember(group, member.id, 4));
        assertEquals(-1, allowSpeakTime(api, group, member.id));
        try {
            // A manager muting the leader must fail; reaching the next line means the call went
            // through.
            ImTestSupport.await(api.muteGroupMember(group, leader.id, 0));
            throw new AssertionError("a manager muted the leader");
        } catch (RuntimeException refused) {
            // await surfaces the refusal as a RuntimeException whose cause is Volley's ActionError
            // carrying the server's text.
            assertEquals("没有权限", ((com.android.volley.error.ActionError) refused.getCause()).getErrorText());
        }
        // Code -1 lifts the mute, and allowSpeakTime reads 0 again.
        ImTestSupport.await(api.muteGroupMember(group, member.id, -1));
        assertEquals(0, allowSpeakTime(api, group, member.id));
    }

    /**
     * Looks the user up in the backend store by phone, signs in as them (switchTo, then again with
     * the given name) and applies to join; returns the store user so callers have its id.
     */
    private static Store.User join(ImApi api, String group, String phone, String name) {
        Store.User user = backend.store.userByPhone(phone);
        switchTo(user);
        Screens.signIn(backend, phone, name);
        ImTestSupport.await(api.applyJoinGroup(group));
        return user;
    }

    private static void switchTo(Store.User user) {
        // ImTestSupport's kept answers are cleared on every change of user, so nothing from the
        // previous user's calls carries over.
        ImTestSupport.clearAnswers();
        Screens.signIn(backend, user.phone, user.nickname);
    }

    private static long allowSpeakTime(ImApi api, String group, String userId) {
        ImTestSupport.clearAnswers();
        // Reads member page "1" and scans it for the user id; a user not on it fails the test.
        for (GroupMember member : ImTestSupport.await(api.getGroupMembers(group, "1", "")).getUsers()) {
            if (member.getUser().getUserid().equals(userId)) {
                return member.getAllowSpeakTime();
            }
        }
        throw new AssertionError("not a member: " + userId);
    }
}
