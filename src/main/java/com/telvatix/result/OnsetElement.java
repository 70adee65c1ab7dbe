/*
 * Describes one onset: its timing, frame range, note and measures, plus an optional list of
 * PitchElement entries that toString expands one by one.
 */
package com.telvatix.result;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class OnsetElement {
	public int time;
	public int endTime;
	public int startFrameIndex;
	public int endFrameIndex;
	public int noteRegion;
	public double note;
	public double sdf;
	public double sde;
	public double energy;
	public boolean isCutPoint;
	public boolean isVoiced;
	/**
	 * Sets the same values Java would give by default; pitchVector is not touched and stays null.
	 */
	public OnsetElement(){
		time = 0;
		endTime = 0;
		startFrameIndex = 0;
		endFrameIndex = 0;
		noteRegion = 0;
		note= 0.0;
		sdf = 0.0;
		sde = 0.0;
		energy = 0.0;
		isCutPoint = false;
		isVoiced = false;
	}
	/**
	 * Returns true only when M's sdf is strictly greater than N's, so a sort using it puts higher
	 * sdf first; equal values give false.
	 */
	boolean LessSDF(OnsetElement M, OnsetElement N) { 
		return M.sdf > N.sdf;
	}
	public ArrayList<PitchElement> pitchVector;
	public String toString() {
		String str = "OnsetElement [time:" + time + ", "
				   + "endTime:" + endTime + ", "
				   + "startFrameIndex:" + startFrameIndex + ", "
				   + "endFrameIndex : " + endFrameIndex + ", "
				   + "noteRegion:" + noteRegion + ", "
				   + "note : " + note + ", "
				   + "sdf:" + sdf + ", "
				   + "sde:" + sde + ", "
				   + "energy : " + energy + ", "
				   + "isCutPoint:" + isCutPoint + ", "
				   + "isVoiced: " + isVoiced + "]";
		// A null list prints the empty marker, while a non-null empty list appends nothing.
		if (pitchVector != null) {
			for (int i=0; i<pitchVector.size(); i++) {
				str = str + " :: pitchVector :" + i + " "
				   + pitchVector.get(i).toString();
			}
		} else {
			str = str + " ==> pitchVector empty!";
		}
		return str;
	}
}
