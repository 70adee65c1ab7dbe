/*
 * Callback that receives the loading and empty flags together on each state change it is told
 * about.
 */
package com.obtara.common.service.listener;

public interface StateListener {
    void onStateChanged(boolean loading, boolean empty);
}
