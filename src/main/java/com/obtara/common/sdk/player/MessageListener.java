/*
 * Declares one callback that receives a PlayerMessage.
 */
package com.obtara.common.sdk.player;

public interface MessageListener {
    void onMessage(PlayerMessage message);
}
