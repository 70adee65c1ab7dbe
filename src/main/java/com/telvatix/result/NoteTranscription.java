/*
 * Records one note as a start and end time in milliseconds and a frequency, with a text form.
 */
package com.telvatix.result;

import androidx.annotation.Keep;

@Keep
public class NoteTranscription {
	public float startTimeMs;
	public float endTimeMs;
	public float freq;
	public String toString() {
		return "NoteTranscription [startTimeMs:" + startTimeMs + ", "
				+ "endTimeMs:" + endTimeMs + ", "
				+ "freq:" + freq + "]";
	}
}
