/*
 * Reads PCM samples from a native tuning source held by an int handle. init obtains the handle,
 * readSamples fills a caller buffer and returns a count, and destory releases the handle and
 * resets it.
 */
package com.tortavio.songstudio.tuning;

import com.tortavio.songstudio.SongstudioInitor;

public class TuningSampleReader {

    /**
     * -1 means no reader is open, both before init and after destory.
     */
    private int handle = -1;
    
    static {
        SongstudioInitor.loadSongstudioLibrary();
    }

    public void destory() {
        destoryTuningSampleReader(handle);
        handle = -1;
    }

    public void destoryTuningSampleReader(int handle) { com.tortavio.songstudio.NativeEngine.v(this, "TuningSampleReader.destoryTuningSampleReader", handle); }

    public void init() {
        handle = initTuningSampleReader();
    }

    public int initTuningSampleReader() { return com.tortavio.songstudio.NativeEngine.i(this, "TuningSampleReader.initTuningSampleReader"); }

    public int readSamples(int handle, short[] pcm, int numSamples) { return com.tortavio.songstudio.NativeEngine.i(this, "TuningSampleReader.readSamples", handle, pcm, numSamples); }
    
    /**
     * Requests up to pcm.length samples; TuningPlayer treats a return of 0 as the end of the data.
     */
    public int readSamples(short[] pcm) {
        return readSamples(handle, pcm, pcm.length);
    }
}
