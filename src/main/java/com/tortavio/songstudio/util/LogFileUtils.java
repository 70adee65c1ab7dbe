/*
 * Appends log text to a per-version file, with logRecord as the only public entry. logRecord gets
 * its Context from Songstudio.getInstance(), names the file after the app's version name, or the
 * version code when no name is found, and writes to ktv/log on mounted external storage or else to
 * the app-private "log" directory from Context.getDir. The version name and code are cached in
 * static fields, so later calls skip PackageManager. Each method first defers to PatchProxy in the
 * same way as FileUtil.
 */
package com.tortavio.songstudio.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.tortavio.songstudio.Songstudio;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * 日志存放工具类，把日志存放到特定的文件夹里面
 *
 */
public class LogFileUtils {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts at DEFAULT_VERSION; getVersionCode treats it as cached only when it is above
     * DEFAULT_VERSION, so a real code of 204 or lower is looked up again on every call.
     */
    private static int versionCode = 204;
    /**
     * Empty means the name has not been found yet; getAppVersionName fills it in once a lookup
     * succeeds.
     */
    private static String versionName = "";
    private static final int DEFAULT_VERSION = 204;

    /**
     * 获取APP的配置信息的名字字段(对于用户来说就是我们发布APP的版本号)
     */
    private static String getAppVersionName(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 5837, new Class[]{Context.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }

        if (!TextUtils.isEmpty(versionName)) {
            return versionName;
        }

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            // A null or empty version name falls back to the numeric code as text, so code 305
            // gives "305"; if the lookup throws, the field stays empty and "" is returned.
            if (versionName == null || versionName.length() <= 0) {
                versionName = packageInfo.versionCode + "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取APP安装版本代码
     */
    private static int getVersionCode(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 5838, new Class[]{Context.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        if (versionCode > DEFAULT_VERSION) {
            return versionCode;
        }
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS).versionCode;
            // A code of 0 returns DEFAULT_VERSION but leaves the field at 0, so the next call
            // looks it up again; on NameNotFoundException the earlier value is returned.
            if (versionCode == 0) {
                return DEFAULT_VERSION;
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 判断是否有SD卡
     */
    private static boolean isSdCardExist() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5839, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }

    /**
     * SD卡地址
     */
    private static File getSDPath() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5840, new Class[0], File.class);
        if (proxy.isSupported) {
            return (File) proxy.result;
        }
        File sdDir = null;
        boolean sdCardExist = isSdCardExist();
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();
        }
        return sdDir;
    }

    /**
     * 获取LOG日志目录地址
     */
    private static File getLogDir(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 5841, new Class[]{Context.class}, File.class);
        if (proxy.isSupported) {
            return (File) proxy.result;
        }
        File sdcard = getSDPath();
        // Falls back to private storage when external storage is not mounted (getSDPath returns
        // null) or its path is not a directory.
        if (sdcard == null || !sdcard.isDirectory()) {
            File file = context.getDir("log", Context.MODE_PRIVATE);
            if (!file.exists()) {
                file.mkdirs();
            }
            return file;
        } else {
            File file = new File(sdcard, "ktv/log");
            if (!file.exists()) {
                // If mkdirs fails, the FileWriter in logRecord throws, and that exception is
                // caught and printed there.
                file.mkdirs();
            }
            return file;
        }
    }

    // 按APP的版本号把日志追加到对应的文件里面
    public static void logRecord(String log) {
        if (PatchProxy.proxy(new Object[]{log}, null, changeQuickRedirect, true, 5842, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Context context = Songstudio.getInstance().getContext();
        // Null or empty logs and a missing context are dropped without writing anything.
        if (context == null || TextUtils.isEmpty(log))
            return;

        PrintWriter writer = null;
        try {
            // 创建FileWriter对象，用来写入字符流
            String logFileName = (TextUtils.isEmpty(getAppVersionName(context)) ? getVersionCode(context)
                    + "" : getAppVersionName(context))
                    + ".log";
            // Version name "2.1.0" gives "2.1.0.log"; an empty name with code 305 gives "305.log".
            // The second getAppVersionName call returns the cached value.
            File file = new File(getLogDir(context), logFileName);
            FileWriter fw = new FileWriter(file, true);
            writer = new PrintWriter(fw);
            // PrintWriter reports no IOException, so a failed write after the file is opened goes
            // unnoticed here.
            writer.append(log);
            // Separator written after each entry, so entries in the file can be told apart.
            writer.append("\n\t==========\n\t");
            writer.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                // Closing the PrintWriter also closes the FileWriter under it.
                writer.close();
            }

        }
    }
}
