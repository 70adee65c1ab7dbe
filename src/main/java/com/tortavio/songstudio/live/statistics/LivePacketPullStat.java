/*
 * Holds the measurements of one live-stream pull session in public mutable fields and formats them
 * as a one-line summary. Nothing checks the values, and the empty constructor leaves every field
 * at 0 until callers set it.
 */
package com.tortavio.songstudio.live.statistics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class LivePacketPullStat {
	public static ChangeQuickRedirect changeQuickRedirect;
	public long startTime;
	public int connectTime;
	public int firstScreenTime;
	public int loadingCount;
	public int playKeepTime;
	public int playAvgBitrate;
	public int errorCode;

	public LivePacketPullStat() {

	}

	@Override
	public String toString() {
		// When a Robust patch is registered for this method, PatchProxy returns with isSupported
		// true and the patched string is used. Otherwise the built-in concatenation below runs.
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4430, new Class[0], String.class);
		if (result.isSupported) {
			return (String) result.result;
		} else {
			return "LivePacketPullStat{" + " start time="
					+ startTime + ", connectTime=" + connectTime
					+ ", firstScreenTime=" + firstScreenTime + ", loadingCount="
					+ loadingCount + ", playKeepTime=" + playKeepTime
					+ ", playAvgBitrate=" + playAvgBitrate + ", errorCode="
					+ errorCode + "}";
		}
	}
}
