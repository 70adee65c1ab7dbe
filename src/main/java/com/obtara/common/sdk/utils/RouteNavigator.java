/*
 * Opens a screen registered with ARouter by its route path, optionally passing a Bundle of extras.
 * Both overloads first give the patch proxy a chance to handle the call and return early if it
 * does.
 */
package com.obtara.common.sdk.utils;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 组件化跳转管理者
 */
public class RouteNavigator {
    public static ChangeQuickRedirect changeQuickRedirect;


    public static void navigate(Context context, String path) {
        if (PatchProxy.proxy(new Object[]{context, path}, null, changeQuickRedirect, true, 10880, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // build creates a postcard for the path, and navigation(context) launches it from the
        // given context.
        ARouter.getInstance().build(path).navigation(context);
    }

    public static void navigate(Context context, String path, Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{context, path, bundle}, null, changeQuickRedirect, true, 10881, new Class[]{Context.class, String.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }

        // with(bundle) attaches the bundle's entries as extras on the postcard before the launch.
        ARouter.getInstance().build(path).with(bundle).navigation(context);
    }

}
