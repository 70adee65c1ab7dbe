/*
 * Holds process-wide SDK settings in static fields: the application context, logging and test
 * flags, a mode value and a Gson accessor. init must run before getAppContext, which throws until
 * the initialized flag is set. The other accessors do not read that flag. logEnabled, testMode and
 * sdkMode are plain public statics that are read and written directly.
 */
package com.obtara.common.sdk.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.os.Screen;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.atomic.AtomicBoolean;

public class SdkConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Becomes true only inside the first effective init call, after the context is stored and
     * Screen is initialized; getAppContext checks it.
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);

    @Deprecated
    private static Context appContext;

    private static String sessionId;

    private static Gson gson;

    public static boolean logEnabled = true;

    /**
     * 是否为测试模式
     */
    public static boolean testMode = false;

    /**
     * -1 is the default until something assigns a mode.
     */
    public static int sdkMode = -1;


    public static void init(Context context, boolean logEnable) {
        if (PatchProxy.proxy(new Object[]{context, new Byte(logEnable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 10628, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Only the call that finds appContext still null stores the context and initializes
        // Screen; later calls skip this block and only update logEnabled.
        if (appContext == null) {
            appContext = context;
            Screen.initialize(context);
            initialized.set(true);
        }
        logEnabled = logEnable;
    }

    /**
     * 返回已配置的Gson，未配置时新建一个
     */
    public static Gson getGson() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 10629, new Class[0], Gson.class);
        if (result.isSupported) {
            return (Gson) result.result;
        }

        // While gson is null, each call builds a fresh default Gson instead of caching one.
        if (gson == null) {
            return new GsonBuilder().create();
        }
        return gson;
    }

    /**
     * 设置是否为测试模式
     *
     * @param isTest
     */
    public static void setTestMode(boolean isTest) {
        testMode = isTest;
    }

    public static String getDeviceId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 10630, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        // Returns the application's package name through DeviceUtils2, using the context from
        // ArmsUtils rather than the stored appContext.
        return DeviceUtils2.getAppPackageName(ArmsUtils.getContext());
    }

    public static String getSessionId() {
        return sessionId;
    }

    @Deprecated
    public static Context getAppContext() {
        // Throws until init has run at least once.
        if (!initialized.get()) {
            throw new RuntimeException("please init context first !!");
        }
        return appContext;
    }

}
