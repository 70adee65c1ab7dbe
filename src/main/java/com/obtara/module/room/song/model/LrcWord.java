package com.obtara.module.room.song.model;

/**
 * One word of a verbatim lyric line: its text and its start and stop time in milliseconds.
 */
public class LrcWord {
    public int start;
    public int stop;
    public String word;

    public LrcWord() {
    }

    public LrcWord(int start, int stop, String word, int unused) {
        this.start = start;
        this.stop = stop;
        this.word = word;
    }
}
