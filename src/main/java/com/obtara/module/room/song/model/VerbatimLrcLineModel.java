/*
 * Turns one lyric line, and optionally its pinyin line, into per-character timed words for
 * word-by-word highlighting. Each constructor splits the lines through an overload of
 * createSplitLrcWords. That method spreads a time span evenly over the characters by integer
 * division and gives any remainder to the last character. The LrcSentence constructor rewrites the
 * words of the objects it receives and keeps a copy of the original line; the Sentence constructor
 * builds new LrcSentence objects instead. The getters then read the line bounds from the split
 * words.
 */
package com.obtara.module.room.song.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 逐字显示数据实体类
 */
public class VerbatimLrcLineModel {
    /**
     * Set only by the LrcSentence constructor, to a new list of the caller's original word objects
     * taken before splitting; otherwise null.
     */
    private LrcSentence orgLrcSententce;
    private LrcSentence sentence;
    private LrcSentence pinyinSentence;

    /**
     * A non-null lrcSentence must have non-null words, or the ArrayList copy throws
     * NullPointerException. The caller's objects are changed in place and kept as sentence and
     * pinyinSentence, so later changes by the caller show through here.
     */
    public VerbatimLrcLineModel(LrcSentence lrcSentence,
                                LrcSentence pinyinSentence) {
        if (lrcSentence != null) {
            orgLrcSententce = new LrcSentence();
            orgLrcSententce.words = new ArrayList<>(lrcSentence.words);
            orgLrcSententce.fulltxt = lrcSentence.fulltxt;
            orgLrcSententce.fakeFlag = lrcSentence.fakeFlag;
            orgLrcSententce.start = lrcSentence.start;
            orgLrcSententce.stop = lrcSentence.stop;
            // Must come after the copy above, or the copy would hold split characters instead of
            // the original words.
            lrcSentence.words = createSplitLrcWords(lrcSentence);
        }
        if (pinyinSentence != null) {
            pinyinSentence.words = createSplitLrcWords(pinyinSentence);
        }
        this.sentence = lrcSentence;
        this.pinyinSentence = pinyinSentence;
    }

    /**
     * fakeFlag keeps its default on the built sentence, orgLrcSententce stays null, and the times
     * are narrowed to int.
     */
    public VerbatimLrcLineModel(Sentence lrcSentence, Sentence pinyinSentence) {
        if (lrcSentence != null) {
            LrcSentence newLineSentence = new LrcSentence();
            newLineSentence.fulltxt = lrcSentence.getContent();
            newLineSentence.start = (int) lrcSentence.getFromTime();
            newLineSentence.stop = (int) lrcSentence.getToTime();
            newLineSentence.words = createSplitLrcWords(lrcSentence);
            sentence = newLineSentence;
        }

        if (pinyinSentence != null) {
            LrcSentence newLineSentence = new LrcSentence();
            newLineSentence.fulltxt = pinyinSentence.getContent();
            newLineSentence.start = (int) pinyinSentence.getFromTime();
            newLineSentence.stop = (int) pinyinSentence.getToTime();
            newLineSentence.words = createSplitLrcWords(pinyinSentence);
            this.pinyinSentence = newLineSentence;
        }

    }

    private static List<LrcWord> createSplitLrcWords(Sentence lrcSentence) {
        List<LrcWord> rets = new ArrayList<LrcWord>();
        String linefulltxt = lrcSentence.getContent();
        // 针对当前行，逐字进行显示
        int wordstarttime = (int) lrcSentence.getFromTime();
        // Example: 1000 to 2000 with content "abc" gives a span of 1000/3 = 333, so the words are
        // 1000-1333, 1333-1666 and 1666-2000; the last one takes the remainder of 1.
        int wordspanLen = (int) lrcSentence.getToTime() - (int) lrcSentence
                .getFromTime();
        // Skipping the division for empty content avoids dividing by zero; the loop then adds
        // nothing, so an empty list is returned.
        if (linefulltxt.length() > 0) {
            wordspanLen /= linefulltxt.length();
        }
        for (int i = 0; i < linefulltxt.length(); i++) {
            LrcWord linewordItem = new LrcWord();
            // Splits by UTF-16 char, so a character stored as a surrogate pair becomes two
            // entries.
            linewordItem.word = linefulltxt.substring(i, i + 1);
            linewordItem.start = wordstarttime;
            if (i == linefulltxt.length() - 1) {
                linewordItem.stop = (int) lrcSentence.getToTime();
            } else {
                linewordItem.stop = wordstarttime + wordspanLen;
            }
            wordstarttime += wordspanLen;
            rets.add(linewordItem);
        }
        return rets;
    }

    private static List<LrcWord> createSplitLrcWords(LrcSentence lrcSentence) {
        List<LrcWord> rets = new ArrayList<LrcWord>();
        // Each source word is split on its own, so its characters stay within that word's start
        // and stop; a word with null text is dropped.
        for (int w = 0; w < lrcSentence.words.size(); w++) {
            LrcWord worditem = lrcSentence.words.get(w);
            String linefulltxt = worditem.word;
            if (linefulltxt == null) {
                continue;
            }
            // 针对当前行，逐字进行显示
            int wordstarttime = worditem.start;
            // Example: word "ab" from 0 to 501 gives a span of 250, producing 0-250 and 250-501.
            int wordspanLen = worditem.stop - worditem.start;
            if (linefulltxt.length() > 0) {
                wordspanLen /= linefulltxt.length();
            }
            for (int i = 0; i < linefulltxt.length(); i++) {
                LrcWord linewordItem = new LrcWord();
                linewordItem.word = linefulltxt.substring(i, i + 1);
                linewordItem.start = wordstarttime;
                if (i == linefulltxt.length() - 1) {
                    linewordItem.stop = worditem.stop;
                } else {
                    linewordItem.stop = wordstarttime + wordspanLen;
                }
                wordstarttime += wordspanLen;
                rets.add(linewordItem);
            }

        }
        return rets;
    }

    /**
     * Uses the stop of the last split word, not sentence.stop; returns 0 when there is no line or
     * no words.
     */
    public int getLineEndTime() {
        if (sentence == null || sentence.words.isEmpty()) {
            return 0;
        }
        int size = sentence.words.size();
        return sentence.words.get(size - 1).stop;
    }

    /**
     * Returns the first split word's start, or 0 for a missing or wordless line.
     */
    public int getLineStartTime() {
        if (sentence == null || sentence.words.isEmpty()) {
            return 0;
        }
        return sentence.words.get(0).start;
    }

    public LrcSentence getLrcSentence() {
        return sentence;
    }

    public LrcSentence getOrgLrcSententce() {
        return orgLrcSententce;
    }

    public LrcSentence getPinyinLrcSentence() {
        return this.pinyinSentence;
    }

    /**
     * A line with words but an empty fulltxt still counts as empty.
     */
    public boolean isLrcEmpty() {
        if (sentence != null && sentence.words != null
                && !sentence.words.isEmpty() && !TextUtils.isEmpty(sentence.fulltxt)) {
            return false;
        }
        return true;
    }

    public boolean isPinyinEmpty() {
        if (pinyinSentence != null && pinyinSentence.words != null
                && !pinyinSentence.words.isEmpty() && !TextUtils.isEmpty(pinyinSentence.fulltxt)) {
            return false;
        }
        return true;
    }
}
