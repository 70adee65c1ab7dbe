/*
 * Ann sends Bob a private message from ChatActivity, then the test signs in as Bob. It waits until
 * his local store holds her message and her profile is cached. The room's message sheet is then
 * shown in a bare FragmentActivity, and her row is clicked. The conversation list must show her
 * message, and his reply must reach the backend's topic for her and appear on screen.
 */
package com.obtara.module.im.message.room;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.claw.login.Screens;
import com.obtara.module.im.ImTestSupport;
import com.obtara.module.im.R;
import com.obtara.module.im.message.activity.ChatActivity;
import com.obtara.module.im.message.controller.UserInfoCache;
import com.obtara.module.im.message.db.TopicMessageDao;
import com.obtara.module.im.message.models.UserMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.Store;
import backend.calls.ImCalls;

import static com.obtara.module.im.ImTestSupport.find;
import static org.junit.Assert.assertTrue;

/**
 * The chat inside a room: the room's message sheet lists the conversations; one opens in the
 * sheet (RoomPrivateChatFragment) with its messages and is answered from there.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomChatTest {
    /**
     * Started once for the class; each step below polls with Screens.waitFor until the backend or
     * the screen catches up.
     */
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.keepJvmOnCrash();
        backend = Backend.startForApp();
    }

    @AfterClass
    public static void stopBackend() {
        // The last signed-in user is signed out before the backend goes away.
        ImTestSupport.signOut();
        backend.stop();
    }

    @Test
    public void aConversationOpensInTheRoomSheetAndIsAnswered() {
        // Bob's nickname is set in the backend's store so his name is known before he ever signs
        // in.
        Store.User bob = backend.store.userByPhone("13800000502");
        bob.nickname = "波波";
        Store.User ann = ImTestSupport.signIn(backend, "13800000501", "安安");
        // ARouter starts the private chat with Bob as Ann; the started intent is then picked up by
        // Screens.nextStarted to build the activity.
        ARouter.getInstance().build("/chat/chatActivity").withString("userid", bob.id).withString("pageType", "1").navigation();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, Screens.nextStarted()).setup().get();
        ((EditText) chat.findViewById(R.id.emoji_edit)).setText("来房间唱歌吗");
        chat.findViewById(R.id.right_send_btn).performClick();
        // One message on Bob's /uid/ topic in the backend means Ann's send reached the server.
        assertTrue(Screens.waitFor(() -> ImCalls.state(backend).topic("/uid/" + bob.id).size() == 1));

        ImTestSupport.signIn(backend, "13800000502", "波波");
        // his app has fetched her message before he opens the room's message sheet
        assertTrue(Screens.waitFor(() -> new TopicMessageDao<>(UserMessage.class).getRecentMessages(ann.id).size() == 1));
        // and her profile, which the conversation list joins with her messages
        assertTrue(Screens.waitFor(() -> UserInfoCache.getInstance().isUserCached(ann.id)));
        // A plain FragmentActivity is enough to host the dialog fragment.
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RoomChatDialogFragment sheet = new RoomChatDialogFragment();
        sheet.show(room.getSupportFragmentManager(), "RoomChat");
        // One-element arrays let the polling lambdas hand back the view they found.
        View[] row = new View[1];
        assertTrue(Screens.waitFor(() -> sheet.getView() != null && (row[0] = find(sheet.getView(), "安安")) != null));
        row[0].performClick();
        View[] list = new View[1];
        assertTrue(Screens.waitFor(() -> (list[0] = sheet.getView().findViewById(R.id.im_room_chat_list)) != null));
        assertTrue(Screens.waitFor(() -> find(list[0], "来房间唱歌吗") != null));
        // The send box and button sit in the chat list's parent, not in the list.
        View chatView = (View) list[0].getParent();
        ((EditText) chatView.findViewById(R.id.emoji_edit)).setText("好呀");
        chatView.findViewById(R.id.right_send_btn).performClick();
        // Bob's reply lands on Ann's /uid/ topic.
        assertTrue(Screens.waitFor(() -> ImCalls.state(backend).topic("/uid/" + ann.id).size() == 1));
        assertTrue(Screens.waitFor(() -> find(chatView, "好呀") != null));
    }
}
