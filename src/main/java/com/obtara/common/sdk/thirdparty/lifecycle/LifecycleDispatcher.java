/*
 * Keeps a list of LifecycleListeners and calls each one, in registration order, on start, stop and
 * destroy.
 */
package com.obtara.common.sdk.thirdparty.lifecycle;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes the social delegate screen's lifecycle on to every registered platform.
 */
public class LifecycleDispatcher {

    private final List<LifecycleListener> listeners = new ArrayList<>();

    /**
     * Null and already-registered listeners are ignored, so each listener hears each event once.
     */
    public synchronized void addListener(LifecycleListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(LifecycleListener listener) {
        listeners.remove(listener);
    }

    /**
     * Dispatch iterates a copy taken under the lock, so a listener can add or remove listeners
     * from its callback, and callbacks run without holding the lock.
     */
    private synchronized List<LifecycleListener> snapshot() {
        return new ArrayList<>(listeners);
    }

    public void dispatchStart() {
        for (LifecycleListener l : snapshot()) {
            l.onStart();
        }
    }

    public void dispatchStop() {
        for (LifecycleListener l : snapshot()) {
            l.onStop();
        }
    }

    public void dispatchDestroy() {
        for (LifecycleListener l : snapshot()) {
            l.onDestroy();
        }
    }
}
