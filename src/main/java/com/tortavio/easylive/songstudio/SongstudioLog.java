/*
 * Sends info and error lines to a reflected logger when one is set, else to android.util.Log. Each
 * method invokes the static reflected method with (tag, msg) and returns; any exception is printed
 * and falls through to Log.
 */
package com.tortavio.easylive.songstudio;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Method;

public class SongstudioLog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Invoked as static methods with a null receiver; a signature mismatch throws inside invoke
     * and lands in the fallback.
     */
    static Method infoMethod;
    static Method errorMethod;
    static Class<?> loggerClass;

    // Uses the reflected logger when available, otherwise falls back to android Log
    public static void logInfo(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, 54, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!(loggerClass == null || infoMethod == null)) {
            try {
                infoMethod.invoke(null, tag, msg);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reading this field initialises Songstudio if needed, and its static block loads the
        // library and sets loaded before Log is used.
        if (Songstudio.loaded) {
            Log.i(tag, msg);
        }
    }

    public static void logError(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, 56, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!(loggerClass == null || errorMethod == null)) {
            try {
                errorMethod.invoke(null, tag, msg);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (Songstudio.loaded) {
            Log.e(tag, msg);
        }
    }
}
