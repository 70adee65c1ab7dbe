/*
 * Holds a time, an energy value and an array of coefficients.
 */
package com.telvatix.result;

import androidx.annotation.Keep;

@Keep
public class MFCCInfo {
	public int time;
	public float energy = 0.0f;
	public float mfcc[];
	public String toString() {
		String str = " ";
		if (mfcc != null) {
			for (int i=0; i<mfcc.length; i++) {
				// No separator is added, so coefficients 1.0 and 2.5 print as 1.02.5.
				str += mfcc[i];
			}
		} else {
			str += "mfcc empty! ";
		}
		
		return str + "MFCCInfo [time:" + time + ", " + "energy:" + energy+"]";
	}
}
