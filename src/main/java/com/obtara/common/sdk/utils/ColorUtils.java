package com.obtara.common.sdk.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Colour helpers; the resource getters (getString, getColor, getDrawable) come from ResourceUtils.
 */
public class ColorUtils extends ResourceUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int withAlpha(float alpha, int color) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{alpha, color}, null, changeQuickRedirect, true, 10645, new Class[]{float.class, int.class}, int.class);
        if (proxyResult.isSupported) {
            return (int)proxyResult.result;
        }
        // Values are truncated during float->int conversion.
        int newAlpha = (int) (255.0f * alpha);
        // Drop current alpha value from color.
        color &= 0x00FFFFFF;
        // Put in new alpha.
        color |= Math.min(255, Math.max(0, newAlpha)) << 24;
        return color;
    }
}
