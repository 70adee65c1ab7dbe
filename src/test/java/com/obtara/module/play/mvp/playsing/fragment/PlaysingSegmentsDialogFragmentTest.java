/*
 * Builds a PlaysingSongInfoWrapper with whole-song, verse and chorus entries and shows
 * PlaysingSegmentsDialogFragment for it. Results are collected into a list through
 * setOnResultInterface. The whole-song row starts selected but dimmed, and a click on it delivers
 * nothing. A tap on the chorus row, by its word, hands back the wrapper's chorus object.
 */
package com.obtara.module.play.mvp.playsing.fragment;

import android.app.Application;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.claw.login.Screens;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.model.PlaySingSongInfo;
import com.obtara.module.play.mvp.playsing.model.PlaysingSongInfoWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Segment choice: the song's segments offered, missing ones disabled, a click picks one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlaysingSegmentsDialogFragmentTest {

    @Before
    public void setUp() {
        ArmsUtils.setContext(RuntimeEnvironment.getApplication());
    }

    /**
     * A song info carrying only its id; the distinct ids keep the three segments apart.
     */
    private static PlaySingSongInfo song(long id) {
        PlaySingSongInfo info = new PlaySingSongInfo();
        info.setSongid(id);
        return info;
    }

    @Test
    public void offersTheSegmentsAndReturnsTheChosenOne() {
        PlaySingSongInfo all = song(1001), verse = song(10011), chorus = song(10012);
        PlaysingSongInfoWrapper wrapper = new PlaysingSongInfoWrapper();
        wrapper.setAll(all);
        wrapper.setVerse(verse);
        wrapper.setChorus(chorus);
        // The whole song is the current choice, so its check icon must start selected.
        wrapper.setCurrentSelect(all);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PlaysingSegmentsDialogFragment dialog = PlaysingSegmentsDialogFragment.newInstance(wrapper);
        List<PlaySingSongInfo> chosen = new ArrayList<>();
        // Each delivered result is appended, so the size of the list counts the deliveries.
        dialog.setOnResultInterface(chosen::add);
        dialog.show(activity.getSupportFragmentManager(), "segments");
        // Runs the pending show transaction, so getView() returns the laid-out dialog.
        ShadowLooper.idleMainLooper();
        View root = dialog.getView();

        assertTrue(root.findViewById(R.id.all_check_icon).isSelected());
        // a segment the song lacks is dimmed and does nothing
        assertEquals(0.3f, root.findViewById(R.id.all_segments_select).getAlpha(), 0.001f);
        root.findViewById(R.id.all_segments_select).performClick();
        assertTrue(chosen.isEmpty());

        Screens.tap(root, "副歌"); // the chorus row, by its word
        assertEquals(1, chosen.size());
        // assertSame: the dialog must return the wrapper's own chorus instance, not another object
        // with the same id.
        assertSame(chorus, chosen.get(0));
    }
}
