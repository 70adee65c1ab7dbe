package com.obtara.module.im.message.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.claw.login.Screens;
import com.obtara.module.im.ImTestSupport;
import com.obtara.module.im.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.Store;
import backend.calls.ImCalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The private chat job: a user opens a conversation and sends a text; the other user, signing in
 * later, finds the conversation on the messages tab, opens it and reads the text.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.startForApp();
    }

    @AfterClass
    public static void stopBackend() {
        ImTestSupport.signOut();
        backend.stop();
    }

    @Test
    public void aTextSentReachesTheOtherUser() {
        Store.User ann = backend.store.userByPhone("13800000101");
        ann.nickname = "安安";
        Store.User bob = ImTestSupport.signIn(backend, "13800000102", "波波");

        ARouter.getInstance().build("/chat/chatActivity").withString("userid", ann.id).withString("pageType", "1").navigation();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, Screens.nextStarted()).setup().get();
        ((EditText) chat.findViewById(R.id.emoji_edit)).setText("你好，安安");
        chat.findViewById(R.id.right_send_btn).performClick();
        assertTrue(Screens.waitFor(() -> ImCalls.state(backend).topic("/uid/" + ann.id).size() == 1));

        ImTestSupport.signIn(backend, "13800000101", "安安");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment tab = ImTestSupport.messages().getMessageFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        View[] row = new View[1];
        assertTrue(Screens.waitFor(() -> (row[0] = find(tab.getView(), "波波")) != null));
        row[0].performClick();
        Intent opened = Screens.nextStarted();
        assertNotNull(opened);
        assertEquals(bob.id, opened.getStringExtra("userid"));
        ChatActivity read = Robolectric.buildActivity(ChatActivity.class, opened).setup().get();
        assertTrue(Screens.waitFor(() -> find(read.getWindow().getDecorView(), "你好，安安") != null));
    }

    /** The view showing this text, or the clickable row that holds it. */
    static View find(View root, String text) {
        if (root instanceof android.widget.TextView && ((android.widget.TextView) root).getText().toString().contains(text)) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return group.isClickable() && group.getParent() instanceof androidx.recyclerview.widget.RecyclerView ? group : found;
                }
            }
        }
        return null;
    }
}
