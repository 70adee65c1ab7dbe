/*
 * Single-method callback that receives an integer channel value when a channel click is reported.
 */
package com.obtara.common.service.share.service;

public interface ChannelClickListener {

    public abstract void onChannelClick(int channel);

}
