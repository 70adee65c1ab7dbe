/*
 * Holds the key-scale list and integer key offset used when changing key; each setter returns this
 * so calls can be chained, and the fields stay null and 0 until set.
 */
package com.obtara.module.play.mvp.playsing.controller;

import com.tortavio.songstudio.melparser.KeyScale;

import java.util.List;

/**
 * 调整调号时用到的 值
 */
public class KeyScaleConfig {
    private List<KeyScale> keyScales;
    private int keyOffset;

    public KeyScaleConfig() {
    }

    public List<KeyScale> getKeyScales() {
        return keyScales;
    }

    public int getKeyOffset() {
        return keyOffset;
    }

    public KeyScaleConfig setKeyScales(List<KeyScale> keyScales) {
        this.keyScales = keyScales;
        return this;
    }

    public KeyScaleConfig setKeyOffset(int keyOffset) {
        this.keyOffset = keyOffset;
        return this;
    }
}
