/*
 * Pairs a VideoEffectBean with an index; equality and hash follow the effect alone.
 */
package com.obtara.module.play.bean;

import java.util.Objects;

/**
 * 包含index对象
 */
public class VideoEffectItem {
    public VideoEffectBean effect;
    /**
     * index takes no part in equals or hashCode, so the same effect at positions 0 and 5 gives
     * equal items.
     */
    public int index;
    public VideoEffectItem(VideoEffectBean effect, int index) {
        this.effect = effect;
        this.index = index;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || VideoEffectItem.class != o.getClass()) {
            return false;
        }
        VideoEffectItem that = (VideoEffectItem) o;
        // An item whose effect is null equals only itself, because the same-reference check above
        // returns first.
        if (this.effect == null) {
            return false;
        }
        return this.effect.equals(that.effect);
    }

    @Override
    public int hashCode() {
        return Objects.hash(effect);
    }
}
