/*
 * A lyric line: its timed words, full text, start and end times, and a highlight flag that starts
 * false.
 */
package com.tortavio.playrecord.view;

import java.util.List;

public class LyricSentence {
    public List<LyricWord> words;
    public String text;
    public boolean highlighted;
    public int startTime;
    public int endTime;

    public LyricSentence() {
        this.highlighted = false;
    }
}
