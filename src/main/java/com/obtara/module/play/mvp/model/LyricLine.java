/*
 * Holds one lyric line as public fields: its start and end time, text, font size, measured width
 * and height, size limits, row, colour index and the selected, highlighted and scale display
 * state. It has no behaviour beyond two size setters.
 */
package com.obtara.module.play.mvp.model;

import com.obtara.module.play.mvp.playsing.widget.LyricRenderer;

public class LyricLine {

    /**
     * 歌词的开始时间
     */
    public int startTime;
    public int endTime;

    public int fontSize;

    public int height;

    public int width;

    public int maxWidth = LyricRenderer.unhighlightColor;
    public int maxHeight = LyricRenderer.highlightColor;

    /**
     * 当前歌词的文字内容
     */
    public String text;

    public int row;

    public int colorIndex;

    public boolean selected;

    public float scale;

    public boolean highlighted;

    public LyricLine() {
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Fills only start time, end time and text; every other field keeps its default value.
     */
    public LyricLine(int startTime, int endTime, String text, int row) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.text = text;
    }

}
