/*
 * Single callback, onRefreshing, for objects told that a refresh is under way.
 */
package com.obtara.module.claw.audiofeed.abs;

public interface Refreshable {
    void onRefreshing();
}
