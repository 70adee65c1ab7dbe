/*
 * Broadcasts Weex page lifecycle changes as global events on the Weex instance a provider holds.
 * Page-in and page-out each send a one-entry immutable map holding the page name. Refresh forwards
 * the caller's map unchanged.
 */
package com.obtara.module.core.component.utils;

import java.util.Collections;
import java.util.Map;

import com.obtara.common.service.weex.WXInstanceProvider;

/**
 * Function : weex页面生命周期状态变化事件广播.
 */

public class WeexPageEvents {

    public static void firePageIn(WXInstanceProvider wxInstanceProvider, String pageName) {
        // With no provider, or a provider with no instance yet, the event is dropped silently.
        if (wxInstanceProvider == null || wxInstanceProvider.getWXSDKInstance() == null) {
            return;
        }
        // 添加进入页面的广播事件
        wxInstanceProvider.getWXSDKInstance().fireGlobalEventCallback("CPS_WEEX_PAGE_IN",
                Collections.<String, Object>singletonMap("pageName", pageName));
    }

    public static void firePageOut(WXInstanceProvider wxInstanceProvider, String pageName) {
        if (wxInstanceProvider == null || wxInstanceProvider.getWXSDKInstance() == null) {
            return;
        }
        // 添加退出页面的广播事件
        wxInstanceProvider.getWXSDKInstance().fireGlobalEventCallback("CPS_WEEX_PAGE_OUT",
                Collections.<String, Object>singletonMap("pageName", pageName));
    }

    /**
     * pageInfo is passed on as given, so its keys are whatever the caller built.
     */
    public static void firePageRefresh(WXInstanceProvider wxInstanceProvider, Map<String, Object> pageInfo) {
        if (wxInstanceProvider == null || wxInstanceProvider.getWXSDKInstance() == null) {
            return;
        }
        // 添加广播事件
        wxInstanceProvider.getWXSDKInstance().fireGlobalEventCallback("CPS_WEEX_PAGE_REFRESH", pageInfo);
    }
}
