/*
 * Shows PlaySingConfigDialogFragment in a bare FragmentActivity, using a config built in code, and
 * reads the difficulty and mode names from its rows. The config is handed over before show(), and
 * the main looper is idled so the view exists when it is read.
 */
package com.obtara.module.play.mvp.playsing.fragment;

import android.app.Application;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.service.claw.bean.PlaySingConfig;
import com.obtara.module.play.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

/** A work's play-sing config, as the playback pages show it: the rows name what the take was played with. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlaySingConfigDialogFragmentTest {

    @Before
    public void setUp() {
        ArmsUtils.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aFaceModeTakeShowsTheDifficultyItsDialogNamed() {
        // magic face mode (2): the difficulty dialog's first entry, 标准模式, is level 1
        PlaySingConfig config = new PlaySingConfig();
        config.setPlayType(2);
        config.setLevel(1);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PlaySingConfigDialogFragment dialog = new PlaySingConfigDialogFragment();
        dialog.setPlaysingConfig(config);
        dialog.show(activity.getSupportFragmentManager(), "config");
        // Runs the transaction that show() posted, so getView() below is not null.
        ShadowLooper.idleMainLooper();

        assertEquals("标准模式", ((TextView) dialog.getView().findViewById(R.id.tv_difficulty_name)).getText().toString());
        // Play type 2 names the mode in its own row, while the level names the difficulty
        // separately.
        assertEquals("面部弹", ((TextView) dialog.getView().findViewById(R.id.tv_mode_name)).getText().toString());
    }
}
