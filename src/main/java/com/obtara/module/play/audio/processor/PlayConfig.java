/*
 * Mutable holder for one play item's settings: timing (start and end, offset, fades, duration,
 * speed, looping), audio level and balance, track indices, source and target rectangles with
 * offsets, and a filter. Fields start at fixed defaults and are read and written through plain
 * accessors, except keepOriginal and layer, which are public. clone builds a new instance and
 * copies every field through the setters.
 */
package com.obtara.module.play.audio.processor;

import android.graphics.RectF;

import app.effect.filter.FilterConfig;

public class PlayConfig {

    /**
     * Public and set directly, unlike the other fields; clone still copies both.
     */
    public boolean keepOriginal = false;
    public int layer = 0;
    /**
     * Default format code is 2001 until setFormat changes it.
     */
    private int format = 2001;
    private boolean enabled = true;
    private String title = null;
    /**
     * Timing and fade values default to -1, distinct from any zero a caller sets.
     */
    private float timeOffset = -1f;
    private boolean looping = false;
    /**
     * Both default to -1 and are longs, while the fade and duration values are floats.
     */
    private long startMs = -1, endMs = -1;
    private float fadeIn = -1f, fadeOut = -1f, duration = -1f;
    private float gain = 0.0f;
    private float balance = 0.0f;
    private float speed = 1.0f;
    private int mode = 0;
    /**
     * Both track indices default to -2 rather than 0 or -1, so an untouched config is
     * distinguishable from one set to a real index.
     */
    private int trackIndex = -2;
    private int audioTrackIndex = -2;
    /**
     * Null until set; the getters return this same object, not a copy.
     */
    private RectF targetRect;
    private RectF sourceRect;
    private float offsetX = 0f;
    private float offsetY = 0f;
    /**
     * Null until setFilter is called.
     */
    private FilterConfig filter;

    public void setTargetRect(RectF targetRect) {
        this.targetRect = targetRect;
    }

    public void setSourceRect(RectF sourceRect) {
        this.sourceRect = sourceRect;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public int getFormat() {
        return format;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public RectF getTargetRect() {
        return targetRect;
    }

    public RectF getSourceRect() {
        return sourceRect;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public int getMode() {
        return mode;
    }

    public float getDuration() {
        return duration;
    }

    public int getTrackIndex() {
        return trackIndex;
    }

    public int getAudioTrackIndex() {
        return audioTrackIndex;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public float getGain() {
        return gain;
    }

    public float getTimeOffset() {
        return timeOffset;
    }

    public long getStartMs() {
        return startMs;
    }

    public long getEndMs() {
        return endMs;
    }

    public FilterConfig getFilter() {
        return filter;
    }

    public float getBalance() {
        return balance;
    }

    public float getSpeed() {
        return speed;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTrackIndex(int trackIndex) {
        this.trackIndex = trackIndex;
    }

    /**
     * Overrides Object.clone without calling super.clone, so no Cloneable check applies; any field
     * added to the class must also be copied here.
     */
    @Override
    public PlayConfig clone() {
        PlayConfig result = new PlayConfig();
        // Copies the public fields directly, since they have no accessors.
        result.keepOriginal = keepOriginal;
        result.layer = layer;
        result.setTitle(getTitle());
        result.setLooping(isLooping());
        result.setTimeOffset(getTimeOffset());
        result.setStartMs(getStartMs());
        result.setEndMs(getEndMs());
        result.setFadeIn(getFadeIn());
        result.setDuration(getDuration());
        result.setFadeOut(getFadeOut());
        result.setBalance(getBalance());
        result.setGain(getGain());
        result.setSpeed(getSpeed());
        result.setMode(getMode());
        result.setTrackIndex(getTrackIndex());
        result.setAudioTrackIndex(getAudioTrackIndex());
        result.setFormat(getFormat());
        result.setEnabled(isEnabled());
        // The rectangles and filter are copied as references, so mutating a RectF or the
        // FilterConfig through one copy changes it for the other as well.
        result.setSourceRect(getSourceRect());
        result.setTargetRect(getTargetRect());
        result.setOffsetX(getOffsetX());
        result.setOffsetY(getOffsetY());
        // Numbers, strings and booleans are independent after cloning; only the object fields are
        // shared.
        result.setFilter(getFilter());

        return result;
    }

    public void setAudioTrackIndex(int audioTrackIndex) {
        this.audioTrackIndex = audioTrackIndex;
    }

    public boolean isLooping() {
        return looping;
    }

    public void setGain(float gain) {
        this.gain = gain;
    }

    public void setTimeOffset(float timeOffset) {
        this.timeOffset = timeOffset;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getFadeIn() {
        return fadeIn;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getTitle() {
        return title;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public void setFadeIn(float fadeIn) {
        this.fadeIn = fadeIn;
    }

    public float getFadeOut() {
        return fadeOut;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFadeOut(float fadeOut) {
        this.fadeOut = fadeOut;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setEndMs(long endMs) {
        this.endMs = endMs;
    }

    public void setStartMs(long startMs) {
        this.startMs = startMs;
    }

    public void setFilter(FilterConfig filter) {
        this.filter = filter;
    }
}
