/*
 * Receives event type names that WXEventBusModule forwards from JavaScript; that caller ignores
 * the returned boolean.
 */
package com.tortavio.weex.listener;

public interface BusEventListener {

    boolean processEvent(String eventName);

}
