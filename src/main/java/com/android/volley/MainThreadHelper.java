/*
 * Runs tasks on the Android main thread: postOrRun runs a task inline when already on the main
 * thread or when useDefaultThread is false, and otherwise queues it on a main-looper Handler,
 * optionally tagged with a token that removeCallbacks uses to cancel it.
 */
package com.android.volley;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class MainThreadHelper {
    private static Handler handler;
    private static Handler getHandler(){
        if(handler == null){
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /**
     * 移除事件
     * @param token
     */
    public static void removeCallbacks(Object token) {
        getHandler().removeCallbacksAndMessages(token);
    }


    /**
     * 抛到ui线程
     * @param runnable
     */
    public static void post(Runnable runnable) {
        postOrRun(runnable, null, true);
    }

    /**
     * 抛线程
     * @param runnable
     * @param token
     * @param useDefaultThread
     */
    public  static void postOrRun(Runnable runnable, Object token, boolean useDefaultThread) {
        if (runnable == null) {
            return;
        }
        if (useDefaultThread && !isMainThread()) {
            if (token == null) {
                getHandler().post(runnable);
            } else {
                // Posting at the current uptime runs the task as soon as possible, but the token
                // lets removeCallbacks(token) drop it while it is still queued.
                getHandler().postAtTime(runnable, token, SystemClock.uptimeMillis());
            }
        } else {
            runnable.run();
        }
    }

    /**
     * @return 是否位于主线程
     */
    private static boolean isMainThread() {
        Looper looper = Looper.myLooper();
        Looper mainLooper = Looper.getMainLooper();
        // Threads without a looper get null here, so they count as not main.
        return looper == mainLooper;
    }
}
