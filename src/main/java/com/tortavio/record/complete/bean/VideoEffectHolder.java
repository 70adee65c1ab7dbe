/*
 * Pairs a video effect with the position it occupies; equality and hashing go through the wrapped
 * effect, so holders at different indexes with equal effects compare equal.
 */
package com.tortavio.record.complete.bean;

import java.util.Objects;

public class VideoEffectHolder {

    public VideoEffectBean effect;

    /**
     * 第几条
     */
    public int index;

    public VideoEffectHolder(VideoEffectBean effect, int index) {
        this.effect = effect;
        this.index = index;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || VideoEffectHolder.class != o.getClass()) return false;
        // A holder with no effect is equal only to itself, which the identity check above handles.
        if (this.effect == null)  return false;
        VideoEffectHolder holder = (VideoEffectHolder) o;
        return effect.equals(holder.effect);
    }

    @Override
    public int hashCode() {
        return Objects.hash(effect);
    }

}
