/*
 * Decides whether AAudio-based in-ear monitoring can be used on this device by combining a server
 * config gate with local device checks. isAaudioEarphoneSupported runs the config gate first and
 * only then the brand, model and API-level checks.
 */
package com.obtara.module.earphone;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.jess.arms.utils.DeviceUtils;
import com.obtara.module.core.component.serverconfig.ServerConfigManager;

import java.util.HashSet;
import java.util.Set;

public class EarphoneSupport
{
    /**
     * 无法使用的机型
     */
    public static final Set<String> blacklistedModels = new HashSet<>();

    static {
        blacklistedModels.add("DUB-AL00");
    }

    /**
     *  获得当前设备是否能使用aaudio耳返
     * @param context Context类
     * @return 是否能使用aaudio耳放
     */
    public static boolean isAaudioEarphoneSupported(Context context){
        if (!isAaudioAllowedForDevice(context)){
            return false;
        }
        return isDeviceAllowed();
    }

    public static boolean isAaudioAllowedForDevice(Context context) {
        // A missing server config counts as unsupported, alongside the listed vendors.
        if(DeviceUtils.isHuaweiDevice() || DeviceUtils.isVivoDevice() || DeviceUtils.isOppoDevice() ||
            DeviceUtils.isXiaomiDevice() || ServerConfigManager.getConfig() == null) {
            return false;
        }
        return ServerConfigManager.getConfig().isSupportAaudioEarphone();
    }

    /**
     * 检查是否是允许的设备
     */
    public static boolean isDeviceAllowed(){
        // The brand is compared lower-cased, so any casing of the Samsung brand is rejected; an
        // empty brand skips this check.
        if(!TextUtils.isEmpty(Build.BRAND) && "samsung".equals(Build.BRAND.toLowerCase())){
            return false;
        }
        // A model name must match an entry exactly, case included.
        if(blacklistedModels.contains(Build.MODEL)){
            return false;
        }
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1){
            return false;
        }
        return false;
    }

}
