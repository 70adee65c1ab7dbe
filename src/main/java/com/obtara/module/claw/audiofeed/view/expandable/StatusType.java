package com.obtara.module.claw.audiofeed.view.expandable;

/**
 * The two display states: expanded or collapsed.
 */
public enum StatusType {
    STATUS_EXPAND, //expanded status
    STATUS_CONTRACT //contracted status
}
