/*
 * Passes four strings in order (input, profile path, command line, output path) to NativeEngine.v
 * under the tag "SoxNoiseReduce.process".
 */
package com.tortavio.songstudio.sox;

import com.tortavio.songstudio.SongstudioInitor;

public class SoxNoiseReduce {

    static {
        // Class initialization loads the songstudio library first.
        SongstudioInitor.loadSongstudioLibrary();
    }

    /**
     * 音频降噪处理
     * 
     * @param inputArray
     * @param profilePath
     * @param cmdLine
     * @param outPath
     */
    public void process(String inputArray, String profilePath, String cmdLine, String outPath) { com.tortavio.songstudio.NativeEngine.v(this, "SoxNoiseReduce.process", inputArray, profilePath, cmdLine, outPath); }
}
