/*
 * Snapshot of one update's state fields, each with a preset default.
 */
package com.telvatix.result;

import androidx.annotation.Keep;

@Keep
public class BaseBandResult {
	public int updateStatus = 1;
	public float curSingPosition = 0.0f;
	public int curScore = 0;
	public int currentPosition = 0;
	public float conf = 0.0f;
	public float currentLevel = -10.0f;
	/**
	 * Reports four fields; conf and currentLevel are left out of the text.
	 */
	public String toString() {
		return "BaseBandResult [updateStatus:" + updateStatus + ", "
				+ "curSingPosition:" + curSingPosition + ", "
				+ "curScore: " + curScore + ", "
				+ "currentPosition: " + currentPosition + "]";
	}
}
