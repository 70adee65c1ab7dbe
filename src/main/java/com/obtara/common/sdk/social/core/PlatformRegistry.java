/*
 * Creates and caches one Platform instance per integer platform type in a static map shared by
 * every caller. getPlatform returns the cached instance if there is one; otherwise it picks an
 * implementation class from the type and builds it through its no-argument constructor.
 * removePlatform drops the entry, so the next lookup builds a fresh instance.
 */
package com.obtara.common.sdk.social.core;

import com.obtara.common.sdk.social.platform.DouYinPlatform;
import com.obtara.common.sdk.social.platform.Platform;
import com.obtara.common.sdk.social.platform.SinaPlatform;
import com.obtara.common.sdk.social.platform.TencentPlatform;
import com.obtara.common.sdk.social.platform.WeChatPlatform;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PlatformRegistry {

    /**
     * ConcurrentHashMap lets lookups, inserts and removals come from any thread.
     */
    private static Map<Integer, Platform> platforms = new ConcurrentHashMap<>();

    static Platform getPlatform(int platformType, Class<? extends Platform> clazz) {

        Platform p = platforms.get(platformType);
        if (null != p) {
            return p;
        }

        // Types 1–4, 5–6, 7 and 8 replace clazz with a fixed class, and any other type except 0
        // clears it. Type 0 keeps the caller's class, which is null when SocialManager calls, so
        // type 0 also yields null there.
        switch (platformType) {
            case 0:
                // keeps the class that was passed in
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                clazz = TencentPlatform.class;
                break;
            case 5:
            case 6:
                clazz = WeChatPlatform.class;
                break;
            case 7:
                clazz = SinaPlatform.class;
                break;

            case 8:
                clazz = DouYinPlatform.class;
                break;
            default:
                clazz = null;
                break;
        }
        if (null == clazz) {
            return null;
        }

        // On a reflection failure the trace is printed, nothing is cached, and p, still null from
        // the cache miss, is returned.
        try {
            p = clazz.newInstance();
            platforms.put(platformType, p);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return p;
    }

    static synchronized void removePlatform(int platformType) {
        platforms.remove(platformType);
    }
}
