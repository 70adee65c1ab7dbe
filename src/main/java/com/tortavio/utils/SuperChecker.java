/*
 * Collects facts about the running device and app without being given a Context. It gets the
 * Application by calling ActivityThread.currentApplication through reflection and reads hidden
 * fields and system properties through Reflector. It also builds a date- and counter-salted MD5
 * digest string. Every check catches its own failures and falls back to 0, false, null or an empty
 * result, and nothing has to be called first.
 */
package com.tortavio.utils;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.util.Base64;

import dalvik.system.PathClassLoader;

import reflection.chain.core.util.Reflector;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SuperChecker {
    /**
     * 摘要会话序号
     */
    private static long sequence = 0L;

    private static byte[] keyBytes = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

    /**
     * 手机是否在充电
     */
    public static int checkIsUsbCharging() {
        int status = 0;
        Context context = null;
        try {
            Application application = getApplicationUsingReflection();
            if (application != null) context = application.getApplicationContext();
        } catch (Exception e) {
            return status;
        }
        if (context == null) {
            return status;
        }
        // A null receiver returns the current sticky battery intent without registering anything.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent == null) {
            return status;
        }
        status = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        return status;
    }

    /**
     * 生成摘要
     */
    public static String encodeString(String source, String appid, String secret) {
        String preStr;
        /**
         * 经过会话累加器累加后的摘要字节
         */
        byte[] cookie;
        ++sequence;
        Date date = new Date();
        preStr = new SimpleDateFormat("yyyyMMdd").format(date);

        cookie = new byte[0x10 + 8];
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // source uses the platform default charset here, while secret below is encoded as
            // UTF-8.
            byte[] digest = md.digest((preStr + source + sequence).getBytes());
            for (int i = 0; i < 0x10; ++i) cookie[i] = digest[i];
            md.reset();
            md.update(secret.getBytes("UTF-8"));
            md.update(cookie, 0, 0x10);
            md.update("dangerous!".getBytes());
            byte[] digest2 = md.digest();
            for (int i = 0; i < 8; ++i) cookie[i + 0x10] = digest2[i];
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
        }

        // 24 bytes need no padding, so the text is 32 characters; NO_WRAP is not among the flags,
        // so a trailing newline is added.
        return Base64.encodeToString(cookie, Base64.NO_PADDING);
    }

    private static Application getApplicationUsingReflection() throws Exception {
        return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null, (Object[]) null);
    }

    /**
     * Prints each entry of the class loader's internal pathList dexElements and
     * nativeLibraryDirectories to stderr. Any failure, including a class loader that is not a
     * PathClassLoader, is printed and swallowed.
     */
    public static void getDexElements() {
        try {
            PathClassLoader pathClassLoader = (PathClassLoader) getApplicationUsingReflection().getApplicationContext().getClassLoader();

            Object pathList = new Reflector().on(pathClassLoader).get().field("pathList");
            Object[] dexElements = (Object[]) new Reflector().on(pathList).get().field("dexElements");
            for (Object dexElement : dexElements) {
                System.err.println("dexElements=> " + dexElement);
            }

            Object fieldValue = new Reflector().on(pathList).get().field("nativeLibraryDirectories");
            // The directories are printed only when the field holds a List; any other type is
            // skipped silently.
            if (fieldValue instanceof List) {
                List nativeLibraryDirectories = (List) fieldValue;
                for (Object nativeLibraryDirectory : nativeLibraryDirectories) {
                    System.err.println("nativeLibraryDirectories=> " + nativeLibraryDirectory);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns names of installed non-system packages, leaving out names containing "google" or
     * "com.android". If no Application is found, the null context throws inside the second try and
     * the result is an empty array.
     */
    public static String[] getInstalledPackets() {
        List<String> packets = new ArrayList<>();
        Context mContext = null;
        try {
            Application application = getApplicationUsingReflection();
            if (application != null) {
                mContext = application.getApplicationContext();
            }
        } catch (Exception e) {
        }

        try {
            List<PackageInfo> info = mContext.getPackageManager().getInstalledPackages(0);
            if (info != null && !info.isEmpty()) {
                for (PackageInfo packageInfo : info) {
                    //过滤系统进程
                    if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 &&
                            !packageInfo.packageName.contains("google") && !packageInfo.packageName.contains("com.android")) {
                        packets.add(packageInfo.packageName);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packets.toArray(new String[0]);
    }

    /**
     * Calls SystemProperties.get(propName) by reflection and returns null on any failure.
     */
    private static String getProperty(String propName) {
        try {
            Class cls = new Reflector().findClass("android.os.SystemProperties");
            return (String) new Reflector().on(cls).invoke().method("get").call(propName);
        } catch (Exception e) {
        }
        return null;
    }

    public static boolean isEmulator() {
        String basebandVersion = getProperty("gsm.version.baseband");
        if (basebandVersion != null) {
            return basebandVersion.equals("") || basebandVersion.equals("1.0.0.0");
        } else {
            return false;
        }
    }

    /**
     * 是否已经root
     */
    public static boolean isRoot() {
        // ro.secure equal to "0" counts as root at once, and only then are the fixed su paths
        // checked, with the first existing path giving true.
        String buildTags = getProperty("ro.secure");
        if ("0".equals(buildTags)) {
            return true;
        }
        String[] pathList = {"/sbin/su", "/system/bin/su",
                "/system/xbin/su", "/data/local/xbin/su",
                "/data/local/bin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/su"};
        for (String path : pathList) {
            if (new File(path).exists())
                return true;
        }
        return false;
    }

    /**
     * 是否存在xposed
     */
    public static boolean isXposedExists() {
        // First looks up the helper class by name. If the lookup fails or returns null, it scans
        // the current call stack for any class name containing "xposed" in any case.
        try {
            Class cls = new Reflector().findClass("de.robv.android.xposed.XposedHelpers");
            if (cls != null) return true;
        } catch (Exception ignored) {
        }

        try {
            // The exception is thrown only to capture this method's stack trace; its message plays
            // no part.
            throw new Exception("0xff");
        } catch (Exception e) {
            StackTraceElement[] elements = e.getStackTrace();
            for (StackTraceElement stackTraceElement : elements) {
                if (stackTraceElement.getClassName().toLowerCase().contains("xposed")) return true;
            }
            return false;
        }
    }
}
