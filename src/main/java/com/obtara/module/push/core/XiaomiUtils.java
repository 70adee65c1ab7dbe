/*
 * Reports whether the device maker, as Build.MANUFACTURER gives it, is Xiaomi.
 */
package com.obtara.module.push.core;

import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 小米推送相关
 */
public class XiaomiUtils {


    public static boolean isXiaomiDevice() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 25050, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        String manufacturer = Build.MANUFACTURER;
        // The check ignores case, so "XIAOMI" or "xiaomi" also match; the patch proxy above can
        // override the result.
        return manufacturer.equalsIgnoreCase("Xiaomi");
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
