/*
 * Computes the next end position for chord-tip animations from the last one, and builds asset
 * paths for the numbered perfect animations.
 */
package com.obtara.module.play.mvp.playsing.util;

import com.jess.arms.utils.CLog;
import com.obtara.module.play.mvp.playsing.widget.CustomChordTipsView;

public class LottieChordUtils {
    /**
     * Target 0 gives last plus one. Otherwise perfect maps 0 to 6, 1 to 10, 2 to 7 and 3 to 9, and
     * not perfect maps 0 to 10, 1 to 7 and 10 to 6. Any other last comes back unchanged. For
     * example, last 1, target 5, not perfect gives 7.
     */
    public static int getChordEndPosition(int last, int target, boolean isPerfect) {
        if (target == 0) {
            return last + 1;
        } else {
            if (isPerfect) {
                switch (last) {
                    case 0:
                        return 6;
                    case 1:
                        return 10;
                    case 2:
                        return 7;

                    case 3:
                        return 9;

                }
            } else {
                switch (last) {
                    case 0:
                        return 10;
                    case 1:
                        return 7;

                    case 10:
                        CLog.d(CustomChordTipsView.CLASS_TAG, "getEndPosition");
                        return 6;

                }
            }

            return  last;
        }
    }
    public static String getPerfectDirPath(int index) {
        // Index 3 yields lottie/perfect/perfect3, and the data path below appends /data.json.
        return String.format("lottie/perfect/perfect%d", index);
    }

    public static String getPerfectDataPath(int index) {
        return String.format("lottie/perfect/perfect%d/data.json", index);
    }
}
