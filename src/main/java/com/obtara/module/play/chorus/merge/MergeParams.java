/*
 * Holds per-clip merge settings as a mutable bean: timing, volume and fades, transform,
 * layer/track/clip indexes, crop offsets and rectangles, output type and an attached PatchHolder
 * effect. Values are set one at a time through the setters or the two public fields. copy(), which
 * clone() also reaches, builds a new instance carrying every field. Before clone and copy run
 * their own bodies, they ask PatchProxy whether a redirect is supported, and if so they return its
 * result instead.
 */
package com.obtara.module.play.chorus.merge;

import android.graphics.RectF;

import app.patch.base.PatchHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class MergeParams {

    /**
     * Static redirect handle, shared by all instances, that clone and copy pass to PatchProxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public and without accessors, so copy() moves it and zOrder across by direct field access.
     */
    public boolean enabled = false;
    public int zOrder = 0;
    private String label = null;
    private boolean reversed = false;
    /**
     * Negative defaults here and below are stored and copied unchanged, and nothing in this class
     * checks or clamps them: -1 for volume, times, fades and alpha, and -2 for the track and clip
     * index.
     */
    private float volume = -1f;
    private long startTime = -1;
    private long endTime = -1;
    private float fadeInDuration = -1;
    private float fadeOutDuration = -1;
    private float alpha = -1;
    /**
     * Identity transform by default: no translation, no rotation and a scale of 1.
     */
    private float translateX = 0f, rotation = 0f, scale = 1f;
    private int layerIndex = 0;
    private int trackIndex = -2;
    private int clipIndex = -2;
    private float cropX = 0, cropY = 0;

    private int outputType = 2001;
    private boolean keepAspectRatio = true;
    /**
     * The two rectangles and the effect are held by reference: each setter stores the object it is
     * given, and each getter hands back that same object.
     */
    private RectF previewRect;
    private RectF cropRect;
    private PatchHolder effect;

    public MergeParams() {
    }

    public void setCropRect(RectF cropRect) {
        this.cropRect = cropRect;
    }

    public void setPreviewRect(RectF previewRect) {
        this.previewRect = previewRect;
    }

    public void setCropX(float cropX) {
        this.cropX = cropX;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19298,
                new Class[0], Object.class);
        if (result.isSupported) {
            return result.result;
        }

        return copy();
    }

    public int getOutputType() {
        return outputType;
    }

    public void setCropY(float cropY) {
        this.cropY = cropY;
    }

    public RectF getCropRect() {
        return cropRect;
    }

    public RectF getPreviewRect() {
        return previewRect;
    }

    public float getCropX() {
        return cropX;
    }

    public int getLayerIndex() {
        return layerIndex;
    }

    public float getAlpha() {
        return alpha;
    }

    public int getTrackIndex() {
        return trackIndex;
    }

    public int getClipIndex() {
        return clipIndex;
    }

    public float getCropY() {
        return cropY;
    }

    public float getRotation() {
        return rotation;
    }

    public float getVolume() {
        return volume;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public PatchHolder getEffect() {
        return effect;
    }

    public float getTranslateX() {
        return translateX;
    }

    public float getScale() {
        return scale;
    }

    public boolean isKeepAspectRatio() {
        return keepAspectRatio;
    }

    public void setOutputType(int outputType) {
        this.outputType = outputType;
    }

    public void setKeepAspectRatio(boolean keepAspectRatio) {
        this.keepAspectRatio = keepAspectRatio;
    }

    public void setTrackIndex(int trackIndex) {
        this.trackIndex = trackIndex;
    }

    /**
     * Builds a new instance and transfers every field, mostly through the getter/setter pairs.
     * Primitives are copied by value and the label String is shared, which is fine because Strings
     * are immutable. previewRect, cropRect and effect end up as the same objects in both
     * instances, so a change to a RectF through one is seen by the other. Example: a source with
     * cropRect r and scale 2 yields a copy whose getCropRect() == r and getScale() == 2.
     */
    public MergeParams copy() {
        // When a redirect is supported, its result replaces the field-by-field copy below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19297,
                new Class[0], MergeParams.class);
        if (result.isSupported) {
            return (MergeParams) result.result;
        }

        MergeParams newParams = new MergeParams();
        newParams.enabled = enabled;
        newParams.zOrder = zOrder;
        newParams.setLabel(getLabel());
        newParams.setReversed(isReversed());
        newParams.setVolume(getVolume());
        newParams.setStartTime(getStartTime());
        newParams.setEndTime(getEndTime());
        newParams.setFadeInDuration(getFadeInDuration());
        newParams.setAlpha(getAlpha());
        newParams.setFadeOutDuration(getFadeOutDuration());
        newParams.setTranslateX(getTranslateX());
        newParams.setRotation(getRotation());
        newParams.setScale(getScale());
        newParams.setLayerIndex(getLayerIndex());
        newParams.setTrackIndex(getTrackIndex());
        newParams.setClipIndex(getClipIndex());
        newParams.setOutputType(getOutputType());
        newParams.setKeepAspectRatio(isKeepAspectRatio());
        // Reference copies: both instances point at the same RectF and PatchHolder objects.
        newParams.setPreviewRect(getPreviewRect());
        newParams.setCropRect(getCropRect());
        newParams.setCropX(getCropX());
        newParams.setCropY(getCropY());
        newParams.setEffect(getEffect());
        return newParams;
    }

    public void setClipIndex(int clipIndex) {
        this.clipIndex = clipIndex;
    }

    public boolean isReversed() {
        return reversed;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setTranslateX(float translateX) {
        this.translateX = translateX;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getFadeInDuration() {
        return fadeInDuration;
    }

    public void setLayerIndex(int layerIndex) {
        this.layerIndex = layerIndex;
    }

    public String getLabel() {
        return label;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setFadeInDuration(float fadeInDuration) {
        this.fadeInDuration = fadeInDuration;
    }

    public float getFadeOutDuration() {
        return fadeOutDuration;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setFadeOutDuration(float fadeOutDuration) {
        this.fadeOutDuration = fadeOutDuration;
    }

    public void setReversed(boolean isReversed) {
        this.reversed = isReversed;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEffect(PatchHolder effect) {
        this.effect = effect;
    }
}
