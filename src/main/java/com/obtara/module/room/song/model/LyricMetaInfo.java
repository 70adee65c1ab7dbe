/*
 * Groups the display settings for a lyrics view in one mutable object. It holds the show language,
 * font sizes and line spacing for original and translated lines, a row limit, several mode flags,
 * a countdown drawable and a VerbatimLrcView.LrcDetector. Most fields have a plain getter and
 * setter, and no setter validates its input, so callers must keep the values consistent. Numeric
 * fields stay 0 until set, booleans stay false, and the detector and drawable stay null. The
 * display mode starts as NORMAL and the show mode as Chinese.
 */
package com.obtara.module.room.song.model;

import android.graphics.drawable.BitmapDrawable;

import com.obtara.module.room.song.view.VerbatimLrcView;

public class LyricMetaInfo {

    /**
     * 显示中文模式
     */
    public static final int CHINESE_SHOW_MODE = 0;
    /**
     * 显示英文模式
     */
    public static final int ENGLISH_SHOW_MODE = 1;

    public static final int POINT_TIME = 1000;

    private boolean mIsMvLrc = false;
    private VerbatimLrcView.LrcDetector mLrcDetector;
    private int mStartSingTime = 0;
    private int mOriginalLineSpace = 0;
    private int mTranslationLineSpace = 0;
    private int mOriginalLyricFontSize = 0;
    private int mTranslationLyricFontSize = 0;
    private int mMaxRows;
    private boolean mIsMVDuteInvited = false;
    private boolean mShowTranslationLine = false;
    private boolean isRecordMode = false;
    private boolean isEachWordMode = false;
    private BitmapDrawable mCountDownDrawable;
    private DisplayMode mDisplayMode = DisplayMode.NORMAL;
    private boolean isEditMode = false;
    private int mShowMode = CHINESE_SHOW_MODE;

    public BitmapDrawable getCountDownDrawable() {
        return mCountDownDrawable;
    }

    public DisplayMode getDisplayMode() {
        return mDisplayMode;
    }

    /**
     * The getter name differs from its setter, setLrcDetector, but both read and write
     * mLrcDetector.
     */
    public VerbatimLrcView.LrcDetector getLrcOwnerDetector() {
        return mLrcDetector;
    }

    public int getMaxRows() {
        return mMaxRows;
    }

    public int getOriginalLineSpace() {
        return mOriginalLineSpace;
    }

    public int getOriginalLyricFontSize() {
        return mOriginalLyricFontSize;
    }

    public int getStartSingTime() {
        return mStartSingTime;
    }

    public int getTranslationLineSpace() {
        return mTranslationLineSpace;
    }

    public int getTranslationLyricFontSize() {
        return mTranslationLyricFontSize;
    }

    /**
     * mShowMode has no direct getter, so this method and isEnglish are the only way to read it.
     */
    public boolean isChinese() {
        return mShowMode == CHINESE_SHOW_MODE;
    }

    public boolean isEachWordMode() {
        return isEachWordMode;
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    public boolean isEnglish() {
        return mShowMode == ENGLISH_SHOW_MODE;
    }

    public boolean isMVDuteInvited() {
        return mIsMVDuteInvited;
    }

    public boolean isMvLrc() {
        return mIsMvLrc;
    }

    public boolean isRecordMode() {
        return isRecordMode;
    }

    public boolean isShowTranslationLine() {
        return mShowTranslationLine;
    }

    /**
     * The drawable is stored by reference, so the caller and this object share one instance.
     */
    public void setCountDownDrawable(BitmapDrawable mCountDownDrawable) {
        this.mCountDownDrawable = mCountDownDrawable;
    }

    public void setDisplayMode(DisplayMode mDisplayMode) {
        this.mDisplayMode = mDisplayMode;
    }

    public void setEachWordMode(boolean eachWordMode) {
        // Assigning only when the value differs gives the same result as a direct assignment, with
        // no other effect.
        if (isEachWordMode != eachWordMode) {
            isEachWordMode = eachWordMode;
        }
    }

    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
    }

    public void setLrcDetector(VerbatimLrcView.LrcDetector position) {
        this.mLrcDetector = position;
    }

    public void setMVDuteInvited(boolean MVDuteInvited) {
        mIsMVDuteInvited = MVDuteInvited;
    }

    public void setMaxRows(int maxRows) {
        this.mMaxRows = maxRows;
    }

    public void setMvLrc(boolean mvLrc) {
        mIsMvLrc = mvLrc;
    }

    public void setOriginalLineSpace(int originalLineSpace) {
        this.mOriginalLineSpace = originalLineSpace;
    }

    public void setOriginalLyricFontSize(int originalLyricFontSize) {
        this.mOriginalLyricFontSize = originalLyricFontSize;
    }

    public void setRecordMode(boolean recordMode) {
        isRecordMode = recordMode;
    }

    /**
     * Any int is accepted. Only CHINESE_SHOW_MODE or ENGLISH_SHOW_MODE makes isChinese or
     * isEnglish true, so passing 2 leaves both false.
     */
    public void setShowMode(int showMode) {
        mShowMode = showMode;
    }

    public void setShowTranslationLine(boolean showTranslationLine) {
        mShowTranslationLine = showTranslationLine;
    }

    public void setStartSingTime(int startSingTime) {
        this.mStartSingTime = startSingTime;
    }

    public void setTranslationLineSpace(int translationLineSpace) {
        this.mTranslationLineSpace = translationLineSpace;
    }

    public void setTranslationLyricFontSize(int translationLyricFontSize) {
        this.mTranslationLyricFontSize = translationLyricFontSize;
    }

    /**
     * NORMAL is the default value of mDisplayMode. LARGE can be set only through setDisplayMode.
     */
    public enum DisplayMode {
        NORMAL, LARGE
    }
}
