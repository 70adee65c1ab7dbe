package com.obtara.common.service.claw.bean;

import java.io.Serializable;

/**
 * One photo of a moment: its URL, the size suffixes for the thumbnails and its real size.
 */
public class MomentPhoto implements Serializable {

    private String url;
    /** Appended to url for the small thumbnail. */
    private String suffix;
    /** Appended to url for the middle-sized picture. */
    private String midSuffix;
    private int realWidth;
    private int realHeight;

    public String getUrl() {
        return url;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getMidSuffix() {
        return midSuffix;
    }

    public int getRealWidth() {
        return realWidth;
    }

    public int getRealHeight() {
        return realHeight;
    }
}
