/*
 * Groups lists of OnsetElement and MFCCInfo plus a single OnsetElement; all fields start null
 * until filled.
 */
package com.telvatix.result;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class OnsetDetectionResult {
	public ArrayList<OnsetElement> m_onsetElementData;
	public ArrayList<OnsetElement> m_orgOnsetData;
	public OnsetElement            m_nearOnsetData;
	public ArrayList<MFCCInfo>     m_fccInfoData;
}
