/*
 * Converts a dp value to whole pixels by scaling with the display density of the context's
 * resources and rounding.
 */
package com.obtara.common.sdk.utils;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DensityUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int dpToPx(Context context, float dpValue) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, new Float(dpValue)}, null, changeQuickRedirect, true, 10646, new Class[]{Context.class, float.class}, int.class);
        if (proxyResult.isSupported) {
            return (int)proxyResult.result;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds non-negative input to nearest: 10dp at density 2.75
        // gives 28.
        return (int) (dpValue * scale + 0.5f);
    }


}
