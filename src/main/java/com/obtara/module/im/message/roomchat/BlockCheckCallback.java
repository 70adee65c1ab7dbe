/*
 * Receives one int result through isBlockedOrNotResult.
 */
package com.obtara.module.im.message.roomchat;

public interface BlockCheckCallback {
    void isBlockedOrNotResult(int result);
}
