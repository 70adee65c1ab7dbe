/*
 * Static methods that pass file paths, interval pairs, a fade duration and a gain to
 * NativeEngine.z, each tagged with its own method name, and return its boolean.
 */
package com.telvatix.tools;

import android.util.Pair;

import java.util.List;

public class CAudioFileHandler {

    public static boolean muteAudioFile(String inputFilePath, String outputFilePath,
                                               List<Pair<Integer, Integer>> intervals, float fadeDuration) {
        // Fixes gainAlpha at 1.0f and forwards every other argument unchanged.
        return muteAudioFileByStrategy(inputFilePath, outputFilePath, intervals, fadeDuration, 1.0f);
    }

    /**
     * The native engine (JNI) is not on this host: answered by the stand-in NativeEngine (false).
     */
    public static boolean muteAudioFileByStrategy(String inputFilePath, String outputFilePath,
                                                                List<Pair<Integer, Integer>> intervals, float fadeDuration, float gainAlpha) { return com.tortavio.songstudio.NativeEngine.z(null, "CAudioFileHandler.muteAudioFileByStrategy", inputFilePath, outputFilePath, intervals, fadeDuration, gainAlpha); }

    /**
     * Differs from muteAudioFileByStrategy only in the method-name tag it passes along.
     */
    public static boolean muteWavFileByStrategy(String inputFilePath, String outputFilePath,
                                               List<Pair<Integer, Integer>> intervals, float fadeDuration, float gainAlpha) { return com.tortavio.songstudio.NativeEngine.z(null, "CAudioFileHandler.muteWavFileByStrategy", inputFilePath, outputFilePath, intervals, fadeDuration, gainAlpha); }




}
