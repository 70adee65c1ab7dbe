/*
 * Routes runnables to the Android main thread through one lazily created main-looper Handler,
 * running them inline when already on that thread or when posting is not requested.
 */
package com.android.volley;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class MainThread {

    private static Handler handler;

    private static Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        return handler;
    }

    private static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void removeCallbacks(Object token) {
        // A null token clears every pending callback and message on the shared handler.
        getHandler().removeCallbacksAndMessages(token);
    }

    /**
     * 如果是在主线程则 直接执行 否则通过主线程的handler执行
     */
    public static void post(Runnable runnable) {
        postOrRun(runnable, null, true);
    }

    public static void postOrRun(Runnable runnable, Object token, boolean post) {
        if (runnable == null) {
            return;
        }
        if (post && !isMainThread()) {
            if (token == null) {
                getHandler().post(runnable);
            } else {
                // Posting with the token as the message object lets removeCallbacks(token) cancel
                // it later; scheduling at the current uptime means it is not delayed.
                getHandler().postAtTime(runnable, token, SystemClock.uptimeMillis());
            }
        } else {
            runnable.run();
        }
    }
}
