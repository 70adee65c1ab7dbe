/*
 * Decides whether the OpenSL earphone path is enabled. isOpenSLEarphoneEnabled checks for an
 * excluded model first, then requires isOpenSLSupported, which needs API level 17 or higher and
 * the server config flag. Each method first lets a Robust patch supply its result through
 * PatchProxy.
 */
package com.obtara.module.earphone;

import android.content.Context;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.module.core.component.serverconfig.ServerConfigManager;

public class OpenSLSupportHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isOpenSLSupported(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 15866, new Class[]{Context.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (Build.VERSION.SDK_INT < 17) {
            return false;
        }
        // A missing server config gives false instead of dereferencing null.
        return ServerConfigManager.getConfig() != null && ServerConfigManager.getConfig().isSupportOpenSLEarphone();
    }

    public static boolean isOpenSLEarphoneEnabled(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 15865, new Class[]{Context.class}, Boolean.TYPE);
        // The excluded-model check runs first, so a listed model returns false without reading the
        // API level or the server config.
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : (isExcludedModel() || !isOpenSLSupported(context)) ? false : true;
    }

    public static boolean isExcludedModel() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 15867, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        String str = Build.MODEL;
        // Matching is by substring on the uppercased model: "vivo Y66L" becomes "VIVO Y66L", which
        // contains "VIVO Y66" and is excluded. A null model is never excluded.
        return (str != null && str.toUpperCase().contains("VIVO Y66")) || (str != null && str.toUpperCase().contains("MEIZU PRO 5")) || ((str != null && str.toUpperCase().contains("MEIZU PRO 6")) || ((str != null && str.toUpperCase().contains("OS105")) || (str != null && (str.toUpperCase().contains("SM-G9730") || str.toUpperCase().contains("SM-G9738") || str.toUpperCase().contains("SM-G9700") || str.toUpperCase().contains("SM-G9708") || str.toUpperCase().contains("SM-G9750") || str.toUpperCase().contains("SM-G9758") || str.toUpperCase().contains("SM-F9000")))));
    }
}
