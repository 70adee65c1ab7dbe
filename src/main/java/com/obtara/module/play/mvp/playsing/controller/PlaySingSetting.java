/*
 * Keeps the user's pitch and speed adjustments and derives transposed chord lists from a song's
 * chords: a list of distinct chords and a full list in song order. Static helpers transpose a
 * single chord name or a whole comma-separated time_chord string, rescaling the times for a tempo
 * change. Set the pitch before calling generateChordList, because only that call rebuilds the
 * lists.
 */
package com.obtara.module.play.mvp.playsing.controller;

import android.util.Log;

import com.tortavio.songstudio.melparser.KeyScale;
import com.tortavio.songstudio.melparser.MelParserUtils;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.module.play.mvp.playsing.model.InstrumentConfig2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 扫唱设置。
 */
public class PlaySingSetting implements Serializable {

    private final static String TAG = "playsing";
    /**
     * Transposed chords with duplicates removed, keeping the first occurrence of each name; null
     * until generateChordList runs with non-null input.
     */
    private List<KeyScale> chordList;
    /**
     * Every transposed chord in input order, duplicates kept.
     */
    private List<KeyScale> mAllchordList;
    private InstrumentConfig2.RhythmConfig curRhythmConfig;
    private int adjustSpeed = 0;
    private int adjustPitch = 0;
    private static final long serialVersionUID = -3991278389056063045L;

    /**
     * 对和弦移调
     *
     * @param chord 和弦
     * @param diff  半音数, 改变量
     */
    public static String chordKeyShift(String chord, int diff) {
        Log.d(TAG, "chordKeyShift chord=" + chord + "  diff=" + diff);
        String newchord = MelParserUtils.getChordNative(chord, diff);
        Log.d(TAG, "chordKeyShift 2 newchord=" + newchord);
        return newchord;
    }

    /**
     * 对和弦序列移调，并按照新的节奏对和弦开始时间进行调整
     *
     * @param chords         和弦
     * @param diff           半音数, 改变量
     * @param oldRhythmSpeed 原tempo
     * @param newRhythmSpeed 新tempo
     */
    public static String chordsShift(String chords, int diff, int oldRhythmSpeed, int newRhythmSpeed) {
        // Input is entries like 1000_C joined by commas; a blank string gives an empty result. An
        // entry without a number before an underscore throws, and a new tempo of 0 throws
        // ArithmeticException. Example with old tempo 80 and new 100: 1000_C,2000_G gets times 800
        // and 1600 with the chord names transposed by diff, since times scale by old/new with
        // integer truncation.
        StringBuilder strBuil = new StringBuilder();
        if (!StringUtils.isBlank(chords)) {
            String[] arrChords = chords.split(",");
            boolean firstChord = true;
            for (String chordTime : arrChords) {
                String[] arrKeyTime = chordTime.split("_");
                KeyScale keyScale = new KeyScale();
                keyScale.setBeginTime(Integer.parseInt(arrKeyTime[0]));
                keyScale.setChordName(arrKeyTime[1]);
                if (!firstChord) {
                    strBuil.append(",");
                } else {
                    firstChord = false;
                }
                // 扫弦新时长=扫弦原时长*oldTempo/newTempo
                strBuil.append(Integer.parseInt(arrKeyTime[0]) * oldRhythmSpeed / newRhythmSpeed)
                        .append("_")
                        .append(PlaySingSetting.chordKeyShift(arrKeyTime[1], diff));
            }

        }
        return strBuil.toString();
    }

    /**
     * Rebuilds the full list with a copy of every chord, transposed by adjustPitch with begin and
     * end times kept; null input leaves the list as it was. It is called only from
     * generateChordList, inside that method's lock.
     */
    private void generateAllChordList(List<KeyScale> chords) {
        if (chords == null) {
            return;
        }
        if (mAllchordList == null) {
            mAllchordList = new ArrayList<KeyScale>();
        }

        mAllchordList.clear();

        for (int i = 0; i < chords.size(); i++) {
            KeyScale chord = chords.get(i);
            String newChordName = PlaySingSetting.chordKeyShift(chord.getChordName(), adjustPitch);

            KeyScale newChord = new KeyScale();
            newChord.setChordName(newChordName);
            newChord.setBeginTime(chord.getBeginTime());
            newChord.setEndTime(chord.getEndTime());
            mAllchordList.add(newChord);
        }
    }

    /**
     * Rebuilds both lists under this object's lock. Example: C at 0, G at 1000, C at 2000 gives a
     * distinct list of C at 0 and G at 1000 and a full list of all three; the two lists hold
     * separate copies.
     */
    public void generateChordList(List<KeyScale> chords) {
        synchronized (this) {
            if (chords == null) {
                return;
            }
            if (chordList == null) {
                chordList = new ArrayList<KeyScale>();
            }

            chordList.clear();

            Map<String, KeyScale> chordMap = new HashMap<>(8);
            for (int i = 0; i < chords.size(); i++) {
                KeyScale chord = chords.get(i);
                String newChordName = PlaySingSetting.chordKeyShift(chord.getChordName(), adjustPitch);

                KeyScale newChord = new KeyScale();
                newChord.setChordName(newChordName);
                newChord.setBeginTime(chord.getBeginTime());
                newChord.setEndTime(chord.getEndTime());

                // Duplicates are found after transposition, by the new name.
                if (!chordMap.containsKey(newChord.getChordName())) {
                    chordMap.put(newChord.getChordName(), newChord);
                    chordList.add(newChord);
                }


            }
            generateAllChordList(chords);
        }
    }

    public int getAdjustPitch() {
        return adjustPitch;
    }

    public int getAdjustSpeed() {
        return adjustSpeed;
    }

    /**
     * Getters return the live lists, so a later generateChordList changes what callers already
     * hold.
     */
    public List<KeyScale> getAllchordList() {
        return mAllchordList;
    }

    public List<KeyScale> getChordList() {
        return chordList;
    }

    public InstrumentConfig2.RhythmConfig getCurRhythmConfig() {
        return curRhythmConfig;
    }



    /**
     * Returns this for chaining; changing the pitch leaves the existing lists alone until
     * generateChordList is called again.
     */
    public PlaySingSetting setAdjustPitch(int adjustPitch) {
        this.adjustPitch = adjustPitch;
        return this;
    }

    public PlaySingSetting setAdjustSpeed(int adjustSpeed) {
        this.adjustSpeed = adjustSpeed;
        return this;
    }


    public void setCurRhythmConfig(InstrumentConfig2.RhythmConfig curRhythmConfig) {
        this.curRhythmConfig = curRhythmConfig;
    }

}
