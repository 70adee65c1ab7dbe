/*
 * Reaches Stetho only by reflection, through class and method names, so nothing here refers to it
 * at compile time. initialize runs Stetho's default setup, and addInterceptor adds Stetho's OkHttp
 * interceptor to a client builder as a network interceptor. Both methods first ask isDisabled and
 * return early when it is true. Any failed lookup or call is caught, logged or printed, and
 * ignored, and the builder is returned unchanged.
 */
package com.android.volley.s;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * 用于反射获取stetho初始化类
 */
public class StethoLoader {

    private static final String TAG = "";


    // stetho 当前始终禁用
    private static boolean isDisabled() {
        return true;
    }

    public static void initialize(Context context) {
        if (isDisabled()) {
            return;
        }
        try {
            Class stetho = Class.forName("com.facebook.stetho.Stetho");
            Method method = stetho.getMethod("initializeWithDefaults", new Class[]{Context.class});
            method.invoke(null, new Object[]{context});
        } catch (Exception ex) {
            Log.d(TAG, ex.getMessage());
        }
    }

    public static OkHttpClient.Builder addInterceptor(OkHttpClient.Builder builder) {
        if (isDisabled()) {
            return builder;
        }
        try {
            Class stethoInterceptor = Class.forName("com.facebook.stetho.okhttp3.StethoInterceptor");
            Object obj = stethoInterceptor.newInstance();
            return builder.addNetworkInterceptor((Interceptor) obj);
        } catch (Exception ex) {
            ex.printStackTrace();
            return builder;
        }
    }

}
