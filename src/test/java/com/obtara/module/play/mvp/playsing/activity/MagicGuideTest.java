/*
 * Navigates to /play/record in mode 1 from a bare activity and checks that the route lands on the
 * guide screen first. The guide shows its sample song's name and lyric, and its start button then
 * starts the record screen with mode 1 kept.
 */
package com.obtara.module.play.mvp.playsing.activity;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.module.play.PlayTestSupport;
import com.obtara.module.play.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Magic mode guide: the first magic-mode take (/play/record, mode 1) is led through the
 * guide (PlaySingRecordInterceptor), which shows its bundled sample song; its start button goes
 * on to the record screen in magic mode.
 */
@RunWith(RobolectricTestRunner.class)
public class MagicGuideTest {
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
    public void theFirstMagicTakeGoesThroughTheGuide() throws Exception {
        PlayTestSupport.signIn(backend, "13800000191");
        PlayTestSupport.grantRecordPermissions();
        // A plain activity set up only to give navigation a context to start from.
        AppCompatActivity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ARouter.getInstance().build("/play/record").withInt("extra_playsing_mode", 1).navigation(from);
        // Only the started intent is captured; the guide screen is built from it by hand below.
        Intent guide = PlayTestSupport.nextStarted();
        assertEquals(MagicPlaySingGuideActivity.class.getName(), guide.getComponent().getClassName());

        MagicPlaySingGuideActivity screen = Robolectric.buildActivity(MagicPlaySingGuideActivity.class, guide).setup().get();
        assertEquals("小星星", ((TextView) screen.findViewById(R.id.song_name)).getText().toString());
        TextView lyric = screen.findViewById(R.id.lrc_view);
        // The lyric arrives after setup, so it is polled for; containing the line is enough, since
        // the view may hold more text.
        assertTrue(PlayTestSupport.waitFor(() -> lyric.getText().toString().contains("一闪一闪亮晶晶")));
        screen.findViewById(R.id.start_play_btn).performClick();
        Intent record = PlayTestSupport.nextStarted();
        assertEquals(PlaySingRecordActivity.class.getName(), record.getComponent().getClassName());
        // -1 is only the default for a missing extra, so reading 1 means the guide passed the mode
        // on.
        assertEquals(1, record.getIntExtra("extra_playsing_mode", -1));
    }
}
