package com.taobao.weex;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Weex SDK's page instance (Weex renders JS pages; its engine is not served here).
 * It carries the page's context and records the global events its modules fire, so the app's
 * modules and components can run without the JS engine.
 */
public class WXSDKInstance {
    private final Context context;
    private final List<Object[]> firedEvents = new ArrayList<>();

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** Sends an event to the page's JS listeners; here the event is kept for the page host to read. */
    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        firedEvents.add(new Object[]{eventName, params});
    }

    public List<Object[]> getFiredEvents() {
        return firedEvents;
    }

    private final Map<String, List<String>> eventCallbacks = new java.util.HashMap<>();

    /** Registers a JS callback (by id) for a global event of this page. */
    public void addEventListener(String eventName, String callbackId) {
        List<String> ids = eventCallbacks.get(eventName);
        if (ids == null) {
            ids = new ArrayList<>();
            eventCallbacks.put(eventName, ids);
        }
        ids.add(callbackId);
    }

    public void removeEventListener(String eventName, String callbackId) {
        List<String> ids = eventCallbacks.get(eventName);
        if (ids != null) {
            ids.remove(callbackId);
        }
    }

    public void removeEventListener(String eventName) {
        eventCallbacks.remove(eventName);
    }

    /** The JS callback ids registered for the event. */
    public List<String> getEventCallbacks(String eventName) {
        List<String> ids = eventCallbacks.get(eventName);
        return ids == null ? new ArrayList<String>() : ids;
    }

    /** The page's root component; no JS page is rendered here, so there is none. */
    public com.taobao.weex.ui.component.WXComponent getRootComponent() {
        return null;
    }

    /** Sends a DOM event to a component of the page; kept like the global events. */
    public void fireEvent(String elementRef, String type) {
        firedEvents.add(new Object[]{type, elementRef});
    }
}
