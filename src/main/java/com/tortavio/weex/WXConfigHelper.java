/*
 * Holds one process-wide registry that maps the names Weex pages use to module classes, filled by
 * initWeex with four built-in modules. It also holds a shared CompositeSubscription for module
 * requests.
 */
package com.tortavio.weex;

import android.app.Application;

import com.taobao.weex.common.WXModule;
import com.tortavio.weex.module.WXEventBusModule;
import com.tortavio.weex.module.WXRequestModule;
import com.tortavio.weex.module.WXUserModule;
import com.tortavio.weex.module.WxActionSheetModule;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.subscriptions.CompositeSubscription;

/**
 * Weex set-up of the app: the native modules the pages may call, by the name the pages use, and the
 * requests the modules have running.
 */
public final class WXConfigHelper {
    private static final WXConfigHelper INSTANCE = new WXConfigHelper();
    /**
     * A concurrent map, so lookups from other threads see registrations. Registering an existing
     * name replaces its class, and getModule returns null for unknown names.
     */
    private final Map<String, Class<? extends WXModule>> modules = new ConcurrentHashMap<>();
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private Application application;

    public static WXConfigHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Stores the application and registers the built-in modules. Calling it again just re-puts the
     * same four entries.
     */
    public void initWeex(Application application) {
        this.application = application;
        registerModule("eventBus", WXEventBusModule.class);
        registerModule("request", WXRequestModule.class);
        registerModule("user", WXUserModule.class);
        registerModule("actionSheet", WxActionSheetModule.class);
    }

    public void registerModule(String name, Class<? extends WXModule> moduleClass) {
        modules.put(name, moduleClass);
    }

    public Class<? extends WXModule> getModule(String name) {
        return modules.get(name);
    }

    public CompositeSubscription getSubscriptions() {
        return subscriptions;
    }
}
