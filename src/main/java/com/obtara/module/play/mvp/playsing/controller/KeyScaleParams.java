/*
 * Carries a list of key scales and an int index as one value object, filled by chained setters
 * that each return the same instance.
 */
package com.obtara.module.play.mvp.playsing.controller;

import com.tortavio.songstudio.melparser.KeyScale;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class KeyScaleParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until setKeyScales is called, and keeps the caller's list reference as given.
     */
    private List<KeyScale> keyScales;
    /**
     * Defaults to 0 when setKeyIndex is never called.
     */
    private int keyIndex;

    public List<KeyScale> getKeyScales() {
        return keyScales;
    }

    public int getKeyIndex() {
        return keyIndex;
    }

    public KeyScaleParams setKeyScales(List<KeyScale> keyScales) {
        this.keyScales = keyScales;
        return this;
    }

    public KeyScaleParams setKeyIndex(int keyIndex) {
        this.keyIndex = keyIndex;
        return this;
    }
}
