/*
 * Gathers device and app details (user agent, version name, IMEI, ANDROID_ID, installed packages,
 * headset state) and derives a persistent device identifier. getMacAddress builds that identifier
 * through a chain of fallbacks: the copy stored in preferences or in a files-dir file named by an
 * MD5 hex digest, then Wi-Fi info, the wlan0 sysfs file, the wlan0 network interface and finally a
 * random UUID. isValidImei screens each candidate, and cacheMacAddress writes the result back to
 * both preferences and the file. Static fields memoise results for the life of the process, and
 * both click checks share lastClickTime.
 */
package com.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.DataHelper;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.utils.Md5Util;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.ValidationUtils;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DeviceInfo {

    /**
     * Cached version name; while it is blank, getVersionName queries the package manager again.
     */
    private static String versionName = "";
    /**
     * Built on the first getUserAgent call and reused afterwards.
     */
    private static String userAgent;
    /**
     * Wall-clock time of the last click not judged fast; isFastClick and isFastClickWithin both
     * read and move it.
     */
    private static long lastClickTime;
    /**
     * In-memory IMEI, used when the preference copy is blank.
     */
    private static String imei = "";
    /**
     * Process-wide cache of the derived identifier, filled once under lock by getMacAddress.
     */
    private static String macAddress = "";
    /**
     * Monitor for the double-checked fill of macAddress.
     */
    private static final Object lock = new Object();
    private static final String[] blankStrings = new String[] {
            "", "",
            "", "",
            "", "",
            "", "",
            "", "",
            "", "",
            ""
    };
    private static final HashMap<String, Long> sHashMap = new HashMap();
    /**
     * Package-visible entry to cacheMacAddress; cacheMacAddress also calls back through here when
     * it reposts itself off the main thread.
     */
    static void saveMacAddress(final String str) {
        cacheMacAddress(str);
    }

    private static boolean isValidImei(String imei) {
        // Null or empty input is rejected before any pattern check.
        if (TextUtils.isEmpty(imei))
            return false;
        if(imei.contains("")) {
            return false;
        }

        if(imei.equals("812345678912345")) {
            return false;
        }


        if (imei.matches("")) {
            return true;
        }
        // 15 位的数字格式
        if (imei.matches("^[0-9]{15}$")) {
            return true;
        }
        if (imei.matches("")) {
            return true;
        }

        return false;
    }

    /**
     * The value is built once, so a later change to the version name is not reflected.
     */
    public static String getUserAgent() {
        if(TextUtils.isEmpty(userAgent)) {
            // Brand and model are joined with no separator. For example, brand "acme", model "X1",
            // release "13" and version "1.2.0" give "Android acmeX1/13/1.2.0".
            userAgent = "Android " + Build.BRAND + Build.MODEL + "/" + Build.VERSION.RELEASE + "/" + getVersionName();
        }

        return userAgent;
    }

    public static String getVersionName() {
        if (!StringUtils.isBlank(versionName)) {
            return versionName;
        }
        try {
            PackageInfo info = ArmsUtils.getContext().getPackageManager().getPackageInfo(ArmsUtils.getContext().getPackageName(), 0);
            versionName = info.versionName;
            // If the package declares no versionName, the numeric versionCode is used as text; for
            // example, 42 becomes "42".
            if (versionName == null || versionName.length() <= 0) {
                versionName = info.versionCode + "";
            }
        } catch (Exception e) {
            // On failure versionName keeps its blank value, so the next call tries again.
            e.printStackTrace();
        }
        return versionName;
    }


     public static String getImei() {
        // The persisted preference value takes precedence over both the in-memory field and the
        // telephony query.
        String temImei = DataHelper.getStringSF(ArmsUtils.getContext(), "config_cache_imei");
        if (StringUtils.isBlank(temImei)) {
            boolean hasPermission = ContextCompat.checkSelfPermission(ArmsUtils.getContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
             // The telephony query runs only with READ_PHONE_STATE granted and nothing in memory.
             // Its result is saved to the preference so later calls skip the query. Without the
             // permission, the method returns whatever imei already holds, initially "".
             if (StringUtils.isBlank(imei) && hasPermission) {
                 imei = ((TelephonyManager) ArmsUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                 DataHelper.setStringSF(ArmsUtils.getContext(), "config_cache_imei", imei);
             }
        } else {
            imei = temImei;
        }
        return imei;
    }

    /**
     * Returns "" when the permission is missing or the reflective call fails or yields null.
     */
    public static String getImeiByReflection() {
        String imei = "";
        boolean hasPermission = ContextCompat.checkSelfPermission(ArmsUtils.getContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        if (hasPermission) {
            TelephonyManager telephonyManager = (TelephonyManager) ArmsUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            Class<?> telephonyClass = telephonyManager.getClass();
            try {
                // Looks up getImei(int) by reflection and asks for slot index 1.
                Method method = telephonyClass.getDeclaredMethod("getImei", int.class);
                Object o = method.invoke(telephonyManager, 1);
                if (o != null) {
                    imei = o.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return imei;
    }

    public static String getMacAddress() {
        if (TextUtils.isEmpty(macAddress)) {
                synchronized (lock) {
                    // Rechecked inside the lock so that concurrent first callers compute the
                    // identifier only once.
                    if (TextUtils.isEmpty(macAddress)) {
                        Map<String, String> attributes = new HashMap<String, String>();
                        // readDeviceId returns the stored preference or file value if it
                        // validates, otherwise "".
                        String deviceId = DeviceInfo.readDeviceId();
                        macAddress = deviceId;

                        // The Wi-Fi MAC is consulted only when the stored identifier fails
                        // validation.
                        if (!isValidImei(deviceId)) {
                            WifiManager wifiMgr = (WifiManager) ArmsUtils.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                            WifiInfo wifi = wifiMgr.getConnectionInfo();

                            macAddress = wifi.getMacAddress();
                        }

                        // Next fallback: the first line of the wlan0 sysfs address file, read
                        // through a shell command.
                        if (!isValidImei(macAddress)) {
                            String ret = "";
                            try {
                                String Command = "cat /sys/class/net/wlan0/address ";
                                Process pp = Runtime.getRuntime().exec(Command);
                                InputStreamReader ir = new InputStreamReader(pp.getInputStream());
                                LineNumberReader input = new LineNumberReader(ir);
                                String line = "";

                                // Only the first line is taken; if the output is empty, ret stays
                                // "" and fails the next check.
                                while (line != null) {
                                    line = input.readLine();
                                    if (line != null) {
                                        ret = line.trim();
                                        break;
                                    }
                                }
                                macAddress = ret;

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        if (!isValidImei(macAddress)) {
                            macAddress = getWlanMacAddress();
                        }

                        // Last resort: a random UUID. attributes records whether that value passed
                        // validation.
                        if (!isValidImei(macAddress)) {
                            macAddress = DeviceInfo.generateUuid();
                            if (isValidImei(macAddress))
                                attributes.put("N_macAddress", "random_uuid");
                            else
                                attributes.put("N_macAddress", "macAddress_invalid");
                        }

                        String cacheDeviceId = getStoredMacAddress();

                        boolean fileExists = isDeviceIdFileExists();
                        // The identifier is persisted when the file is absent, the preference copy
                        // is blank, or the starting identifier failed validation. A valid
                        // identifier already present in both places is not rewritten.
                        if (!fileExists || StringUtils.isBlank(cacheDeviceId) || !isValidImei(deviceId)) {
                            DeviceInfo.cacheMacAddress(macAddress);
                        }
                    }

            }
        }
        // Returns whichever candidate the chain ended on, even if it failed validation.
        return macAddress;
    }

    /**
     * 读取上次存储的设备id
     */
    private static String getStoredMacAddress() {
        // Above API 22 a separate preference key is used, so values written under the two API
        // ranges are kept under different keys. cacheMacAddress makes the same split.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
            return AppPrefs.getPrefs().getString("tortavio_macaddress60", null);
        } else {
            return AppPrefs.getPrefs().getString("tortavio_macaddress", null);
        }
    }
    /** The system's ANDROID_ID of this device ("" when the system has none). */
    public static String getAndroidId() {
        String id = android.provider.Settings.Secure.getString(ArmsUtils.getContext().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static boolean hasTopActivity() {
        // True when AppManager currently tracks a top activity.
        return AppManager.getAppManager().getTopActivity() != null;
    }

    /**
     * 判断点击事件是否连击
     *
     * @return boolean
     */
    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        long duration = currentTime - lastClickTime;
        // Only a positive duration under 500 ms counts as fast, and a fast call leaves
        // lastClickTime unchanged. Example: accepted at 1000, then a call at 1300 is fast, and a
        // call at 1600 (600 ms later) is not and becomes the new start. A zero or negative
        // duration, as from a clock set backwards, resets the start.
        if (0 < duration && duration < 500) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    /**
     * Same rule as isFastClick with a caller-chosen window. Because both share lastClickTime, a
     * call to either one moves the window start for both.
     */
    public static boolean isFastClickWithin(long within) {
        long currentTime = System.currentTimeMillis();
        long duration = currentTime - lastClickTime;
        if (0 < duration && duration < within) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    public static boolean isDeviceIdFileExists() {
        // This file name is shared with readDeviceId and cacheMacAddress, so all three refer to
        // the same file in the app's files dir.
        String fileName = Md5Util.md5Hex("device_id");
        File filesDir = ArmsUtils.getContext().getFilesDir();
        File file = new File(filesDir, fileName);
        return file.exists();
    }

    public static boolean isWiredHeadsetOn() {
        AudioManager audioManager = (AudioManager) ArmsUtils.getContext().getSystemService(Context.AUDIO_SERVICE);
        return audioManager.isWiredHeadsetOn();
    }

    public static boolean isSpecialDevice() {
        // True only when Build.MODEL equals one of the listed names, ignoring case.
        if (android.os.Build.MODEL != null && android.os.Build.MODEL.equalsIgnoreCase("")) return true;
        if (android.os.Build.MODEL != null && android.os.Build.MODEL.equalsIgnoreCase("")) return true;
        if (android.os.Build.MODEL != null && android.os.Build.MODEL.equalsIgnoreCase("")) return true;
        if (android.os.Build.MODEL != null && android.os.Build.MODEL.equalsIgnoreCase("OPPO R9 Plusm A")) return true;
        if (android.os.Build.MODEL != null && android.os.Build.MODEL.equalsIgnoreCase("Redmi Note 3")) return true;

        return false;
    }


    private static String readDeviceId() {

        String storedDeviceId = getStoredMacAddress();
        // A valid stored preference wins without reading the file.
        if (isValidImei(storedDeviceId)) {
            return storedDeviceId;
        }

        String m = Md5Util.md5Hex("device_id");
        File fileDir = ArmsUtils.getContext().getFilesDir();
        File file = new File(fileDir, m);
        // readFileContent has already validated the file content, so the result is a valid
        // identifier or "".
        String fileDeviceId = readFileContent(file);

        if (!StringUtils.isBlank(fileDeviceId)){
        }
        return fileDeviceId;
    }

    private static String generateUuid() {
        // A random type-4 UUID in its 36-character text form.
        return UUID.randomUUID().toString();
    }

    /**
     * Overwrites the file with str in the default charset; I/O errors are only printed, and the
     * writer is closed in any case.
     */
    private static void writeStringToFile(String str, File file) {
        FileWriter fileWriter = null;
        try {
            fileWriter = new FileWriter(file);
            fileWriter.write(str);
            fileWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileWriter != null)
                    fileWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    public static boolean isPackageInstalled(String packageName) {
        // Blank names return false without querying the package manager.
        if (ValidationUtils.isBlank(packageName))
            return false;


        final PackageManager pm = ArmsUtils.getContext().getPackageManager();

        try {
            // Presence is decided by whether getPackageInfo throws NameNotFoundException.
            PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException ex) {
            return false;
        }
        return true;
    }

    /**
     * @return Blank MacAddress will be empty string instead.
     */
    private static String getWlanMacAddress() {
        // Only the interface named wlan0 is examined. The result is "" when no such interface
        // exists, it has no hardware address, or enumeration throws.
        try {
            List<NetworkInterface> interfaces = Collections
                    .list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (!intf.getName().equalsIgnoreCase("wlan0"))
                    continue;
                byte[] mac = intf.getHardwareAddress();
                if (mac == null)
                    return "";

                StringBuilder buf = new StringBuilder();
                for (byte aMac : mac) {
                    buf.append(String.format("", aMac));
                }
                if (buf.length() > 0) {
                    // The builder's final character is removed before the result is returned.
                    buf.deleteCharAt(buf.length() - 1);
                }
                return buf.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static void cacheMacAddress(final String macString) {
        // On the main thread the work is reposted to the RxJava io scheduler and this call returns
        // at once, so the write happens later. On any other thread the preference and the file are
        // written synchronously.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            Schedulers.io().scheduleDirect(new Runnable() {
                @Override
                public void run() {
                    saveMacAddress(macString);
                }
            });
            return;
        }

        // Uses the same API-level key split as getStoredMacAddress so that reads find what was
        // written here.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
            AppPrefs.getPrefs().putString("tortavio_macaddress60", macString);
        } else {
            AppPrefs.getPrefs().putString("tortavio_macaddress", macString);
        }

        String m = Md5Util.md5Hex("device_id");
        File fileDir = ArmsUtils.getContext().getFilesDir();
        File file = new File(fileDir, m);
        // Also writes the file checked by isDeviceIdFileExists and read by readDeviceId.
        writeStringToFile(macString, file);
    }

    /**
     * 读取文件中的设备id
     */
    private static String readFileContent(File file) {
        // Returns "" for a missing file, a read error, or content that fails isValidImei.
        if (file.exists()) {
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
                byte[] buffer = new byte[1024];
                StringBuilder builder = new StringBuilder();
                int len;
                while ((len = inputStream.read(buffer)) != -1) {
                    // Each chunk of up to 1024 bytes is decoded separately with the default
                    // charset.
                    builder.append(new String(buffer, 0, len));
                }
                String macAddress = builder.toString();

                if (isValidImei(macAddress)) {
                    return macAddress;
                } else {
                    return "";
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return "";
    }

    public static boolean isAppInstalled(Context context, String appName) {
        // 获取所有安装的应用程序的信息
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        boolean installed = false;

        // 遍历应用程序列表，查找目标应用程序
        for (PackageInfo packageInfo : packages) {
            // A linear scan comparing package names exactly; it stops at the first match.
            if (packageInfo.applicationInfo.packageName.equals(appName)) {
                installed = true;
                break;
            }
        }

        return installed;
    }

}
