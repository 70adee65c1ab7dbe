/*
 * Answers two Android questions for callers: whether the current thread is the main thread, and
 * whether a Context is an Activity still usable for UI work. isContextValid narrows the Context to
 * an Activity and hands it to isActivityValid. Every method first asks the patch proxy and returns
 * its result when the proxy reports the call as supported.
 */
package com.obtara.common.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ContextUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isMainThread() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 10624, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // The main looper is a single object, so comparing references with this thread's looper
        // identifies the main thread; on a thread with no looper, myLooper() is null and the
        // result is false.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Checks whether the given context is an activity that is still valid.
     */
    public static boolean isContextValid(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 10625, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // Null and non-Activity contexts, such as the application context, give false because the
        // instanceof test fails first.
        return context instanceof Activity && isActivityValid((Activity) context);
    }

    /**
     * Checks whether the given activity is valid.
     */
    public static boolean isActivityValid(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 10626, new Class[]{Activity.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        if (activity == null) return false;
        // A finishing activity is rejected before the destroyed check, so an activity that has
        // called finish() already counts as invalid before onDestroy runs.
        if (activity.isFinishing()) return false;
        return !activity.isDestroyed();
    }
}
