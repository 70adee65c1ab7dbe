/*
 * Logging facade over the xlog Log class. The format-style overloads forward to it directly. The
 * plain-message d, e, f, i and w also copy the message to LoganUtil, while v(tag, msg) goes only
 * to xlog.
 */
package com.jess.arms.utils;

import com.tencent.mars.xlog.Log;

public class CLog {
    /**
     * Levels run from most verbose (0) to none (6); setLevel passes its argument to Log unchanged.
     */
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;
    public static final int LEVEL_FATAL = 5;
    public static final int LEVEL_NONE = 6;

    public static void d(String tag, String msg) {
        // The (Object[]) cast selects the varargs overload with a null argument array, so msg
        // reaches xlog as the format string.
        d(tag, msg, (Object[])null);
        LoganUtil.d(msg);
    }

    public static void e(String tag, String msg) {
        e(tag, msg, (Object[])null);
        LoganUtil.e(msg);
    }

    public static void f(String tag, String msg) {
        f(tag, msg, (Object[])null);
        LoganUtil.f(msg);
    }

    public static int getLogLevel() {
        return Log.getLogLevel();
    }

    public static String getSysInfo() {
        return Log.getSysInfo();
    }

    public static void i(String tag, String msg) {
        i(tag, msg, (Object[])null);
        LoganUtil.i(msg);
    }

    public static void printErrStackTrace(String tag, Throwable throwable, String format, Object... args) {
        Log.printErrStackTrace(tag, throwable, format, args);
    }

    public static void setLevel(int level, boolean jni) {
        Log.setLevel(level, jni);
    }

    public static void v(String tag, String msg) {
        v(tag, msg, (Object[])null);
    }

    public static void w(String tag, String msg) {
        w(tag, msg, (Object[])null);
        LoganUtil.w(msg);
    }

    public static void v(String tag, String format, Object... args) {
        Log.v(tag, format, args);
    }

    public static void d(String tag, String format, Object... args) {
        Log.d(tag, format, args);
    }

    public static void e(String tag, String format, Object... args) {
        Log.e(tag, format, args);
    }

    public static void f(String tag, String format, Object... args) {
        Log.f(tag, format, args);
    }

    public static void i(String tag, String format, Object... args) {
        Log.i(tag, format, args);
    }

    public static void w(String tag, String format, Object... args) {
        Log.w(tag, format, args);
    }
}
