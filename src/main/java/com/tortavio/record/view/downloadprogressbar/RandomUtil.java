/*
 * Wraps one shared java.util.Random to produce floats and ints within a range, and randomBetween
 * builds on randomFloat; each method lets an installed Robust patch answer first.
 */
package com.tortavio.record.view.downloadprogressbar;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Random;

public class RandomUtil {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so every instance draws from the same generator.
     */
    private static final Random random = new Random();

    public float randomBetween(float a, float b) {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{new Float(a), new Float(b)}, this, changeQuickRedirect, false, 3824, new Class[]{Float.TYPE, Float.TYPE}, Float.TYPE);
        if (localPatchProxyResult.isSupported)
            return ((Float) localPatchProxyResult.result).floatValue();
        // Ordering the bounds lets callers pass them either way round: randomBetween(5, 2) gives a
        // value from 2 up to just under 5.
        float start = Math.min(a, b);
        float end = Math.max(a, b);
        float range = end - start;
        return start + randomFloat(range);
    }

    public float randomFloat(float range) {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{new Float(range)}, this, changeQuickRedirect, false, 3825, new Class[]{Float.TYPE}, Float.TYPE);
        if (localPatchProxyResult.isSupported)
            return ((Float) localPatchProxyResult.result).floatValue();
        // nextFloat lies in [0, 1), so the result runs from 0 up to just under range.
        return random.nextFloat() * range;
    }

    public int randomInt(int range) {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{new Integer(range)}, this, changeQuickRedirect, false, 3826, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (localPatchProxyResult.isSupported)
            return ((Integer) localPatchProxyResult.result).intValue();
        // Random.nextInt throws IllegalArgumentException unless range is positive; otherwise it
        // returns 0 to range - 1.
        return random.nextInt(range);
    }
}
