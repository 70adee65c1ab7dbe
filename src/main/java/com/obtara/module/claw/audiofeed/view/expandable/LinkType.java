package com.obtara.module.claw.audiofeed.view.expandable;

public enum LinkType {

    LINK_TYPE, //link type
    MENTION_TYPE, //mention type--@somebody
    SELF //user self defined pattern
}
