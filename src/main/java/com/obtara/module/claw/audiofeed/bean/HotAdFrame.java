package com.obtara.module.claw.audiofeed.bean;

import java.io.Serializable;

/**
 * Size of a feed ad's frame: the card's height follows width / height.
 */
public class HotAdFrame implements Serializable {
    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
