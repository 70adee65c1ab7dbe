/*
 * Classifies the device's current connection into small integer codes using the active network's
 * type, its subtype and the APN name reported as extra info. It also provides predicates that
 * group those codes by carrier or kind. updateNetworkType refreshes and records the code, while
 * the grouping methods only test a code they are given. Two helpers read the Wi-Fi switch and,
 * through reflection, the mobile data switch from the given context.
 */
package com.android.volley;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.GlobalConfig;

import java.lang.reflect.Method;

/**
 * @brief 网络状态工具类
 */
public class NetworkUtils {
    private static final Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");

    /**
     * 获取网络的类型
     */
    public static int updateNetworkType() {
        // Also stores the result in GlobalConfig.sdkVersion (the last network type seen; -1 before any).
        return GlobalConfig.sdkVersion = getNetworkType();
    }

    // -1 没网 1wifi 2cmnet 3cmwap 4uninet 5 uniwap 6 3gnet 7 3gwap
    // 8 无APN信息 10 其他 11 3gnet(LTE) 12 cmnet(LTE)
    public static int getNetworkType() {
        // 10 is the fallback for connected types that are neither Wi-Fi nor mobile, and for
        // unrecognised APN names.
        int netType = 10;

        try {
            ConnectivityManager connMgr = (ConnectivityManager) ArmsUtils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            // A missing or unavailable active network yields -1.
            if (networkInfo != null && networkInfo.isAvailable()) {
                int nType = networkInfo.getType();
                // Other connected types such as ethernet fall through to 10.
                if (nType == ConnectivityManager.TYPE_WIFI) {
                    return 1;
                } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                    int subtype = networkInfo.getSubtype();
                    // On mobile, the APN name in the extra info decides the code, compared after
                    // lowercasing, so the match ignores case.
                    String netMode = networkInfo.getExtraInfo();
                    CLog.i("netstate", "netMode ================== " + netMode);
                    if (netMode != null) {
                        netMode = netMode.toLowerCase();
                        if (netMode.equals("cmwap")) {
                            return 3;
                        } else if (netMode.equals("cmnet")) {
                            // LTE splits cmnet into 12 and 3gnet into 11.
                            if (subtype == TelephonyManager.NETWORK_TYPE_LTE) {
                                // For example, extra info "CMNET" with an LTE subtype becomes
                                // "cmnet" and returns 12; on any other subtype it returns 2.
                                return 12;
                            } else {
                                return 2;
                            }
                        } else if (netMode.equals("uniwap")) {
                            return 5;
                        } else if (netMode.equals("uninet")) {
                            return 4;
                        } else if (netMode.equals("3gwap")) {
                            return 7;
                        } else if (netMode.equals("3gnet")) {
                            if (subtype == TelephonyManager.NETWORK_TYPE_LTE) {
                                return 11;
                            } else {
                                return 6;
                            }
                        } else {
                            return netType;
                        }
                    }
                    // A mobile connection with no APN name maps to 8.
                    return 8;
                }
                return netType;
            }
            CLog.i("", "=====================>无网络");
            return -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception, such as a failed context or service lookup, is printed and treated as 10
        // rather than as no network.
        return 10;
    }

    public static boolean isNetworkUnavailable() {
        // Refreshes the stored type as a side effect on every call.
        return updateNetworkType() == -1;
    }

    public static boolean isMobileNetwork(int networkType) {
        // Code 10 counts as mobile here, so an unrecognised connection type or APN is treated as
        // mobile; Wi-Fi (1) and no network (-1) are not.
        return isUnicomOr3g(networkType) || isCmType(networkType) || isTelecomType(networkType) || is3gPlusType(networkType) ||
                networkType == 10;
    }

    public static boolean isUnicomOr3g(int networkType) {
        return is3gType(networkType) || isUnicomType(networkType);
    }

    /**
     * 获取数据开关的状态
     *
     * @return 开: 1， 关: 0， 无:-1
     */
    public static int getMobileDataState(Context context){
        try{
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // The method is looked up by name through reflection, so its absence, an access
            // failure or a bad cast all end in the -1 branch.
            Method getMobileDataEnabledMethod = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            getMobileDataEnabledMethod.setAccessible(true);
            Object result = getMobileDataEnabledMethod.invoke(connectivityManager);
            if((Boolean)result){
                return 1;
            }else{
                return 0;
            }
        }catch(Exception e){
            return -1;
        }
    }

    public static boolean isWifiEnabled(Context context) {
        WifiManager wifiManager = (WifiManager) (context.getSystemService(Context.WIFI_SERVICE));
        // Reports whether the Wi-Fi radio switch is on, not whether Wi-Fi is connected.
        return wifiManager.isWifiEnabled();
    }

    public static boolean isUnicomType(int networkType) {
        return networkType == 4 || networkType == 5;
    }

    public static boolean is3gType(int networkType) {
        return networkType == 6 || networkType == 7;
    }

    public static boolean isCmType(int networkType) {
        return networkType == 2 || networkType == 3;
    }

    public static boolean isTelecomType(int networkType) {
        // 8 is the code getNetworkType returns for a mobile connection without an APN name.
        return networkType == 8 || networkType == 9;
    }

    public static boolean isNoNetworkType(int networkType) {
        return networkType == -1;
    }

    public static boolean is3gPlusType(int networkType) {
        // 11 and 12 are the LTE variants of 3gnet and cmnet.
        return networkType == 11 || networkType == 12;
    }

    public static boolean isWapType(int networkType) {
        // Matches the wap APN codes 3, 5 and 7, plus 9.
        return networkType == 7 || networkType == 3 || networkType == 9 || networkType == 5;
    }

}
