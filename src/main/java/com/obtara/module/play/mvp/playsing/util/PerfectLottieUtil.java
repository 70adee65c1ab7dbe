/*
 * Static helpers for chord-tip animations: one maps a chord position to another by song score and
 * direction, two build asset paths for a numbered perfect animation folder and its data.json. None
 * keep state, and each can be replaced by a loaded Robust patch.
 */
package com.obtara.module.play.mvp.playsing.util;

import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.module.play.mvp.playsing.widget.CustomChordTipsView;

public class PerfectLottieUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static int computeChordPosition(int position, int songScore, boolean isReverse) {
        // A patch result, when supported, is returned unboxed and the table below is skipped.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{position, songScore, new Byte(isReverse ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 23190, new Class[]{int.class, int.class, boolean.class}, int.class);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // With a zero score every position simply advances by one, for example 4 gives 5.
        if (songScore == 0) {
            return position + 1;
        } else {
            // The reverse table sends 0, 1, 2, 3 to 6, 10, 7, 9; other positions come back
            // unchanged.
            if (isReverse) {
                //往回走
                switch (position) {
                    case 0:
                        return 6;
                    case 1:
                        return 10;
                    case 2:
                        return 7;
                    case 3:
                        return 9;
                    default:
                        return position;
                }
            } else {
                // The forward table sends 0 to 10, 1 to 7 and 10 to 6; any other position, 5 for
                // instance, is returned as is.
                switch (position) {
                    case 0:
                        return 10;
                    case 1:
                        return 7;
                    case 10:
                        CLog.d(CustomChordTipsView.TAG, "getEndPosition");
                        return 6;
                    default:
                        return position;
                }
            }
        }
    }

    public static String getPerfectLottiePath(int chordType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{chordType}, null, changeQuickRedirect, true, 23191, new Class[]{int.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // A chordType of 3 yields the folder path lottie/perfect/perfect3.
        return String.format("lottie/perfect/perfect%d", chordType);
    }

    public static String getPerfectLottieDataPath(int chordType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{chordType}, null, changeQuickRedirect, true, 23192, new Class[]{int.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Same folder as above plus its data.json, such as lottie/perfect/perfect3/data.json.
        return String.format("lottie/perfect/perfect%d/data.json", chordType);
    }
}
