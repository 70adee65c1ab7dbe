/*
 * Robolectric test of two debug screens against a local backend that the class starts once. After
 * a sign-in it checks RecordActivity's toast and the activity its button starts. It then clicks
 * TestUploadActivity's two buttons and, after each click, reads UploadManager's private started
 * flag by reflection.
 */
package com.obtara.module.play.mvp.ui.activity;

import com.obtara.module.play.PlayTestSupport;
import com.obtara.module.play.R;
import com.obtara.module.play.complete.tortavio.activity.CompleteMVRecordActivity;
import com.obtara.module.play.mvp.playsing.activity.TestUploadActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.upload.task.UploadManager;
import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The debug screens: RecordActivity toasts the signed-in account and its button opens the
 * complete screen; TestUploadActivity's buttons start and stop the upload manager.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugScreensTest {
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
    public void theDebugScreensDoWhatTheirButtonsSay() throws Exception {
        PlayTestSupport.signIn(backend, "13800000181");
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class).setup().get();
        // The toast must equal the signed-in phone number, so the sign-in has to come before the
        // screen is built.
        assertEquals("13800000181", ShadowToast.getTextOfLatestToast());
        record.findViewById(R.id.buttonComplete).performClick();
        assertEquals(CompleteMVRecordActivity.class.getName(), PlayTestSupport.nextStarted().getComponent().getClassName());

        TestUploadActivity upload = Robolectric.buildActivity(TestUploadActivity.class).setup().get();
        upload.findViewById(R.id.test_upload).performClick();
        assertTrue(started());
        upload.findViewById(R.id.test_upload_cancel).performClick();
        assertFalse(started());
    }

    /**
     * Reads the private AtomicBoolean field started of the UploadManager singleton; if that field
     * is renamed, getDeclaredField throws NoSuchFieldException and the test fails.
     */
    private static boolean started() throws Exception {
        java.lang.reflect.Field started = UploadManager.class.getDeclaredField("started");
        started.setAccessible(true);
        return ((java.util.concurrent.atomic.AtomicBoolean) started.get(UploadManager.getInstance())).get();
    }
}
