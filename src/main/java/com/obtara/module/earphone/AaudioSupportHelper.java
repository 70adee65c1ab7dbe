/*
 * Decides whether the AAudio earphone path may be used by combining a server switch with brand and
 * model checks. isAaudioSupported runs the server check first and the device check second, and
 * returns true only when both return true. Each method first asks PatchProxy whether a loaded
 * patch handles it, and if so returns that patch's result.
 */
package com.obtara.module.earphone;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.jess.arms.utils.DeviceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.module.core.component.serverconfig.ServerConfigManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Aaudio 耳机配置助手类
 * 提供服务器端配置检查和设备型号判断
 */
public class AaudioSupportHelper {
    /**
     * Handed to each PatchProxy.proxy call below so that a loaded patch can redirect these
     * methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // 不支持 AAudio 的设备型号黑名单
    public static final Set<String> unsupportedModels = new HashSet<>();

    static {
        // Compared with Build.MODEL by exact match, so a model string in a different case is not
        // caught.
        unsupportedModels.add("DUB-AL00");
    }

    /**
     * 检查 AAudio 是否支持（综合判断服务器配置和设备型号）
     * @param context 上下文
     * @return 是否支持 AAudio
     */
    public static boolean isAaudioSupported(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 15857, new Class[]{Context.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }

        // 1. 服务器端开关控制
        if (!isServerConfigAllowed(context)) {
            return false;
        }

        // 2. 设备型号检查
        if (!isBlacklistedDevice()) {
            return false;
        }

        return true;
    }

    /**
     * 检查服务器端配置是否允许使用 AAudio
     * @param context 上下文
     * @return 是否允许使用 AAudio
     */
    public static boolean isServerConfigAllowed(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 15859, new Class[]{Context.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }

        // These four vendors are refused before the server config is read, so the server switch
        // cannot turn AAudio on for them.
        if (DeviceUtils.isHuaweiDevice() || DeviceUtils.isVivoDevice() || DeviceUtils.isOppoDevice() || DeviceUtils.isXiaomiDevice()) {
            return false;
        }

        if (ServerConfigManager.getConfig() != null) {
            return ServerConfigManager.getConfig().isSupportAaudioEarphone();
        }

        // 默认不启用
        return false;
    }

    /**
     * 设备型号检查：三星设备及黑名单中的型号返回 false，其余情况目前也返回 false
     * @return 设备型号是否可用 AAudio
     */
    public static boolean isBlacklistedDevice() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 15858, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }

        // The brand is lowercased first, so "Samsung" or "SAMSUNG" also matches; an empty or null
        // brand skips this test.
        if (!TextUtils.isEmpty(Build.BRAND) && "samsung".equals(Build.BRAND.toLowerCase())) {
            return false;
        }

        if (unsupportedModels.contains(Build.MODEL)) {
            return false;
        }

        if (Build.VERSION.SDK_INT < 27) {}
        return false;
    }
}
