/*
 * Thin wrappers that build an ARouter navigation to a route path, optionally attaching a Bundle of
 * extras, and start it from the given Context.
 */
package com.obtara.common.sdk.utils;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

public class RouterUtils {
    public static void navigate(Context context, String path) {
        ARouter.getInstance().build(path).navigation(context);
    }

    public static void navigate(Context context, String path, Bundle bundle) {
        ARouter.getInstance().build(path).with(bundle).navigation(context);
    }
}
