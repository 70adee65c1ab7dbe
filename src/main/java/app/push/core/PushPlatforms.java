/*
 * Builds the list of push platforms to load once, at class initialisation. xiaomi is always
 * included, followed by at most one of huawei or oppo, with huawei checked first. The name in each
 * entry becomes the key for the handler's maps.
 */
package app.push.core;

import device.vendor.EmuiDetector;
import app.push.device.ManufacturerUtils;
import app.process.util.DebugLog;
import app.process.util.ProcessNameHelper;

import com.tortavio.plugin.push.platform.huawei.HuaweiPushPlatform;
import com.tortavio.plugin.push.platform.oppo.OppoPushPlatform;
import com.tortavio.plugin.push.platform.xiaomi.XiaomiPushPlatform;

import java.util.ArrayList;
import java.util.List;

public final class PushPlatforms {
    //保存品牌名字以及对应的功能类
    static final List<PlatformInfo> platforms = new ArrayList<>();

    static {
        platforms.add(new PlatformInfo("xiaomi", XiaomiPushPlatform.class.getName()));

        // else-if means a device passing both checks still gets only huawei.
        if (isPlatformSupported("huawei")) {
            platforms.add(new PlatformInfo("huawei", HuaweiPushPlatform.class.getName()));
        } else if (isPlatformSupported("oppo")) {
            platforms.add(new PlatformInfo("oppo", OppoPushPlatform.class.getName()));
        }

        DebugLog.logDebug("PushPlatform : " + platforms);
    }


    /**
     * Brands other than huawei, oppo and vivo, including "xiaomi", fall through and report true.
     * The OPPO check also needs the application context.
     */
    public static boolean isPlatformSupported(String brand) {
        switch (brand) {
            case "huawei":
                return ManufacturerUtils.isHuawei() && EmuiDetector.isEmui();
            case "oppo":
                return ManufacturerUtils.isOppo() && OppoPushPlatform.isPushSupported(ProcessNameHelper.getAppContext());
            case "vivo":
                return ManufacturerUtils.isVivo();
        }
        return true;
    }

    /**
     * name must equal the pushPlatform string that platforms report back, because
     * PushInvocationHandler looks up its subject by that string.
     */
    static class PlatformInfo {
        final String name;              //设置name是哪个厂家的
        final String className;         //以及厂家的功能类

        PlatformInfo(String name, String className) {
            this.name = name;
            this.className = className;
        }

        @Override
        public String toString() {
            return "PushPlatformInfo{" +
                    "pushPlatformName='" + name + '\'' +
                    ", pushClassName='" + className + '\'' +
                    '}';
        }
    }
}
