/*
 * Pairs a RoundRectSpan with its KeyScale, a start and an end position and a line index. The
 * constructor sets all five public fields, and they stay writable afterwards.
 */
package com.obtara.module.play.mvp.playsing.model;

import com.tortavio.songstudio.melparser.KeyScale;
import com.obtara.module.play.mvp.playsing.widget.RoundRectSpan;

/**
 * 音程的一些相关信息的实例
 */

public class ScaleConfigInfo {

    public RoundRectSpan widget;

    public KeyScale keyScale;

    public int startPos;

    public int endPos;

    public int lineIndex;

    public ScaleConfigInfo(RoundRectSpan widget, KeyScale keyScale, int startPos, int endPos, int lineIndex) {
        this.widget = widget;
        this.keyScale = keyScale;
        this.startPos = startPos;
        this.endPos = endPos;
        this.lineIndex = lineIndex;

    }

}
