/*
 * Carries the per-view lyric settings that LyricRenderer reads while measuring and drawing: text
 * sizes, padding, line gap, current playback time, display mode and lock state. A renderer keeps a
 * reference to the instance it was created with, so setter calls made later reach it too, although
 * the renderer caches its fitted text size after the first measurement.
 */
package com.tortavio.playrecord.view;

import android.graphics.drawable.BitmapDrawable;

public class LyricMetaInfo {

    /**
     * NORMAL uses the sizes as given; LARGE makes the renderer multiply the base and maximum text
     * sizes by 1.5, so a base of 40 becomes 60.
     */
    public enum DisplayMode { NORMAL, LARGE }

    private BitmapDrawable background;
    private boolean showCheck = false;
    private int startOffset;
    /**
     * LyricRenderer compares this with a line's first word start and draws a non-current line only
     * if that line has not yet begun.
     */
    private int currentTime = 0;
    private int baseTextSize = 0;
    private int padding = 0;
    private int maxTextSize = 0;
    private VerbatimLrcView.Callback callback;
    private int lineGap = 0;
    private boolean mvDuetInvited = false;
    private boolean showTranslation = false;
    private DisplayMode displayMode = DisplayMode.NORMAL;
    /**
     * Zero means unlocked; any other value stops the renderer from shrinking text to fit the
     * width.
     */
    private int lockState = 0;

    public BitmapDrawable getBackground() { return background; }

    public void setShowCheck(boolean showCheck) { this.showCheck = showCheck; }

    public VerbatimLrcView.Callback getCallback() { return callback; }

    public int getStartOffset() { return startOffset; }

    public int getBaseTextSize() { return baseTextSize; }

    public int getMaxTextSize() { return maxTextSize; }

    public int getCurrentTime() { return currentTime; }

    public int getPadding() { return padding; }

    public int getLineGap() { return lineGap; }

    public boolean isUnlocked() { return lockState == 0; }

    public boolean isMvDuetInvited() { return mvDuetInvited; }

    public boolean isShowCheck() { return showCheck; }

    public boolean isShowTranslation() { return showTranslation; }

    public void setBackground(BitmapDrawable background) { this.background = background; }

    public void setBaseTextSize(int baseTextSize) { this.baseTextSize = baseTextSize; }

    public void setMaxTextSize(int maxTextSize) { this.maxTextSize = maxTextSize; }

    public void setLockState(int v) { this.lockState = v; }

    public void setCurrentTime(int currentTime) { this.currentTime = currentTime; }

    public void setPadding(int padding) { this.padding = padding; }

    public void setLineGap(int lineGap) { this.lineGap = lineGap; }

    public void setStartOffset(int startOffset) { this.startOffset = startOffset; }

    public DisplayMode getDisplayMode() { return displayMode; }

    public void setShowTranslation(boolean showTranslation) { this.showTranslation = showTranslation; }

    public void setMvDuetInvited(boolean v) { this.mvDuetInvited = v; }

    public void setCallback(VerbatimLrcView.Callback callback) { this.callback = callback; }

    public void setDisplayMode(DisplayMode displayMode) { this.displayMode = displayMode; }
}
