/*
 * Tests turn a per-line mark list and a chorus model into two span lists. Index 0 holds the whole
 * segment and index 1 holds the joiner's lines. Each test builds the model from a fixed four-line
 * lyric and a segment index range, then checks every start and end in milliseconds.
 */
package com.tortavio.record.util;

import static org.junit.Assert.assertEquals;

import com.obtara.common.res.model.ChorusModel;
import com.obtara.common.service.base.MetaBean;
import com.obtara.common.service.base.SegmentInfoBean;
import com.tortavio.songstudio.newplayer.StrategyPairs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A chorus: the lines of the chosen segment, each marked 1 (the starter sings) or 2/3 (the
 * joiner), become the joiner's time spans within the segment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChorusStrategyUtilsTest {
    /**
     * Each line's bracketed pair is read as start and length in ms: lines at 0, 2000, 4000 and
     * 6000, each 1000 ms long, with a 1000 ms gap between them.
     */
    private static final String LYRIC = "[0,1000]<0,1000,0>你\n[2000,1000]<0,1000,0>我\n"
            + "[4000,1000]<0,1000,0>他\n[6000,1000]<0,1000,0>她\n";

    @Test
    public void joinerSpansAreTimedFromTheSegmentStart() {
        ArrayList<StrategyPairs>[] pairs = ChorusStrategyUtils.buildStrategyPairs(Arrays.asList(1, 2, 1), chorus("1", "3"));

        assertSpans(pairs[0], 0, 5000);                   // lines 1..3 last 2000 -> 7000
        assertSpans(pairs[1], 2000, 3000);                // line 2 of the segment
    }

    @Test
    public void aJoinerSpanStartsHalfwayIntoTheGapAndRunsToTheSegmentEnd() {
        ArrayList<StrategyPairs>[] pairs = ChorusStrategyUtils.buildStrategyPairs(Arrays.asList(2, 1, 2), chorus("1", "3"));

        // The first joiner line (2000..3000) maps to 0..1000. The last one (6000..7000) maps to
        // 4000..5000, but its start moves back to 3500, the middle of the preceding 3000..4000
        // gap.
        assertSpans(pairs[1], 0, 1000, 3500, 5000);       // gap 3000..4000
    }

    @Test
    public void theWholeSongKeepsItsOwnTimes() {
        ArrayList<StrategyPairs>[] pairs = ChorusStrategyUtils.buildStrategyPairs(Arrays.asList(1, 1, 3, 3), chorus("0", "3"));

        assertSpans(pairs[0], 0, 7000);
        assertSpans(pairs[1], 4000, 7000);
    }

    /**
     * Only the segment indices, as strings, and the lyric are set; the other constructor arguments
     * stay null.
     */
    private static ChorusModel chorus(String startIndex, String endIndex) {
        SegmentInfoBean segment = new SegmentInfoBean();
        segment.setStartIndex(startIndex);
        segment.setEndIndex(endIndex);
        MetaBean meta = new MetaBean();
        meta.setSegmentInfo(segment);
        ChorusModel model = new ChorusModel(null, null, meta, null);
        model.setLyric(LYRIC);
        return model;
    }

    /**
     * The bounds are read as start/end pairs, so the size check comes first to catch a missing or
     * extra span before the pairwise comparisons.
     */
    private static void assertSpans(ArrayList<StrategyPairs> pairs, int... bounds) {
        assertEquals(bounds.length / 2, pairs.size());
        for (int i = 0; i < pairs.size(); i++) {
            assertEquals(bounds[2 * i], pairs.get(i).getStartTime());
            assertEquals(bounds[2 * i + 1], pairs.get(i).getEndTime());
        }
    }
}
