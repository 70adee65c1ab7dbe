/*
 * Serializable holder for a trim selection: an enable flag, a start and end index, and a start and
 * end time in milliseconds. setIndex and setTime replace both ends of a pair at once, while the
 * two single-index setters change one end only. Nothing checks that start comes before end.
 */
package com.obtara.module.play.complete.tortavio.model;

import java.io.Serializable;

public class TrimInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private boolean mEnable;
    /**
     * Both indexes start at -1 to mark that no index has been set, while the times default to 0.
     */
    private int mStartIndex = -1, mEndIndex = -1;
    private long mStartMillsTime, mEndMillsTime;

    public int getEndIndex() {
        return mEndIndex;
    }

    public long getEndMillsTime() {
        return mEndMillsTime;
    }

    public int getStartIndex() {
        return mStartIndex;
    }

    public long getStartMillsTime() {
        return mStartMillsTime;
    }

    public boolean isEnable() {
        return mEnable;
    }

    public void setEnable(boolean enable) {
        this.mEnable = enable;
    }

    public void setIndex(int start, int end) {
        this.mStartIndex = start;
        this.mEndIndex = end;
    }

    public void setTime(long start, long end) {
        this.mStartMillsTime = start;
        this.mEndMillsTime = end;
    }

    public void setmEndIndex(int mEndIndex) {
        this.mEndIndex = mEndIndex;
    }

    public void setmStartIndex(int mStartIndex) {
        this.mStartIndex = mStartIndex;
    }
}
