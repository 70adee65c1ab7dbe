/*
 * Describes one pitch estimate over a frame range, with its note, frequency and confidence.
 */
package com.telvatix.result;

import androidx.annotation.Keep;

@Keep
public class PitchElement {

	public int startFrameIndex;
	public int endFrameIndex;
	public int noteRegion;
	public float note;
	public double freq;
	public double conf;
	public boolean isVoiced;
	
	/**
	 * isVoiced is not set here and keeps its default of false.
	 */
	public PitchElement(){
		startFrameIndex = 0;
		endFrameIndex = 0;
		noteRegion = 0;
		note= 0.0f;
		freq = 0.0;
		conf = 0.0;
	}

    /**
     * Compares conf against the threshold without updating isVoiced; conf 0.5 with threshold 0.5
     * gives false.
     */
    public boolean isVoicedFunc(double filterConf){
       return conf > filterConf;  
    }
	
	public String toString() {
		return "PitchElement [startFrameIndex:" + startFrameIndex + ", "
				   + "endFrameIndex:" + endFrameIndex + ", "
				   + "noteRegion:" + noteRegion + ", "
				   + "note : " + note + ", "
				   + "freq:" + freq + ", "
				   + "conf : " + conf + ", "
				   + "isVoiced:" + isVoiced + "]";
	}
}
