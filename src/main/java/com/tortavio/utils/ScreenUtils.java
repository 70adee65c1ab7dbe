/*
 * Reports the screen width and height in pixels from the context's resource display metrics, after
 * letting PatchProxy return a patched value instead.
 */
package com.tortavio.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ScreenUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int getScreenWidth(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null , changeQuickRedirect, true, 6309, new Class[]{Context.class}, Integer.TYPE);
        if (result.isSupported) {
            // The patched value is an Integer and is auto-unboxed to int here.
            return (Integer) result.result;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // DisplayMetrics follow the current configuration, so width and height swap when the
        // device rotates.
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null , changeQuickRedirect, true, 6311, new Class[]{Context.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

}
