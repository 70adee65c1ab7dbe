/*
 * Derives the same distinct and full transposed chord lists as the other settings class, in a
 * single pass, and adds a per-instrument map of chosen rhythm ids. Speed, pitch and the rhythm map
 * are saved under fixed Gson names. The chord lists are transient, so after deserialization they
 * are null until generateChordList runs again.
 */
package com.obtara.module.play.mvp.playsing.controller;

import com.tortavio.songstudio.melparser.KeyScale;
import com.tortavio.songstudio.melparser.MelParserUtils;
import com.google.gson.annotations.SerializedName;
import com.jess.arms.utils.CLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 扫唱设置。
 */
public class PlaySingSetting2 implements Serializable {

    private static final long serialVersionUID = 3902103130429819977L;
    private static final String TAG = PlaySingSetting2.class.getSimpleName();
    @SerializedName("adjustSpeed")
    private int adjustSpeed = 0;
    @SerializedName("adjustPitch")
    private int adjustPitch = 0;
    /**
     * 用户选择的节奏id。instrumentId->rhythmId
     */
    @SerializedName("instrumentRhythmMap")
    Map<String, String> instrumentRhythmMap = new HashMap<>();
    /**
     * transient: skipped by Java serialization and, by default, by Gson.
     */
    private transient List<KeyScale> chordList;
    private transient List<KeyScale> mAllchordList;

    /**
     * 对和弦移调
     *
     * @param chord 和弦
     * @param diff  半音数, 改变量
     */
    private String chordKeyShift(String chord, int diff) {
        CLog.d(TAG, "chordKeyShift chord=" + chord + "  diff=" + diff);
        String newchord = MelParserUtils.getChordNative(chord, diff);
        CLog.d(TAG, "chordKeyShift 2 newchord=" + newchord);
        return newchord;
    }

    /**
     * One pass fills both lists: the first occurrence of each transposed name goes into both, and
     * later duplicates go only into the full list, so the two lists share those first-occurrence
     * objects. Null input returns before clearing and leaves the old lists.
     */
    public void generateChordList(List<KeyScale> chords) {
        synchronized (this) {
            if (chords == null) {
                return;
            }
            if (chordList == null) {
                chordList = new ArrayList<>();
            }
            chordList.clear();

            if (mAllchordList == null) {
                mAllchordList = new ArrayList<>();
            }
            mAllchordList.clear();

            Map<String, KeyScale> chordMap = new HashMap<>(8);
            for (int i = 0; i < chords.size(); i++) {
                KeyScale chord = chords.get(i);
                String newChordName = chordKeyShift(chord.getChordName(), adjustPitch);

                KeyScale newChord = new KeyScale();
                newChord.setChordName(newChordName);
                newChord.setBeginTime(chord.getBeginTime());
                newChord.setEndTime(chord.getEndTime());
                if (!chordMap.containsKey(newChord.getChordName())) {
                    chordMap.put(newChord.getChordName(), newChord);
                    chordList.add(newChord);
                }
                mAllchordList.add(newChord);
            }
        }
    }

    public int getAdjustPitch() {
        return adjustPitch;
    }

    public int getAdjustSpeed() {
        return adjustSpeed;
    }

    public List<KeyScale> getAllchordList() {
        return mAllchordList;
    }

    public List<KeyScale> getChordList() {
        return chordList;
    }

    /**
     * Null when the map is null or the instrument has no saved rhythm.
     */
    public String getInstrumentRhythmId(String instrumentId) {
        if (instrumentRhythmMap != null) {
            return instrumentRhythmMap.get(instrumentId);
        }
        return null;
    }

    public void setAdjustPitch(int adjustPitch) {
        this.adjustPitch = adjustPitch;
    }

    public void setAdjustSpeed(int adjustSpeed) {
        this.adjustSpeed = adjustSpeed;
    }

    /**
     * Ignored when the map is null; a repeat call for the same instrument replaces its rhythm id.
     */
    public void setInstrumentRhythm(String instrumentId, String rhythmId) {
        if (instrumentRhythmMap != null) {
            instrumentRhythmMap.put(instrumentId, rhythmId);
        }
    }
}
