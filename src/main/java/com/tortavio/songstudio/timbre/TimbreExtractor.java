/*
 * Runs a native timbre extraction from a PCM file into a timbre file. init stores the returned
 * handle, process runs the extraction on it, and destroy releases it; calls are expected in that
 * order.
 */
package com.tortavio.songstudio.timbre;

import com.tortavio.songstudio.SongstudioInitor;

public class TimbreExtractor {
	static {
		SongstudioInitor.loadSongstudioLibrary();
	}
	
	private int handle;
	
	public void destroy(){
		destroy(handle);
	}
	
	public void init(String pcmFilePath,String timbreFilePath){
		handle = initExtractor(pcmFilePath,timbreFilePath);
	}
	
	public void process(){
		process(handle);
	}
	
    private int initExtractor(String pcmFilePath,String timbreFilePath) { return com.tortavio.songstudio.NativeEngine.i(this, "TimbreExtractor.initExtractor", pcmFilePath, timbreFilePath); }

    private void process(int handle) { com.tortavio.songstudio.NativeEngine.v(this, "TimbreExtractor.process", handle); }
    
    private void destroy(int handle) { com.tortavio.songstudio.NativeEngine.v(this, "TimbreExtractor.destroy", handle); }
}
