/*
 * Marker interface with no methods; implementing it adds no behaviour.
 */
package com.obtara.module.im.message.controller;

public interface MessageListener {
}
