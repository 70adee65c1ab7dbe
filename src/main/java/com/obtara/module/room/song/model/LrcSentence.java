/*
 * Plain mutable record of one lyric line: its full text, start and stop values, and word list.
 */
package com.obtara.module.room.song.model;

import java.util.List;

public class LrcSentence {
    public String fulltxt;
    public int start;
    public int stop;
    public List<LrcWord> words;

    // 作为非真实句子，用于占位歌词
    public boolean fakeFlag;


    public LrcSentence() {
        fakeFlag = false;
    }
}
