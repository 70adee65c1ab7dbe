/*
 * Holds two int arrays and two dB thresholds.
 */
package com.telvatix.result;

import androidx.annotation.Keep;

@Keep
public class VocalDetectResult {
	public int     m_dbSampleAbst_key[];
	public int     m_dbSampleAbst_value[];
	public double  m_attackThresDb;
	public double  m_releaseThresDb;
	
	public String toString() {
		if (m_dbSampleAbst_key != null) {
			String string = " ";
			for (int i=0; i<m_dbSampleAbst_key.length; i++) {
				string += "";
			}
		}
		// The text form shows only the attack and release thresholds; the arrays are never
		// printed.
		return "VocalDetectResult [attackThresDb:" + m_attackThresDb + ", "
				   + "releaseThresDb:" + m_releaseThresDb + "]";
	}
}
