/*
 * Pairs an expression-span view with its key scale, the line index it belongs to, and the tick
 * range it covers, all stored as public mutable fields.
 */
package com.obtara.module.play.mvp.playsing.model;

import com.tortavio.songstudio.melparser.KeyScale;
import com.obtara.module.play.mvp.playsing.widget.BaseExpressionSpan;

public class PitchScaleInfo {

    public BaseExpressionSpan view;
    public KeyScale keyScale;
    public int lineIndex;
    /**
     * The constructor does not check that startTick precedes endTick.
     */
    public int startTick;
    public int endTick;

    public PitchScaleInfo(BaseExpressionSpan view, KeyScale keyScale, int lineIndex, int startTick, int endTick) {
        this.view = view;
        this.keyScale = keyScale;
        this.lineIndex = lineIndex;
        this.startTick = startTick;
        this.endTick = endTick;
    }
}
