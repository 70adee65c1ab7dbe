/*
 * Passes an input PCM path and an output path, with the instance and the tag "Resample.resample",
 * to NativeEngine.v.
 */
package com.tortavio.songstudio.resample;

import com.tortavio.songstudio.SongstudioInitor;

/**
 * 
 * 音频的重采样
 *
 */
public class Resample {
    
    static{
        // Runs once at class initialization, before any resample call.
        SongstudioInitor.loadSongstudioLibrary();
    }
    
    /**
     * 音频的重采样
     * 
     * @param inputPCMPath
     * @param out
     */
    public void resample( String inputPCMPath, String out) { com.tortavio.songstudio.NativeEngine.v(this, "Resample.resample", inputPCMPath, out); }
}
