package com.obtara.module.play.mvp.playsing.widget;

import android.app.Application;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.module.play.mvp.playsing.model.ScaleConfigInfo;
import com.obtara.module.play.mvp.playsing.util.InstrumentConfigUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The lyric's chord marks: each chord of the song is a span on the lyric text, in time order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlaySingLyricWrapperTest {

    @Before
    public void setUp() {
        ArmsUtils.setContext(RuntimeEnvironment.getApplication());   // the app sets it at start
    }

    @Test
    public void introChordsEachMarkTheirOwnIndentAndTheWordsStayMarked() {
        PlaySingLyricWrapper wrapper = new PlaySingLyricWrapper();
        wrapper.loadLyric("[1000,1000]<0,500,0>一<500,500,0>闪\n", success -> {
        });
        // two intro chords before the line's first word, then one on its second word
        wrapper.setKeyScales(InstrumentConfigUtils.parseKeyScales("200_C,600_G,1500_F"));

        CharSequence text = wrapper.buildText();

        List<ScaleConfigInfo> spans = wrapper.getSpans();
        assertEquals(3, spans.size());
        assertEquals(0, spans.get(0).startPos);
        assertEquals(1, spans.get(1).startPos);
        assertEquals("闪", text.subSequence(spans.get(2).startPos, spans.get(2).endPos).toString());
    }
}
