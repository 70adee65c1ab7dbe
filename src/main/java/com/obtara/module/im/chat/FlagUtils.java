/*
 * Static helpers that test whether a string flag is exactly "0" or exactly "1", plus the system
 * long-press timeout, read once when the class loads.
 */
package com.obtara.module.im.chat;

import android.view.ViewConfiguration;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class FlagUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * ViewConfiguration's value in milliseconds, fixed at class initialisation.
     */
    public static final int longPressTimeout = ViewConfiguration.getLongPressTimeout();

    public static final boolean isZero(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 18321, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Exact match only: null, "", " 0" and "00" all give false, and calling equals on the
        // literal keeps null from throwing.
        return "0".equals(str);
    }

    public static final boolean isOne(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 18322, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return "1".equals(str);
    }
}
