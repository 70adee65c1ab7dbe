package com.tencent.mars.xlog;

/**
 * Stand-in for Tencent Mars xlog's Log (not served; its file appender is a native library). Like
 * xlog before an appender is opened, it writes to Android's log.
 */
public class Log {
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;
    public static final int LEVEL_FATAL = 5;
    public static final int LEVEL_NONE = 6;

    private static int level = LEVEL_VERBOSE;

    public static void setLevel(int newLevel, boolean jni) {
        level = newLevel;
    }

    public static int getLogLevel() {
        return level;
    }

    public static String getSysInfo() {
        return "android " + android.os.Build.VERSION.RELEASE + " " + android.os.Build.MODEL;
    }

    /**
     * Empty in this stub; xlog flushes and closes its file appender here.
     */
    public static void appenderClose() {
    }

    public static void v(String tag, String format, Object... args) {
        if (level <= LEVEL_VERBOSE) android.util.Log.v(tag, format(format, args));
    }

    public static void d(String tag, String format, Object... args) {
        if (level <= LEVEL_DEBUG) android.util.Log.d(tag, format(format, args));
    }

    public static void i(String tag, String format, Object... args) {
        if (level <= LEVEL_INFO) android.util.Log.i(tag, format(format, args));
    }

    public static void w(String tag, String format, Object... args) {
        if (level <= LEVEL_WARNING) android.util.Log.w(tag, format(format, args));
    }

    public static void e(String tag, String format, Object... args) {
        if (level <= LEVEL_ERROR) android.util.Log.e(tag, format(format, args));
    }

    public static void f(String tag, String format, Object... args) {
        if (level <= LEVEL_FATAL) android.util.Log.wtf(tag, format(format, args));
    }

    public static void printErrStackTrace(String tag, Throwable tr, String format, Object... args) {
        if (level <= LEVEL_ERROR) android.util.Log.e(tag, format(format, args), tr);
    }

    private static String format(String format, Object... args) {
        if (format == null) {
            return "";
        }
        return args == null || args.length == 0 ? format : String.format(format, args);
    }
}
