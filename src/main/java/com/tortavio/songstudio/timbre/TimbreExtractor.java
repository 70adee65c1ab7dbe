package com.tortavio.songstudio.timbre;

import com.tortavio.songstudio.SongstudioInitor;

/**
 * Wraps a native extractor. Call init() before process() and destroy() once at the end, since each
 * call uses the stored handle.
 */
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
	
    private native int initExtractor(String pcmFilePath,String timbreFilePath);

    private native void process(int handle);
    
    private native void destroy(int handle);
}
