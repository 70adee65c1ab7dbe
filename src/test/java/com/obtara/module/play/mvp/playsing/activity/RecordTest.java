package com.obtara.module.play.mvp.playsing.activity;

import android.content.Intent;

import com.obtara.module.play.PlayTestSupport;
import com.obtara.module.play.complete.tortavio.activity.CompleteMVRecordActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Sing and play a song (issue 7): the record screen downloads the song's files and the instrument,
 * a tap on the instrument starts the take, a tap on the start button ends it, and the take goes
 * to the complete screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {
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
    public void aTakeGoesToTheCompleteScreen() throws Exception {
        PlayTestSupport.signIn(backend, "13800000121");

        Intent complete = PlayTestSupport.recordTake(backend);

        assertNotNull(complete);
        assertEquals(CompleteMVRecordActivity.class.getName(), complete.getComponent().getClassName());
    }
}
