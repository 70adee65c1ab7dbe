/*
 * Builds, once at class load, the ordered list of push platforms to use on this device, choosing
 * the first available of huawei and oppo so the list holds at most one entry. isAvailable checks
 * the device ROM and, for oppo, platform support through the application context.
 */
package push.core;

import app.util.ProcessHelper;
import app.util.PushLog;

import com.tortavio.plugin.push.platform.huawei.HuaweiPushPlatform;
import com.tortavio.plugin.push.platform.oppo.OppoPushPlatform;
import com.obtara.common.sdk.prefs.PrefsHelper;

import device.vendor.EmuiDetector;
import device.vendor.RomDetector;

import java.util.ArrayList;
import java.util.List;

// 推送平台按照优先级排列
public final class PushPlatforms {
    static final List<PlatformInfo> platforms = new ArrayList<>();

    static {
        // Because isAvailable("oppo") needs ProcessHelper's context, ProcessHelper.init must run
        // before this class loads.
        if (isAvailable("huawei")) {
            platforms.add(new PlatformInfo("huawei", HuaweiPushPlatform.class.getName()));
        } else if (isAvailable("oppo")) {
            platforms.add(new PlatformInfo("oppo", OppoPushPlatform.class.getName()));
        }
        // Removes a stored preference under the push_xiaomi key each time the class loads.
        PrefsHelper.getDefault().remove("push_xiaomi");
        PushLog.info("PushPlatform : " + platforms);
    }

    public static boolean isAvailable(String pushPlatformName) {
        switch (pushPlatformName) {
            case "huawei":
                return RomDetector.isHuawei()
                        && EmuiDetector.isEmui();

            case "vivo":
                return RomDetector.isVivo();

            case "oppo":
                return RomDetector.isOppo()
                        && OppoPushPlatform.isPushSupported(ProcessHelper.getAppContext());

            // Any unlisted name counts as available.
            default:
                return true;
        }
    }

    /**
     * Pairs a platform name with the implementation class name that ReflectFactory instantiates.
     */
    public static class PlatformInfo {
        final String platformName;
        final String className;

        PlatformInfo(String pushPlatformName, String pushClassName) {
            this.platformName = pushPlatformName;
            this.className = pushClassName;
        }

        @Override
        public String toString() {
            return "PushPlatformInfo{" +
                    "pushPlatformName='" + this.platformName + '\'' +
                    ", pushClassName='" + this.className + '\'' +
                    '}';
        }
    }
}
