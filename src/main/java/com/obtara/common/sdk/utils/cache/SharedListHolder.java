/*
 * Lazily creates one shared SharedListHolder on the first getInstance call and returns that same
 * object on later calls, unless an installed patch supplies the return value instead.
 */
package com.obtara.common.sdk.utils.cache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;

public class SharedListHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static SharedListHolder instance = null;
    public static boolean enabled;

    public SharedListHolder() {
        new ArrayList(20);
    }

    public static SharedListHolder getInstance() {
        // When the patch proxy reports the call as supported, its result replaces the lazy
        // creation below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 10984, new Class[0], SharedListHolder.class);
        if (result.isSupported) {
            return (SharedListHolder) result.result;
        }
        if (instance == null)
            instance = new SharedListHolder();
        return instance;
    }
}
