/*
 * Holds one shared, lazily created list of EventListener objects that callers register, remove and
 * read through getListeners. Registration skips duplicates by equals, and the list has no
 * synchronization.
 */
package com.tortavio.weex.listener;

import java.util.ArrayList;
import java.util.List;

public class EventBus2 {

    public static class SingletonHolder {
        private static EventBus2 INSTANCE = new EventBus2();
    }

    private List<EventListener> listeners;

    public void addListener(EventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(EventListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    private EventBus2() {
        listeners = new ArrayList<>();
    }

    public static EventBus2 getInstance() {
        return EventBus2.SingletonHolder.INSTANCE;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<EventListener> getListeners() {
        return listeners;
    }
}
