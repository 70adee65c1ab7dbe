/*
 * Forwards input and output PCM paths, with the instance and the tag "SoxReverb.process", to
 * NativeEngine.v, and returns nothing.
 */
package com.tortavio.songstudio.sox;

import com.tortavio.songstudio.SongstudioInitor;

public class SoxReverb {

    static {
        // Loads the library once at class initialization.
        SongstudioInitor.loadSongstudioLibrary();
    }

    /**
     * 音频混响处理
     * 
     * @param inPCMPath
     * @param outPCMPath
     */
    public void process(String inPCMPath, String outPCMPath) { com.tortavio.songstudio.NativeEngine.v(this, "SoxReverb.process", inPCMPath, outPCMPath); }
}
