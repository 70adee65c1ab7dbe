/*
 * Computes whole-number percentages by float division truncated toward zero, and tracks how many
 * entries of a KeyScale list have been removed. KeyScaleTracker indexes the source list by
 * position in a SparseArray when it is built. removeChord deletes entries by the chord index of a
 * PlaySingBtnBean, and getRemovedPercent reports the share removed so far; getScalePercent also
 * exposes this value and returns 0 for a null tracker.
 */
package com.obtara.module.play.mvp.playsing.util;

import android.util.SparseArray;

import com.tortavio.songstudio.melparser.KeyScale;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.module.play.view.standardchord.PlaySingBtnBean;

import java.util.List;

public class ScaleProgress {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int getScalePercent(KeyScaleTracker tracker) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tracker}, null, changeQuickRedirect, true, 23246, new Class[]{KeyScaleTracker.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        if (tracker == null) {
            return 0;
        }
        return tracker.getRemovedPercent();
    }

    /**
     * Example: part 1 of total 3 gives 33. With total 0, a part of 0 gives NaN, which casts to 0,
     * and a positive part gives Integer.MAX_VALUE.
     */
    public static int percentOf(int part, int total) {
        return (int) (((float) part / (float) total) * 100);
    }

    /**
     * Same formula for long arguments; values beyond float precision are rounded before dividing.
     */
    public static int percentOfLong(long part, long total) {
        return (int) (((float) part / (float) total) * 100);
    }

    public static int percentLong(long part, long total) {
        return (int) (((float) part / (float) total) * 100);

    }

    public static class KeyScaleTracker {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The constructor replaces this with the entry count, and that count becomes the baseline
         * for getRemovedPercent.
         */
        private int initialSize = 1;
        private List<KeyScale> sourceScales;

        private SparseArray<KeyScale> scaleMap;

        public KeyScaleTracker(List<KeyScale> sourceScales) {
            this.sourceScales = sourceScales;
            buildScaleMap();
        }

        /**
         * Keys are positions in the source list, so the chord index must match the KeyScale's
         * position. An absent index, including one already removed, changes nothing.
         */
        public void removeChord(PlaySingBtnBean chord) {
            if (PatchProxy.proxy(new Object[]{chord}, this, changeQuickRedirect, false, 23248, new Class[]{PlaySingBtnBean.class}, Void.TYPE).isSupported) {
                return;
            }
            if (scaleMap.get(chord.getChordIndex()) != null) {
                scaleMap.remove(chord.getChordIndex());
            }

        }

        /**
         * Calling this again restores every removed entry and resets the baseline to the source
         * list's current size.
         */
        public void buildScaleMap() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23247, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            scaleMap = new SparseArray<>();
            for (int i = 0; i < sourceScales.size(); i++) {
                scaleMap.put(i, sourceScales.get(i));
            }
            initialSize = scaleMap.size();
        }

        /**
         * Example: 8 entries with 2 removed leave a ratio of 6/8 = 0.75 and return 25. An empty
         * source list makes the baseline 0 and the ratio NaN, so the result is 0.
         */
        public int getRemovedPercent() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23249, new Class[0], Integer.TYPE);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
            float remainingRatio = scaleMap.size() * 1.0f / initialSize;
            return (int) ((1.0f - remainingRatio) * 100);
        }


    }
}
