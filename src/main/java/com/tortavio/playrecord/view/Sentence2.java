/*
 * Mutable holder for a sentence's text, time span, words and highlight flag, which starts unset.
 */
package com.tortavio.playrecord.view;

import java.util.List;

public class Sentence2 {
    public String text;
    public int startTime;
    public int endTime;
    public List<Word> words;
    public boolean highlighted = false;

}
