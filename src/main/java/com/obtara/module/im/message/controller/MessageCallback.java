/*
 * Empty interface: implementing it requires no methods and adds no behaviour.
 */
package com.obtara.module.im.message.controller;

public interface MessageCallback {
}
