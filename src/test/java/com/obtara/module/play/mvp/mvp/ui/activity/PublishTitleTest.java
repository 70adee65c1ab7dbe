package com.obtara.module.play.mvp.mvp.ui.activity;

import android.os.Looper;
import android.widget.EditText;

import com.obtara.module.play.PlayTestSupport;
import com.obtara.module.play.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.calls.PlayCalls;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Publish a work, the title check: a title the server refuses is shown on the publish
 * screen, once, which stays open, and nothing is published. (A class of its own: the app
 * keeps the pre-work id it fetched for a minute, so one test JVM publishes once.)
 */
@RunWith(RobolectricTestRunner.class)
public class PublishTitleTest {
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
    public void aTitleTheServerRefusesIsShownAndNothingIsPublished() throws Exception {
        PublishWorkActivity publish = PublishTest.publishScreen(backend, "13800000152");
        ((EditText) publish.findViewById(R.id.play_desc)).setText("加微信领福利");
        int toasts = ShadowToast.shownToastCount();
        publish.findViewById(R.id.publish).performClick();

        assertTrue(PlayTestSupport.waitFor(() -> ShadowToast.showedToast("作品描述含有敏感词")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // (the network layer posts its toast)
        assertEquals("the refusal is shown once", toasts + 1, ShadowToast.shownToastCount());
        assertFalse(publish.isFinishing());
        assertTrue(PlayCalls.state(backend).works.values().stream().noneMatch(w -> "加微信领福利".equals(w.get("title"))));
    }
}
