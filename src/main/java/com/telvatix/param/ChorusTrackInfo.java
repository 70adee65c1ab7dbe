/*
 * Record of one extra audio track, made of a file path, a list of integer-pair sections and a
 * gain, with final fields; AudioGraphProcessorParam may hold one.
 */
package com.telvatix.param;

import android.util.Pair;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ChorusTrackInfo {
    public final String audioFilePath;
    public final List<Pair<Integer, Integer>> singTimeSections;
    public final float volumeGain;

    public ChorusTrackInfo(String audioFilePath, List<Pair<Integer, Integer>> singTimeSections,
                           float volumeGain) {
        this.audioFilePath = audioFilePath;
        // Stores the caller's list reference, so later changes to that list show through here.
        this.singTimeSections = singTimeSections;
        this.volumeGain = volumeGain;

    }

    @Override
    public String toString() {
        return "ChorusTrackInfo{" +
                "audioFilePath='" + audioFilePath + '\'' +
                ", singTimeSections=" + singTimeSections +
                ", volumeGain=" + volumeGain +
                '}';
    }
}
