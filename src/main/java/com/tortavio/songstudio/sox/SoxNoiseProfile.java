/*
 * Forwards input and output file paths, with the instance and the tag "SoxNoiseProfile.process",
 * to NativeEngine.v, and returns nothing.
 */
package com.tortavio.songstudio.sox;

import com.tortavio.songstudio.SongstudioInitor;

/**
 * 
 *  音频降噪处理
 *
 */
public class SoxNoiseProfile {

    static {
        // Runs once at class initialization, so the library is loaded before process can run.
        SongstudioInitor.loadSongstudioLibrary();
    }

    /**
     * 音频降噪处理
     * 
     * @param inputFile
     * @param outputFile
     */
    public void process(String inputFile, String outputFile) { com.tortavio.songstudio.NativeEngine.v(this, "SoxNoiseProfile.process", inputFile, outputFile); }
}
