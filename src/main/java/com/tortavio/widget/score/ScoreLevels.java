/*
 * Maps an integer score onto five grade bands (at least 90, 80, 70, 60, and below 60) and derives
 * per-band outputs: Lottie animation asset paths with a random display number, a grade letter, and
 * a color resource. All three methods test the same thresholds in the same descending order, so
 * moving a boundary means editing each of them.
 */
package com.tortavio.widget.score;

import androidx.annotation.ColorRes;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.module.ktv.R;

import java.util.Random;

public class ScoreLevels {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static String[] getScoreAnimationAssets(int score) {
        // When PatchProxy reports the call as supported, its result replaces the whole body below.
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{new Integer(score)}, null, changeQuickRedirect, true, 6696, new Class[]{Integer.TYPE}, String[].class);
        if (localPatchProxyResult.isSupported) {
            return (String[]) localPatchProxyResult.result;
        }

        // Index 0 is the animation JSON, index 1 its image folder, and index 2 a random number as
        // text.
        String[] params = new String[3];
        if (score >= 90) {
            params[0] = "lottie/score/s/data.json";
            params[1] = "lottie/score/s/images";
            // nextInt(10) yields 0 to 9, giving 90 to 99 regardless of the exact score; a score of
            // 100 may show 93.
            params[2] = String.valueOf(new Random().nextInt(10) + 90);
        } else if (score >= 80) {
            params[0] = "lottie/score/a/data.json";
            params[1] = "lottie/score/a/images";
            params[2] = String.valueOf(new Random().nextInt(10) + 80);
        } else if (score >= 70) {
            params[0] = "lottie/score/b/data.json";
            params[1] = "lottie/score/b/images";
            params[2] = String.valueOf(new Random().nextInt(10) + 70);
        } else if (score >= 60) {
            params[0] = "lottie/score/c/data.json";
            params[1] = "lottie/score/c/images";
            params[2] = String.valueOf(new Random().nextInt(10) + 60);
        } else {
            params[0] = "lottie/score/d/data.json";
            params[1] = "lottie/score/d/images";
            // nextInt(40) plus 20 gives 20 to 59, so a score of 5 can show 47.
            params[2] = String.valueOf(new Random().nextInt(40) + 20);
        }

        return params;
    }

    /**
     * Bounds are inclusive and unclamped: 90 is S, 89 is A, and any negative score is D.
     */
    public static String getGradeLetter(int score) {
        if (score >= 90) { // S
            return "S";
        } else if (score >= 80) { // A
            return "A";
        } else if (score >= 70) { // B
            return "B";
        } else if (score >= 60) { // C
            return "C";
        } else { // D
            return "D";
        }
    }

    @ColorRes
    public static int getLevelColorRes(int score) {
        if (score >= 90) { // S
            return R.color.score_level_s;
        } else if (score >= 80) { // A
            return R.color.score_level_a;
        } else if (score >= 70) { // B
            return R.color.score_level_b;
        } else if (score >= 60) { // C
            return R.color.score_level_c;
        } else { // D
            return R.color.score_level_d;
        }
    }
}
