/*
 * Mutable holder for one word's text and its start and end times.
 */
package com.tortavio.playrecord.view;

public class Word {
    public int startTime;
    public int endTime;
    public String text;

    /**
     * Leaves both times at zero and the text null.
     */
    public Word() {}

    public Word(int startTime, int endTime, String text, int transTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.text = text;
    }
}
