/*
 * Opens the record screen for a backend song, sends a headset-unplugged broadcast followed by a
 * plugged-in one, and checks that the latest toast shows the headset guide text.
 */
package com.obtara.module.play.mvp.playsing;

import android.content.Intent;
import android.widget.TextView;

import com.obtara.module.play.PlayTestSupport;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.activity.PlaySingRecordActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.calls.PlayCalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Receivers: the record screen's headset receiver (HeadsetPlugReceiver) hears a headset
 * plugged in after one was pulled out, and the screen shows its headset tip.
 */
@RunWith(RobolectricTestRunner.class)
public class HeadsetTest {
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
    public void pluggingAHeadsetInShowsTheTip() throws Exception {
        PlayTestSupport.signIn(backend, "13800000211");
        PlayTestSupport.grantRecordPermissions();
        // Any song in the backend's state will do; only its id is passed on.
        String songId = PlayCalls.state(backend).songs.keySet().iterator().next();
        PlaySingRecordActivity record = Robolectric.buildActivity(PlaySingRecordActivity.class,
                new Intent().putExtra("songid", songId).putExtra("extra_playsing_mode", -1)).setup().get();

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        // Both broadcasts go through the application context, so a receiver the record screen
        // registered there gets them in this order.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        // The wait's result is not checked here; if no toast comes in time, the assertNotNull
        // below fails instead.
        PlayTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null, 1000);

        assertNotNull(ShadowToast.getLatestToast());
        // The toast carries a custom layout, so its text is read from that view's R.id.text rather
        // than from the toast itself.
        TextView tip = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        assertEquals(record.getString(R.string.play_sing_user_guide), tip.getText().toString());
    }
}
