/*
 * Single point for AndroidEventBus calls. Each method forwards to EventBus.getDefault() only when
 * LibraryChecker reports the library present and does nothing otherwise, so callers need no check
 * of their own.
 */
package com.jess.arms.integration;

import com.jess.arms.base.LibraryChecker;

import org.simple.eventbus.EventBus;

/**
 * The app's event bus (AndroidEventBus); does nothing when that library is absent.
 */
public final class EventBusManager {
    /**
     * Lazily created with double-checked locking; volatile makes the published instance visible to
     * every thread.
     */
    private static volatile EventBusManager sInstance;

    private EventBusManager() {
    }

    public static EventBusManager getInstance() {
        if (sInstance == null) {
            synchronized (EventBusManager.class) {
                if (sInstance == null) {
                    sInstance = new EventBusManager();
                }
            }
        }
        return sInstance;
    }

    public void register(Object subscriber) {
        if (LibraryChecker.hasSimpleEventBus) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        if (LibraryChecker.hasSimpleEventBus) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public void post(Object event) {
        if (LibraryChecker.hasSimpleEventBus) {
            EventBus.getDefault().post(event);
        }
    }

    public void postSticky(Object event) {
        // The library keeps sticky events for subscribers that register later.
        if (LibraryChecker.hasSimpleEventBus) {
            EventBus.getDefault().postSticky(event);
        }
    }
}
