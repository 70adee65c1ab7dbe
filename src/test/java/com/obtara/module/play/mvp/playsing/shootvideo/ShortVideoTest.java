package com.obtara.module.play.mvp.playsing.shootvideo;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obtara.module.play.PlayTestSupport;
import com.obtara.module.play.R;
import com.obtara.module.play.complete.tortavio.activity.CompleteMVRecordActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.calls.PlayCalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Short video (issue 8): the complete screen's material sheet offers 拍摄视频, which merges the take
 * and opens the short-video recorder for it, showing the take's song.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoTest {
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
    public void theCompleteScreenOpensTheShortVideoRecorder() throws Exception {
        PlayTestSupport.signIn(backend, "13800000201");
        CompleteMVRecordActivity complete = Robolectric.buildActivity(CompleteMVRecordActivity.class,
                PlayTestSupport.recordTake(backend)).setup().get();
        View root = complete.getWindow().getDecorView();
        assertTrue(PlayTestSupport.waitFor(() -> PlayTestSupport.find(root, R.id.player_select_image_cover_tv) != null));
        PlayTestSupport.find(root, R.id.player_select_image_cover_tv).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull(sheet);
        clickText(sheet.getWindow().getDecorView(), "拍摄视频");

        Intent next = PlayTestSupport.nextStarted();
        assertEquals(ShortVideoRecordingActivity.class.getName(), next.getComponent().getClassName());
        ShortVideoRecordingActivity shoot = Robolectric.buildActivity(ShortVideoRecordingActivity.class, next).setup().get();
        View screen = shoot.getWindow().getDecorView();
        assertTrue(PlayTestSupport.waitFor(() -> PlayTestSupport.find(screen, R.id.title_song_name) != null));
        TextView song = PlayTestSupport.find(screen, R.id.title_song_name);
        // the take is of the catalogue's first song (PlayTestSupport.recordTake)
        assertEquals(PlayCalls.state(backend).songs.values().iterator().next().name, song.getText().toString());
    }

    private static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v.performClick();
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (clickText(((android.view.ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
