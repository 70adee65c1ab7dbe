package com.obtara.module.play.mvp.model;

import android.app.Application;

import com.jess.arms.utils.ArmsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The song's timed lyric text ("[begin,duration]<offset,duration,0>word…") read into lines and words. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LyricParserTest {

    private static final String LYRIC = "[start:1000]\n"
            + "[500,400]<0,200,0>早\n"
            + "[1000,2500]<0,500,0>一<600,500,0>闪\n"
            + "[3000,1000]<0,1000,0>亮\n";

    @Before
    public void setUp() {
        ArmsUtils.setContext(RuntimeEnvironment.getApplication());   // the app sets it at start
    }

    @Test
    public void readsLinesAndWordsWithAbsoluteTimes() {
        LyricParser parser = new LyricParser();
        parser.parse(LYRIC, true);
        List<LyricData> lines = parser.getLines();

        assertEquals(1000, parser.getMinStart());
        assertEquals(2, lines.size());                   // the line before [start] is dropped
        LyricData first = lines.get(0);
        assertEquals("一闪", first.title);
        assertEquals(1000, first.startLine);
        assertEquals(2, first.lines.size());
        assertEquals("亮", lines.get(1).lines.get(0).text);
        assertEquals(3000, lines.get(1).lines.get(0).startTime);
    }

    @Test
    public void aLineOverlappingTheNextIsCutAndItsWordsCloseTheirGaps() {
        LyricParser parser = new LyricParser();
        parser.parse(LYRIC, true);
        LyricData first = parser.getLines().get(0);

        assertEquals(3000, first.lineCount);             // was 3500, the next line starts at 3000
        LyricLine one = first.lines.get(0), flash = first.lines.get(1);
        assertEquals(1350, one.endTime);                 // pulled back, then filled up to the next word
        assertEquals(1350, flash.startTime);
        assertEquals(3000, flash.endTime);               // the last word ends where the next line begins
    }

    @Test
    public void linesAtZeroAreKeptOnlyWhenAsked() {
        LyricParser parser = new LyricParser();
        parser.parse("[0,1000]<0,1000,0>啊\n", false);
        assertEquals(0, parser.getLines().size());
        parser.parse("[0,1000]<0,1000,0>啊\n", true);
        assertEquals(1, parser.getLines().size());
    }
}
