/*
 * Callback with one no-argument method, onRefreshing, for refresh events.
 */
package com.obtara.module.claw.audiofeed.abs;

/**
 * <p>Description :RefreshListener
 */
public interface RefreshListener {

    public void onRefreshing();
}
