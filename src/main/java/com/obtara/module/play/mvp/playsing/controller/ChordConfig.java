/*
 * Mutable holder pairing a list of KeyScale chords with an int offset; both setters return this,
 * so calls can be chained.
 */
package com.obtara.module.play.mvp.playsing.controller;

import com.tortavio.songstudio.melparser.KeyScale;

import java.util.List;

/**
 * 和弦对象
 */
public class ChordConfig {
    private List<KeyScale> chords;
    private int offset;

    public ChordConfig setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public ChordConfig setChords(List<KeyScale> chords) {
        this.chords = chords;
        return this;
    }


    public List<KeyScale> getChords() {
        return chords;
    }

    public int getOffset() {
        return offset;
    }
}
