package com.tortavio.songstudio.tuning;

import com.tortavio.songstudio.SongstudioInitor;

public class TuningSampleReader {

    /**
     * -1 marks no native reader. destory() resets it so a released handle is not kept.
     */
    private int handle = -1;
    
    static {
        SongstudioInitor.loadSongstudioLibrary();
    }

    public void destory() {
        destoryTuningSampleReader(handle);
        handle = -1;
    }

    public native void destoryTuningSampleReader(int handle);

    public void init() {
        handle = initTuningSampleReader();
    }

    public native int initTuningSampleReader();

    public native int readSamples(int handle, short[] pcm, int numSamples);
    
    public int readSamples(short[] pcm) {
        // Fills the whole array. TuningPlayer treats a return of 0 as the end of the samples.
        return readSamples(handle, pcm, pcm.length);
    }
}
