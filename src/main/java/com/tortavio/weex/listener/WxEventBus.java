/*
 * Process-wide singleton that keeps an ordered list of bus listeners for WXEventBusModule to
 * iterate. The static Holder class creates the instance the first time getInstance is called.
 */
package com.tortavio.weex.listener;

import java.util.ArrayList;
import java.util.List;

public class WxEventBus {

    private List<BusEventListener> listeners = new ArrayList<>();

    public void addListener(BusEventListener listener) {
        // The contains check keeps each listener at most once, so repeated registration does not
        // cause duplicate deliveries.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(BusEventListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    private WxEventBus() {

    }

    public static WxEventBus getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static WxEventBus INSTANCE = new WxEventBus();
    }

    /**
     * Returns the live list, not a copy, so callers see later additions and removals.
     */
    public List<BusEventListener> getListeners() {
        return listeners;
    }
}
