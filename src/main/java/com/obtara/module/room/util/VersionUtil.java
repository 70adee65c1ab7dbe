/*
 * Compares dotted version strings part by part as integers, padding the shorter one with zeros.
 * isCurrentVersionAtLeast applies this to the app's own version name.
 */
package com.obtara.module.room.util;

import com.utils.DeviceInfo;
import com.obtara.common.sdk.utils.ParseUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VersionUtil {

    /**
     * 当前版本是否不低于某个模块配置的版本
     */
    public static boolean isCurrentVersionAtLeast(String version) {
        String versionName = DeviceInfo.getVersionName();
        return isVersionAtLeast(versionName, version);
    }

    /**
     * 版本比较
     */
    public static boolean isVersionAtLeast(String currentVersion, String moduleVersion) {

        List<String> aVersion = Arrays.asList(currentVersion.split("\\."));
        List<String> bVersion = Arrays.asList(moduleVersion.split("\\."));
        int maxSize = Math.max(aVersion.size(), bVersion.size());

        // Only the shorter list is padded; lists of equal length are left alone.
        if (maxSize > bVersion.size()) {
            bVersion = padVersionParts(bVersion, maxSize);
        } else if (maxSize > aVersion.size()) {
            aVersion = padVersionParts(aVersion, maxSize);
        }

        // Examples: 1.10 vs 1.9 returns true at the second part, since 10 > 9 numerically. 1.2 vs
        // 1.2.1 pads to 1.2.0 and returns false. Equal versions fall through to true.
        for (int i = 0; i < aVersion.size() && i < maxSize; i ++) {
            if (ParseUtils.parseIntOrZero(aVersion.get(i)) > ParseUtils.parseIntOrZero(bVersion.get(i))) {
                return true;
            } else if (ParseUtils.parseIntOrZero(aVersion.get(i)) < ParseUtils.parseIntOrZero(bVersion.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 短位补位
     */
    private static List<String> padVersionParts(List<String> versionParts, int size) {
        // Builds a new list because an Arrays.asList result cannot grow.
        List<String> paddedParts = new ArrayList<String>();
        for (int i = 0; i < size; i++) {
            if (i < versionParts.size()) {
                paddedParts.add(versionParts.get(i));
            } else {
                paddedParts.add("0");
            }
        }
        return paddedParts;
    }
}
