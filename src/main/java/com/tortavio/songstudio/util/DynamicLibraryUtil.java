/*
 * Keeps one shared DynamicLibraryUtil that getInstance creates lazily under the class lock, and
 * forwards loadQSML to NativeEngine.v with that instance and a method label.
 */
package com.tortavio.songstudio.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DynamicLibraryUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until the first getInstance call that PatchProxy does not intercept.
     */
    private static DynamicLibraryUtil sInstance;

    private DynamicLibraryUtil() {
    }

    public synchronized static DynamicLibraryUtil getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5712, new Class[0], DynamicLibraryUtil.class);
        if (result.isSupported) {
            return (DynamicLibraryUtil) result.result;
        } else {
            // The synchronized modifier makes concurrent first calls see one instance.
            if (sInstance == null) {
                sInstance = new DynamicLibraryUtil();
            }
            return sInstance;
        }
    }

    public void loadQSML() { com.tortavio.songstudio.NativeEngine.v(this, "DynamicLibraryUtil.loadQSML"); }
}
