/*
 * Holds a pair of lyric lines for display and rebuilds each line's words so that every Word
 * carries one character with its own time slice. From Sentence2 input, each multi-character word's
 * span is split evenly across its characters; the passed lines are modified in place, and a copy
 * of the first line keeps the original words. From Sentence input, each line's text is split
 * evenly across its whole from-to span. The pair's start and end times come from the first line's
 * first and last character words.
 */
package com.tortavio.playrecord.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class LyricLinePair {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Sentence2 firstLine;
    /**
     * Only the Sentence2 constructor sets this; after the Sentence constructor it stays null.
     */
    private Sentence2 firstLineCopy;
    private Sentence2 secondLine;

    public LyricLinePair(Sentence2 firstLine, Sentence2 secondLine) {
        if (firstLine != null) {
            firstLineCopy = new Sentence2();
            // The word list is copied before splitting replaces firstLine.words, so the copy keeps
            // whole-word timing; the Word objects themselves are shared with the original.
            firstLineCopy.words = new ArrayList<>(firstLine.words);
            firstLineCopy.text = firstLine.text;
            firstLineCopy.highlighted = firstLine.highlighted;
            firstLineCopy.startTime = firstLine.startTime;
            firstLineCopy.endTime = firstLine.endTime;
            firstLine.words = splitWordChars(firstLine);
        }
        if (secondLine != null) {
            secondLine.words = splitWordChars(secondLine);
        }

        this.firstLine = firstLine;
        this.secondLine = secondLine;
    }

    public int getEndTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,1125,new Class[0],int.class);
        if(result.isSupported){
            return (Integer) result.result;
        }
        // Returns 0 when there is no first line or its words are empty, which happens when every
        // word had empty text.
        if (firstLine == null || firstLine.words.isEmpty()) {
            return 0;
        }
        return firstLine.words.get(firstLine.words.size() - 1).endTime;
    }

    public int getStartTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,1124,new Class[0],int.class);
        if(result.isSupported){
            return (Integer) result.result;
        }
        if (firstLine == null || firstLine.words.isEmpty()) {
            return 0;
        }
        return firstLine.words.get(0).startTime;
    }


    public Sentence2 getFirstLine() {
        return firstLine;
    }

    public Sentence2 getFirstLineCopy() {
        return firstLineCopy;
    }

    public Sentence2 getSecondLine() {
        return secondLine;
    }

    private static List<Word> splitSentenceChars(Sentence sentence) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sentence},null,changeQuickRedirect,true,1126,new Class[]{Sentence.class},List.class);
        if(proxyResult.isSupported){
            return (List<Word>) proxyResult.result;
        }
        List<Word> result = new ArrayList<Word>();
        String line = sentence.getContent();
        // d is the line duration divided by the character count, truncated. The last character
        // ends at the line's end to absorb the remainder: 1000 to 2000 ms with 3 characters gives
        // 1000–1333, 1333–1666 and 1666–2000. Empty text gives an empty list.
        int d = 0;
        int time = (int) sentence.getFromTime();
        if (line.length() > 0) {
            d = ((int) sentence.getToTime() - (int) sentence.getFromTime()) / line.length();
        }
        int i = 0;
        while (i < line.length()) {
            Word word = new Word();
            word.text = line.substring(i, i+1);
            word.startTime = time;
            if (i == line.length() - 1) {
                word.endTime = (int) sentence.getToTime();
            } else {
                word.endTime = time + d;
            }
            time = time + d;
            result.add(word);
            i += 1;
        }
        return result;
    }

    /**
     * Builds new Sentence2 objects, truncating times to int, and leaves the Sentence inputs
     * unchanged.
     */
    public LyricLinePair(Sentence firstLine, Sentence secondLine) {
        if (firstLine != null) {
            Sentence2 firstSen = new Sentence2();
            firstSen.text = firstLine.getContent();
            firstSen.startTime = (int) firstLine.getFromTime();
            firstSen.endTime = (int) firstLine.getToTime();
            firstSen.words = splitSentenceChars(firstLine);
            this.firstLine = firstSen;
        }
        if (secondLine != null) {
            Sentence2 secondSen = new Sentence2();
            secondSen.text = secondLine.getContent();
            secondSen.startTime = (int) secondLine.getFromTime();
            secondSen.endTime = (int) secondLine.getToTime();
            secondSen.words = splitSentenceChars(secondLine);
            this.secondLine = secondSen;
        }
    }


    private static List<Word> splitWordChars(Sentence2 sentence) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sentence}, null, changeQuickRedirect, true, 1127, new Class[]{Sentence2.class}, List.class);
        if (proxyResult.isSupported){
            return (List) proxyResult.result;
        }
        List<Word> result = new ArrayList<Word>();
        // Each word's span is divided evenly among its characters, and the last character takes
        // the word's own end, so "ab" from 100 to 401 gives 100–250 and 250–401. Words with null
        // or empty text produce nothing and drop out of the result.
        for (int i = 0; i < sentence.words.size(); i++) {
            Word word = sentence.words.get(i);
            String wordText = word.text;
            int time = word.startTime;
            int wordTime = word.endTime - time;
            if (wordText != null && wordText.length() > 0) {
                wordTime = wordTime / wordText.length();
            }
            int j = 0;
            while (wordText != null && j < wordText.length()) {
                Word word1 = new Word();
                word1.text = wordText.substring(j, j + 1);
                word1.startTime = time;
                if (j == wordText.length()-1) {
                    word1.endTime = word.endTime;
                } else {
                    word1.endTime = time + wordTime;
                }
                time = time + wordTime;
                result.add(word1);
                j += 1;
            }
        }
        return result;
    }
}
