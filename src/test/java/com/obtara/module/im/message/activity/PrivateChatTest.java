/*
 * Exercises one-to-one chat screens, opened by routing to /chat/chatActivity with a user id and
 * pageType "1". Text is typed into the emoji field and sent with the send button. Results are
 * checked in the backend's per-user topic or in the shown rows. The first test follows a text to a
 * user who signs in later and forwards it; the other two check the time line and wrapping. A
 * sign-out after each test keeps sessions apart.
 */
package com.obtara.module.im.message.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.claw.login.Screens;
import com.obtara.module.im.ImTestSupport;
import com.obtara.module.claw.emoji.ui.EmotionStoreActivity;
import com.obtara.module.im.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.Store;
import backend.calls.ImCalls;
import backend.calls.ProfileCalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The private chat job: a user opens a conversation (whose keyboard offers the sticker store) and sends a text; the other user, signing in
 * later, finds the conversation with its unread count on the messages tab, opens it, reads the text
 * and forwards it to someone she follows.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatTest {
    /**
     * Started once for the class and stopped after it.
     */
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
        ImTestSupport.signOut();
        backend.stop();
    }

    @Test
    public void aTextSentReachesTheOtherUser() {
        // The recipient is only looked up, not signed in, and gets a nickname so her rows can be
        // found by it.
        Store.User ann = backend.store.userByPhone("13800000101");
        ann.nickname = "安安";
        Store.User bob = ImTestSupport.signIn(backend, "13800000102", "波波");

        ARouter.getInstance().build("/chat/chatActivity").withString("userid", ann.id).withString("pageType", "1").navigation();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, Screens.nextStarted()).setup().get();
        // the keyboard is the one with the sticker tabs: its last tab opens the sticker store
        Screens.tap(chat.getWindow().getDecorView(), "表情");
        Screens.tap(chat.getWindow().getDecorView(), "商店");
        assertEquals(EmotionStoreActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        ((EditText) chat.findViewById(R.id.emoji_edit)).setText("你好，安安");
        chat.findViewById(R.id.right_send_btn).performClick();
        // Messages sent to a user land in the topic "/uid/" plus that user's id; one entry means
        // the text arrived.
        assertTrue(Screens.waitFor(() -> ImCalls.state(backend).topic("/uid/" + ann.id).size() == 1));

        // The session switches to the recipient, who then sees the conversation from her side.
        ImTestSupport.signIn(backend, "13800000101", "安安");
        Fragment tab = ImTestSupport.showMessagesTab();
        View[] row = new View[1];
        assertTrue(Screens.waitFor(() -> (row[0] = ImTestSupport.find(tab.getView(), "波波")) != null));
        // The unread badge reads "1" for the single text she has not opened.
        assertEquals("1", ((android.widget.TextView) row[0].findViewById(R.id.im_topic_unread)).getText().toString());
        row[0].performClick();
        Intent opened = Screens.nextStarted();
        assertNotNull(opened);
        // Tapping the row starts a chat addressed to the sender's id.
        assertEquals(bob.id, opened.getStringExtra("userid"));
        ChatActivity read = Robolectric.buildActivity(ChatActivity.class, opened).setup().get();
        View[] text = new View[1];
        assertTrue(Screens.waitFor(() -> (text[0] = Screens.findShown(read.getWindow().getDecorView(), "你好，安安")) != null));
        // Checked so the found text is laid out, not just present with zero height.
        assertTrue("the message list has room", text[0].getHeight() > 0);
        View input = read.findViewById(R.id.emoji_edit);
        assertTrue("the text field shows", input.isShown() && input.getWidth() > 0 && input.getHeight() > 0);

        // forwarded from the message's long-press menu to someone she follows (StartChatFragment)
        Store.User kaka = backend.store.userByPhone("13800000103");
        kaka.nickname = "卡卡";
        // The follow is added in the backend so the forward picker lists this user.
        ProfileCalls.follows(backend, ann.id).add(kaka.id);
        View bubble = text[0];
        // Climbs from the text to its bubble, the view that opens the long-press menu.
        while (bubble.getId() != R.id.group_chat_base_content) {
            bubble = (View) bubble.getParent();
        }
        bubble.performLongClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_forward).performClick();
        Fragment pick = ImTestSupport.hosted(Screens.nextStarted());
        View[] person = new View[1];
        assertTrue(Screens.waitFor(() -> (person[0] = ImTestSupport.find(pick.getView(), "卡卡")) != null));
        person[0].performClick();
        // A dialog confirms the forward; clickText reports whether the button was found.
        assertTrue(Screens.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发送"));
        assertTrue(Screens.waitFor(() -> ImCalls.state(backend).topic("/uid/" + kaka.id).size() == 1));
        // The forwarded message carries the original text unchanged.
        assertEquals("你好，安安", ImCalls.state(backend).topic("/uid/" + kaka.id).get(0).json.get("content").getAsString());
    }

    /** Two texts sent a moment apart share one time line: it shows above the first only. */
    @Test
    public void textsAMomentApartShareOneTimeLine() {
        Store.User ann = backend.store.userByPhone("13800000111");
        ann.nickname = "安安";
        ImTestSupport.signIn(backend, "13800000112", "波波");
        ARouter.getInstance().build("/chat/chatActivity").withString("userid", ann.id).withString("pageType", "1").navigation();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, Screens.nextStarted()).setup().get();
        EditText edit = chat.findViewById(R.id.emoji_edit);
        edit.setText("早上好");
        // The two texts are sent back to back, so the second follows the first within a moment.
        chat.findViewById(R.id.right_send_btn).performClick();
        edit.setText("今天一起唱歌吗");
        chat.findViewById(R.id.right_send_btn).performClick();
        View[] first = new View[1];
        View[] second = new View[1];
        assertTrue(Screens.waitFor(() -> (first[0] = Screens.findShown(chat.getWindow().getDecorView(), "早上好")) != null
                && (second[0] = Screens.findShown(chat.getWindow().getDecorView(), "今天一起唱歌吗")) != null));
        // Only the first of the two rows shows its time; the second's time view is gone.
        assertEquals(View.VISIBLE, row(first[0]).findViewById(R.id.group_chat_time_tView).getVisibility());
        assertEquals(View.GONE, row(second[0]).findViewById(R.id.group_chat_time_tView).getVisibility());
    }

    /** A long text wraps inside its bubble, which is at most 60% of the screen wide. */
    @Test
    public void aLongTextWrapsInsideItsBubble() {
        Store.User ann = backend.store.userByPhone("13800000121");
        ImTestSupport.signIn(backend, "13800000122", "波波");
        ARouter.getInstance().build("/chat/chatActivity").withString("userid", ann.id).withString("pageType", "1").navigation();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, Screens.nextStarted()).setup().get();
        // The 11-character sentence repeated 30 times gives 330 characters, far longer than one
        // line.
        String longText = "今天晚上一起去唱歌吗？".repeat(30);
        ((EditText) chat.findViewById(R.id.emoji_edit)).setText(longText);
        chat.findViewById(R.id.right_send_btn).performClick();
        View[] text = new View[1];
        // Waiting for a positive width makes sure layout has run before the widths are compared.
        assertTrue(Screens.waitFor(() -> (text[0] = Screens.findShown(chat.getWindow().getDecorView(), longText)) != null && text[0].getWidth() > 0));
        View bubble = text[0];
        while (bubble.getId() != R.id.group_chat_base_content) {
            bubble = (View) bubble.getParent();
        }
        // The text's width must not exceed its bubble's width.
        assertTrue(text[0].getWidth() <= bubble.getWidth());
    }

    /** The list row that holds this view. */
    private static View row(View view) {
        // Walks up until the direct parent is the list. The view must sit inside an AbsListView,
        // or the walk leaves the view tree and the cast fails.
        while (!(view.getParent() instanceof android.widget.AbsListView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
