/*
 * Keeps a lazily created singleton that holds a stack of Listener objects with no duplicates. Only
 * adding and removing are offered, and no method here reads or notifies the listeners.
 */
package com.tortavio.utils;

import java.util.Stack;

public class ListenerRegistry {
    private static ListenerRegistry instance;
    private Stack<ListenerRegistry.Listener> listeners = new Stack<>();

    /**
     * A marker type with no methods; any implementation can be registered.
     */
    public static interface Listener {}

    public static ListenerRegistry getInstance() {
        if (instance == null) {
            instance = new ListenerRegistry();
        }
        return instance;
    }

    public void addListener(ListenerRegistry.Listener l) {
        // contains compares with equals, so a listener equal to one already stored is not pushed
        // again.
        if(!listeners.contains(l)) {
            listeners.push(l);
        }
    }

    public void removeListener(ListenerRegistry.Listener l) {
        // Removes the first equal entry and does nothing if the listener is absent.
        listeners.remove(l);
    }
}
