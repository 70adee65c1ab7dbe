package com.obtara.module.im.message.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.claw.login.Screens;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.module.im.ImTestSupport;
import com.obtara.module.im.R;
import com.obtara.module.im.message.adapter.ChatAdapter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import backend.Store;
import backend.calls.ImCalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A chat's rows and its hold button as they are used again (ChatMessageKindsTest sends each kind
 * once): a reused row shows only its own card, and a hold the system cancels leaves the button
 * for the next clip. One test, as the test host keeps one signed-in session per class.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRowsTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.keepJvmOnCrash();
        backend = Backend.startForApp();
    }

    @AfterClass
    public static void stopBackend() {
        ImTestSupport.signOut();
        backend.stop();
    }

    @Test
    public void aCardWithoutSignatureShowsNoneAndACancelledHoldGivesTheButtonBack() {
        Store.User ann = backend.store.userByPhone("13800000421");
        ann.nickname = "安安";
        Store.User bob = ImTestSupport.signIn(backend, "13800000422", "波波");
        ARouter.getInstance().build("/chat/chatActivity").withString("userid", ann.id).withString("pageType", "1").navigation();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, Screens.nextStarted()).setup().get();

        // two user cards arrive, the second without a signature; its row is the first one's, reused
        ImCalls.post(ImCalls.state(backend), "/uid/" + bob.id, "1", "usercard", ann.id, bob.id,
                "{\"userid\":\"801\",\"nickname\":\"小八\",\"uniqid\":\"801\",\"signature\":\"爱唱歌\"}");
        ImCalls.post(ImCalls.state(backend), "/uid/" + bob.id, "1", "usercard", ann.id, bob.id,
                "{\"userid\":\"802\",\"nickname\":\"小二\",\"uniqid\":\"802\"}");
        ChatAdapter adapter = chat.getChatListView().getAdapter();
        assertTrue(Screens.waitFor(() -> adapter.getCount() >= 2
                && String.valueOf(((TopicMessage) adapter.getItem(adapter.getCount() - 2)).getContent()).contains("小八")
                && String.valueOf(((TopicMessage) adapter.getItem(adapter.getCount() - 1)).getContent()).contains("小二")));
        View row = adapter.getView(adapter.getCount() - 2, null, chat.getChatListView().getListView());
        assertEquals("简介:爱唱歌", ((TextView) row.findViewById(R.id.titleTv3)).getText().toString());
        row = adapter.getView(adapter.getCount() - 1, row, chat.getChatListView().getListView());
        assertEquals("", ((TextView) row.findViewById(R.id.titleTv3)).getText().toString());

        // a hold cancelled by the system sends nothing and shows the hold button again
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        chat.findViewById(R.id.left_voice_btn).performClick();
        View hold = chat.findViewById(R.id.chat_audio_btn);
        assertTrue(Screens.waitFor(hold::isShown));
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        assertTrue(hold.isShown());
        assertTrue(ImCalls.state(backend).topic("/uid/" + ann.id).isEmpty());
    }
}
