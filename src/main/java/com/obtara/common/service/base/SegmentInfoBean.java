/*
 * Names a work segment and its start and end bounds. The bounds are strings rather than numbers,
 * so any caller that compares or seeks must parse them and handle null or non-numeric text itself.
 */
package com.obtara.common.service.base;

import java.io.Serializable;

/**
 * 作品片段信息
 */

public class SegmentInfoBean implements Serializable {
    private static final long serialVersionUID = -4044519756694599853L;
    private String endIndex;

    private String segmentName;

    private String startIndex;

    public String getEndIndex() {
        return endIndex;
    }

    public String getSegmentName() {
        return segmentName;
    }

    public String getStartIndex() {
        return startIndex;
    }

    public void setEndIndex(String endIndex) {
        this.endIndex = endIndex;
    }

    public void setSegmentName(String segmentName) {
        this.segmentName = segmentName;
    }

    public void setStartIndex(String startIndex) {
        this.startIndex = startIndex;
    }
}
