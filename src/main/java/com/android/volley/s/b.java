package com.android.volley.s;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * 用于反射获取stetho初始化类
 */
public class b {

    private static final String a = "";


    // stetho 当前始终禁用
    private static boolean a() {
        return true;
    }

    public static void a(Context context) {
        if (a()) {
            return;
        }
        try {
            Class stetho = Class.forName("com.facebook.stetho.Stetho");
            Method method = stetho.getMethod("initializeWithDefaults", new Class[]{Context.class});
            method.invoke((Object) null, new Object[]{context});
        } catch (Exception ex) {
            Log.d(a, ex.getMessage());
        }
    }

    public static OkHttpClient.Builder a(OkHttpClient.Builder builder) {
        if (a()) {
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
