/*
 * A process-wide singleton that ties the social module together. init stores the application
 * context and configures WeChat and the share SDK, and getContext returns null until init has run.
 * getPlatform goes to PlatformRegistry and remembers the last type requested. A single
 * LifecycleDispatcher collects the listeners that SocialDelegateActivity notifies.
 */
package com.obtara.common.sdk.social.core;

import android.content.Context;

import com.obtara.common.sdk.thirdparty.config.WeChatConfig;
import com.obtara.common.sdk.thirdparty.lifecycle.LifecycleDispatcher;
import com.obtara.common.sdk.thirdparty.lifecycle.LifecycleListener;
import com.obtara.common.sdk.social.platform.Platform;

import java.util.HashSet;
import java.util.Set;

import app.aweme.share.ShareConfig;
import app.aweme.share.ShareManager;

public class SocialManager {



    private final LifecycleDispatcher listeners;

    private int currentPlatformType;

    private Context appContext;

    private SocialManager() {
        Set<String> platformSet = new HashSet<>();
        listeners = new LifecycleDispatcher();
    }

    public static SocialManager getInstance() {
        return InstanceHolder.INSTANCE;
    }


    public void init(Context context) {
        // Keeping only the application context avoids holding on to an Activity passed in.
        // WeChatConfig receives the context before its appId is read for the ShareConfig.
        appContext = context.getApplicationContext();
        WeChatConfig.setContext(appContext);
        ShareManager.setConfig(new ShareConfig(WeChatConfig.appId));
    }

    public int getCurrentPlatformType() {
        return currentPlatformType;
    }


    public LifecycleDispatcher getListeners() {
        return listeners;
    }

    /**
     * @param listener 事件回调
     */
    public void addListener(LifecycleListener listener) {
        listeners.addListener(listener);
    }

    public void removeListener(LifecycleListener listener) {
        listeners.removeListener(listener);
    }

    public void clearPlatform(int platformType) {
        PlatformRegistry.removePlatform(platformType);
    }


    /**
     * @param name 平台类型
     * @return 平台实现
     */
    public Platform getPlatform(int name) {
        // The type is recorded even when the registry returns null, for example for an unknown
        // type.
        currentPlatformType = name;
        // Passing null makes PlatformRegistry choose the class from the type alone.
        return PlatformRegistry.getPlatform(name, null);
    }

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * makes that one instance visible to every thread.
     */
    private static class InstanceHolder {
        private static final SocialManager INSTANCE = new SocialManager();
    }

    public Context getContext() {
        return appContext;
    }
}
