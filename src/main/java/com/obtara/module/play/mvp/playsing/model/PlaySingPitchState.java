/*
 * Mutable holder pairing a drawn rounded-rect span with its key scale, an index range and a level,
 * all set once by the constructor.
 */
package com.obtara.module.play.mvp.playsing.model;

import com.tortavio.songstudio.melparser.KeyScale;
import com.obtara.module.play.mvp.playsing.widget.RoundRectSpan;

public class PlaySingPitchState {
    /**
     * All fields are public and non-final, so callers may change them after construction.
     */
    public RoundRectSpan keyView;
    public KeyScale keyScale;
    public int beginIndex;
    public int endIndex;
    public int level;

    public PlaySingPitchState(RoundRectSpan keyView, KeyScale keyScale, int beginIndex, int endIndex, int level) {
        this.keyView = keyView;
        this.keyScale = keyScale;
        this.beginIndex = beginIndex;
        this.endIndex = endIndex;
        this.level = level;
    }
}
