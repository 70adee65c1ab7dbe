package com.jess.arms.utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's own diagnostic log, one file a day under files/logan, with the user, version and
 * device it was written on. Sending a day's file goes to the log server, which is no part of this
 * build: the file stays on the device.
 */
public final class LoganUtil {
    private static final String TAG = "LoganUtil";
    private static String sUserId = "";
    private static String sAppVersionName = "";
    private static String sMacAddress = "";

    private LoganUtil() {
    }

    public static void setUserId(String userId) {
        sUserId = userId;
    }

    public static void setAppVersionName(String appVersionName) {
        sAppVersionName = appVersionName;
    }

    public static void setMacAddress(String macAddress) {
        sMacAddress = macAddress;
    }

    public static void d(String msg) {
        write("D", msg);
    }

    public static void i(String msg) {
        write("I", msg);
    }

    public static void w(String msg) {
        write("W", msg);
    }

    public static void e(String msg) {
        write("E", msg);
    }

    public static void f(String msg) {
        write("F", msg);
    }

    /**
     * Sends the log of the given day (yyyy-MM-dd).
     */
    public static void sendLog(String date) {
        send(date);
    }

    /**
     * Sends the log of the given day for a KTV room report.
     */
    public static void sendKtvLog(String date) {
        send(date);
    }

    private static void send(String date) {
        File file = logFile(date);
        android.util.Log.i(TAG, "send " + (file == null ? date : file) + " (user " + sUserId + ", version "
                + sAppVersionName + ", mac " + sMacAddress + "): no log server in this build, kept on the device");
    }

    private static File logFile(String date) {
        Context context = ArmsUtils.getContext();
        return context == null ? null : new File(new File(context.getFilesDir(), "logan"), date);
    }

    private static synchronized void write(String level, String msg) {
        Date now = new Date();
        File file = logFile(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now));
        if (file == null) {
            return;
        }
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + level + " " + msg + "\n");
        } catch (IOException ignored) {
            // logging must never break the caller
        }
    }
}
