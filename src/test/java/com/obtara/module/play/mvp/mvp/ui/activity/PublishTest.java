package com.obtara.module.play.mvp.mvp.ui.activity;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import com.obtara.claw.login.Screens;
import com.obtara.module.play.PlayTestSupport;
import com.obtara.module.play.R;
import com.obtara.module.play.complete.tortavio.activity.CompleteMVRecordActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import backend.calls.PlayCalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Publish a work (issue 8): from a take's complete screen the title opens the publish screen, which
 * mixes the take, uploads its files to the backend's storage and confirms the work under its title.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.startForApp();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void thePublishedTakeBecomesAWork() throws Exception {
        PublishWorkActivity publish = publishScreen(backend, "13800000151");
        ((EditText) publish.findViewById(R.id.play_desc)).setText("我的第一首弹唱");
        Screens.tap(publish.getWindow().getDecorView(), "发布");

        assertTrue(PlayTestSupport.waitFor(() -> PlayCalls.state(backend).works.values().stream()
                .anyMatch(w -> "我的第一首弹唱".equals(w.get("title"))), 30000));
        // the mix/upload task ends uploaded (24), not failed (26)
        assertTrue(PlayTestSupport.waitFor(() -> publish.mixUploadTask.getState() == 24));
    }

    /** The publish screen of a fresh take, opened from its complete screen, its upload task made. */
    static PublishWorkActivity publishScreen(Backend backend, String phone) throws Exception {
        PlayTestSupport.signIn(backend, phone);
        return publishScreen(PlayTestSupport.recordTake(backend));
    }

    /** The publish screen of this take, opened from its complete screen, its upload task made. */
    static PublishWorkActivity publishScreen(Intent take) throws Exception {
        CompleteMVRecordActivity complete = Robolectric.buildActivity(CompleteMVRecordActivity.class, take).setup().get();
        View root = complete.getWindow().getDecorView();
        assertTrue(PlayTestSupport.waitFor(() -> PlayTestSupport.find(root, R.id.edit_desc) != null));
        PlayTestSupport.find(root, R.id.edit_desc).performClick();
        Intent next = PlayTestSupport.nextStarted();
        assertEquals(PublishWorkActivity.class.getName(), next.getComponent().getClassName());

        PublishWorkActivity publish = Robolectric.buildActivity(PublishWorkActivity.class, next).setup().get();
        // the network's state, sent to the receiver the screen registers (a device sends it sticky)
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(PlayTestSupport.waitFor(() -> publish.mixUploadTask != null));
        return publish;
    }
}
