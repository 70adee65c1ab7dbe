/*
 * Holds one chord laid out against the lyrics: the chord (scale), the word it lands on if any, a
 * character offset into its line, the lyric line index, a display colour and a time span.
 * ChordLayoutBuilder creates these and sets their edges and colour, ChordWordAssigner reads the
 * word and colour, and measureChords later stores an x position in charEnd.
 */
package com.obtara.module.play.mvp.model;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.tortavio.songstudio.melparser.KeyScale;
import com.obtara.common.sdk.utils.UiUtils;

public class ChordSegment {
    public int index;
    public KeyScale scale;
    @Nullable
    private LyricLine word;
    /**
     * -1 means no x position yet; measureChords fills it only while it is still -1.
     */
    private int charEnd = -1;
    public int charStart;

    /**
     * Left and right edges are times, set by layoutScales to the midpoints toward the neighbouring
     * chords.
     */
    private int leftEdge;
    private int rightEdge;

    public static final int CHORD_PADDING = UiUtils.dpToPx(15);
    @ColorInt
    private int color;

    public int lineIndex;
    public boolean highlighted = false;

    /**
     * 是否为上一句和下一句的分割处
     */
    private boolean terminal;

    public ChordSegment(int index, KeyScale scale, LyricLine word, int charStart, int charEnd, int lineIndex) {
        this.index = index;
        this.scale = scale;
        this.word = word;
        this.charStart = charStart;
        this.lineIndex = lineIndex;
    }

    public void setLeftEdge(int leftEdge) {
        this.leftEdge = leftEdge;
    }

    public int getCharEnd() {
        return charEnd;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setRightEdge(int rightEdge) {
        this.rightEdge = rightEdge;
    }

    @Nullable
    public LyricLine getWord() {
        return word;
    }

    public boolean isTerminal() {
        return terminal;
    }

    public int getLeftEdge() {
        return leftEdge;
    }

    public void setCharEnd(int charEnd) {
        this.charEnd = charEnd;
    }

    public int getColor() {
        return color;
    }

    public int getRightEdge() {
        return rightEdge;
    }

    public void setTerminal(boolean terminal) {
        this.terminal = terminal;
    }
}
