/*
 * Callback contract for EventBus2 listeners, taking a message and returning a boolean.
 */
package com.tortavio.weex.listener;

public interface EventListener {
    boolean processEvent(String message);
}
