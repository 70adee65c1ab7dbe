/*
 * Static grade, colour and asset lookups are checked at their band edges. The random share is
 * sampled repeatedly to check it stays within its band.
 */
package com.tortavio.widget.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obtara.module.ktv.R;

import org.junit.Test;

/** A final score's grade, its colour and the card's animation and "beaten users" share. */
public class ScoreLevelTest {

    @Test
    public void gradesChangeAtNinetyEightySeventyAndSixty() {
        // Band edges: 90 and up S, 80..89 A, 70 B, 60 C, 59 and below D.
        assertEquals("S", ScoreLevel.getScoreGrade(90));
        assertEquals("A", ScoreLevel.getScoreGrade(89));
        assertEquals("A", ScoreLevel.getScoreGrade(80));
        assertEquals("B", ScoreLevel.getScoreGrade(70));
        assertEquals("C", ScoreLevel.getScoreGrade(60));
        assertEquals("D", ScoreLevel.getScoreGrade(59));
        assertEquals(R.color.score_level_b, ScoreLevel.getScoreColor(75));
        // A negative score still maps to grade D's colour.
        assertEquals(R.color.score_level_d, ScoreLevel.getScoreColor(-5));
    }

    @Test
    public void theCardShowsTheGradesAnimationAndAShareWithinItsBand() {
        // The share in index 2 is random, so 50 tries are needed to check its range.
        for (int i = 0; i < 50; i++) {
            String[] a = ScoreLevel.getScoreAssets(85);
            assertEquals("lottie/score/a/data.json", a[0]);
            assertEquals("lottie/score/a/images", a[1]);
            int share = Integer.parseInt(a[2]);
            assertTrue(share >= 80 && share <= 89);
            // A score of 10 draws its share from 20..59, a band that starts above the score
            // itself.
            share = Integer.parseInt(ScoreLevel.getScoreAssets(10)[2]);
            assertTrue(share >= 20 && share <= 59);
        }
    }
}
