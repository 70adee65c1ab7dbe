/*
 * Weex global-event module that also relays JavaScript posts to native listeners. post parses the
 * JSON payload into a WxBusEvent and hands its type to each listener held by the WxEventBus
 * singleton. Registration and removal of JavaScript listeners go to the inherited global-event
 * handling.
 */
package com.tortavio.weex.module;

import com.tortavio.weex.listener.BusEventListener;
import com.tortavio.weex.listener.WxBusEvent;
import com.tortavio.weex.listener.WxEventBus;
import com.jess.arms.utils.ArmsUtils;
import com.taobao.weex.WXGlobalEventModule;
import com.taobao.weex.annotation.JSMethod;
import com.obtara.common.sdk.utils.StringUtils;

import java.util.List;

public class WXEventBusModule extends WXGlobalEventModule {

    @JSMethod
    public void post(String event, String envet) {
        // A blank payload returns at once, and no listener is called.
        if (StringUtils.isBlank(envet)) {
           return;
        }
        WxBusEvent wxBusEvent =  ArmsUtils.getGson().fromJson(envet, WxBusEvent.class);
        List<BusEventListener> listeners = WxEventBus.getInstance().getListeners();
        for (BusEventListener listener : listeners) {
            // Null entries in the shared list are skipped rather than called.
            if (null != listener) {
                listener.processEvent(wxBusEvent.getType());
            }
        }

    }

    @JSMethod
    public void registerListener(String entryId, String callbackId) {
        // Exposes the inherited addEventListener to JavaScript under the name registerListener.
        addEventListener(entryId, callbackId);
    }

    /**
     * This two-argument override has no JSMethod annotation; only the single-argument removal
     * below is callable from JavaScript.
     */
    @Override
    public void removeEventListener(String entryId, String callbackId) {
        super.removeEventListener(entryId, callbackId);
    }

    @JSMethod
    @Override
    public void removeEventListener(String entryId) {
        super.removeEventListener(entryId);
    }
}
