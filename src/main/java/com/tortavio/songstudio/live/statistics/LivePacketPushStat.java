/*
 * Holds the measurements of one live-stream push session in public fields and formats them for
 * logging. Fields start at 0 or 0.0 until callers assign them.
 */
package com.tortavio.songstudio.live.statistics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class LivePacketPushStat {
	public static ChangeQuickRedirect changeQuickRedirect;
	public long startTime;
	public int connectTime;
	public int publishKeepTime;
	public int publishAvgBitrate;
	public float discardFrameRadio;
	public int errorCode;

	@Override
	public String toString() {
		// With no patch registered, isSupported is false and control falls through to the
		// concatenation.
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4431, new Class[0], String.class);
		if (result.isSupported) {
			return (String) result.result;
		} else {
			// The output order differs from declaration order: discardFrameRadio is printed before
			// publishAvgBitrate.
			return "LivePacketPushStat{, start time="
					+ startTime + ", connectTime="
					+ connectTime + ", publishKeepTime=" + publishKeepTime
					+ ", discardFrameRadio=" + discardFrameRadio
					+ ", publishAvgBitrate=" + publishAvgBitrate
					+ ", errorCode=" + errorCode + "'" + '}';
		}
	}
}
