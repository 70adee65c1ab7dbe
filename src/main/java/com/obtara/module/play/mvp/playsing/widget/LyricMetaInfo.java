/*
 * Holds lyric display settings: text colour and size, line spacing, sing start time, a countdown
 * drawable, a scrolling mode and a line limit that a temporary value can override. sPointTime and
 * sPointCount are static, so changing them affects every instance.
 */
package com.obtara.module.play.mvp.playsing.widget;

import android.graphics.drawable.BitmapDrawable;

import java.io.Serializable;

public class LyricMetaInfo implements Serializable {
    /**
     * 歌词滑动模式
     * 1: 逐字模式
     */
    private int mode = 0;

    public static int sPointTime = 500;
    public static int sPointCount = 4;

    private BitmapDrawable mCountDownDrawable;
    private int mTextColor;
    private int textSize;
    private int lineSpace;
    private int startSingTime;
    private int maxLines;
    private int tmpMaxLines = -1;

    public BitmapDrawable getCountDownDrawable() {
        return mCountDownDrawable;
    }

    public int getLineSpace() {
        return lineSpace;
    }

    /**
     * A limit set through setTmpMaxLines wins until resetTmpMaxLines restores -1, the no-override
     * marker, so passing -1 as the temporary value falls back to maxLines.
     */
    public int getMaxLines() {
        if (tmpMaxLines != -1) {
            return tmpMaxLines;
        }
        return maxLines;
    }

    public void setTmpMaxLines(int tmpMaxLines) {
        this.tmpMaxLines = tmpMaxLines;
    }

    public void resetTmpMaxLines() {
        this.tmpMaxLines = -1;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getStartSingTime() {
        return startSingTime;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setCountDownDrawable(BitmapDrawable countDownDrawable) {
        this.mCountDownDrawable = countDownDrawable;
    }

    public void setLineSpace(int lineSpace) {
        this.lineSpace = lineSpace;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public void setStartSingTime(int startSingTime) {
        this.startSingTime = startSingTime;
    }

    public void setTextColor(int textColor) {
        this.mTextColor = textColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * Mode 1 is word-by-word scrolling; any other value, including the default 0, is not.
     */
    public boolean isEachWordMode() {
        return this.mode == 1;
    }
}
