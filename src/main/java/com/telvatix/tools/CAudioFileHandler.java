package com.telvatix.tools;

import android.util.Pair;

import java.util.List;

public class CAudioFileHandler {

    /**
     * Passes gainAlpha 1.0, and the intervals use the same Integer pair form as singTimeSections.
     */
    public static boolean muteAudioFile(String inputFilePath, String outputFilePath,
                                               List<Pair<Integer, Integer>> intervals, float fadeDuration) {
        return muteAudioFileByStrategy(inputFilePath, outputFilePath, intervals, fadeDuration, 1.0f);
    }

    /**
     * Native method; calling it before its library is loaded throws UnsatisfiedLinkError.
     */
    public static native boolean muteAudioFileByStrategy(String inputFilePath, String outputFilePath,
                                                                List<Pair<Integer, Integer>> intervals, float fadeDuration, float gainAlpha);

    public static native boolean muteWavFileByStrategy(String inputFilePath, String outputFilePath,
                                               List<Pair<Integer, Integer>> intervals, float fadeDuration, float gainAlpha);




}
