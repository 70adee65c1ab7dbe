/*
 * Process-wide static settings for the SDK: debug and test flags, an application Context and a
 * Gson accessor. init must run before the deprecated getContext, which throws until then. The
 * first init stores the context and initializes Screen; later calls only update isDebug.
 */
package com.obtara.common.sdk.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.os.Screen;

import java.util.concurrent.atomic.AtomicBoolean;

public class GlobalConfig {

    public static boolean isDebug = true;

    public static int sdkVersion = -1;
    /**
     * 是否测试模式
     */
    public static boolean testMode = false;

    /**
     * @deprecated sdk公用方法，使用ArmsUtils.getContext()获取context
     */
    @Deprecated
    private static Context appContext;
    private static Gson gson;

    private static String appName;

    /**
     * Set together with appContext in init; getContext checks this flag, not the field.
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);

    public static void init(Context context, boolean isDebug) {
        if (GlobalConfig.appContext == null) {
            GlobalConfig.appContext = context;
            Screen.initialize(context);
            initialized.set(true);
        }
        GlobalConfig.isDebug = isDebug;
    }

    public static Gson getGson() {
        if (gson == null) {
            // Falls back to a default Gson, built anew on each call while the field is null.
            return new GsonBuilder().create();
        }
        return gson;
    }

    public static String getDeviceId() {
        // Reads the context from ArmsUtils rather than appContext, so it does not depend on init.
        return UiUtils.getAppPackageName(ArmsUtils.getContext());
    }

    public static String getAppName() {
        return appName;
    }

    @Deprecated
    public static Context getContext() {
        if (initialized.get()) {
            return appContext;
        }
        throw new RuntimeException("please init context first !!");
    }

    public static void setTestMode(boolean testMode) {
        GlobalConfig.testMode = testMode;
    }
}
