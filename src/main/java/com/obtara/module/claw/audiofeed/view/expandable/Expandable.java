/*
 * Lets a view's state be set and read as a StatusType.
 */
package com.obtara.module.claw.audiofeed.view.expandable;

public interface Expandable {
    void setStatus(StatusType status);
    StatusType getStatus();
}
