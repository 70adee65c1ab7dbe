/*
 * Converts dp and sp values to pixels. Each method first hands the call to Robust's PatchProxy and
 * returns the patched result when it is supported; otherwise it scales by display density.
 */
package com.tortavio.utils;

import android.content.res.Resources;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.ScreenMetrics;

public class DensityUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int dpToPx(int val) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(val)}, null, changeQuickRedirect, true, 6331, new Class[]{Integer.TYPE}, Integer.TYPE);
        // Adding 0.5 before the int cast rounds to the nearest pixel for non-negative input; for
        // example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, which casts to 28.
        return patchProxyResult.isSupported ? ((Integer) patchProxyResult.result).intValue() : (int) ((((float) val) * ScreenMetrics.getInstance().getDensity()) + 0.5f);
    }

    public static float spToPx(Resources source, float val) {
        Object[] objArr = {source, Float.valueOf(val)};
        PatchProxyResult patchProxyResult = PatchProxy.proxy(objArr, null, changeQuickRedirect, true, 6332, new Class[]{Resources.class, Float.TYPE}, Float.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Float) patchProxyResult.result).floatValue();
        }
        // The result is not rounded: scaledDensity includes the user's font scale, and the float
        // is returned as is.
        return source.getDisplayMetrics().scaledDensity * val;
    }
}
