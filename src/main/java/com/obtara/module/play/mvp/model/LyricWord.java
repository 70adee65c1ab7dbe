/*
 * Holds one word of a word-by-word lyric line: its text with start and end times, kept in public
 * fields.
 */
package com.obtara.module.play.mvp.model;

// 逐字歌词
public class LyricWord {
    public LyricWord() {
    }

    public LyricWord(int startTime, int endTime, String text, int flag) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.text = text;
    }

    public int startTime;
    public int endTime;
    public String text;
}
