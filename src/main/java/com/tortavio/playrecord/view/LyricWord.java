/*
 * One timed lyric word with its text and start and end times; the four-argument constructor drops
 * its last argument.
 */
package com.tortavio.playrecord.view;

public class LyricWord {
    public String text;
    public int endTime;
    public int startTime;

    public LyricWord() {}

    public LyricWord(int start, int end, String txt, int unused) {
        this.startTime = start;
        this.endTime = end;
        this.text = txt;
    }
}
