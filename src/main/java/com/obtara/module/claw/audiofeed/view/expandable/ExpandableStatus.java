/*
 * Lets an object hold and report its expanded or contracted StatusType.
 */
package com.obtara.module.claw.audiofeed.view.expandable;

public interface ExpandableStatus {

    void setStatus(StatusType mStatus);

    StatusType getStatus();
}
