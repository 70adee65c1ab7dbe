/*
 * Bundles a hop size with lists of pitch, onset and note results; the lists start null.
 */
package com.telvatix.result;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class PitchDetectionResult {
	
	public int m_hopSize;
	public ArrayList<PitchElement> m_pitchElement;
	public ArrayList<OnsetElement> m_onsetElement;
	public ArrayList<NoteTranscription> m_noteTranscription;
          
}
