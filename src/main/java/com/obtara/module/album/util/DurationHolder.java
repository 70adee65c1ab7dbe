/*
 * Process-wide singleton that stores one duration under a fixed key and exposes a mutable progress
 * value. The nested holder class creates the instance lazily on the first getInstance call.
 */
package com.obtara.module.album.util;

import java.util.LinkedHashMap;

/**
 * <pre>
 *     @desc   : 可用与记录视频时长
 * </pre>
 */

public class DurationHolder {

	private LinkedHashMap<String, Float> durationMap = new LinkedHashMap<>(3);
	public float progress = 0;

	private DurationHolder() {
	}

	private static final class SingletonHolder {
		private static final DurationHolder instance = new DurationHolder();
	}

	public static DurationHolder getInstance() {
		return DurationHolder.SingletonHolder.instance;
	}

	public void setDuration(float duration) {
		durationMap.put("duration", duration);
	}

	/**
	 * Returns null until setDuration has been called at least once; each later set overwrites the
	 * same key.
	 */
	public Float getDuration() {
		return durationMap.get("duration");
	}

	/**
	 * Clears only progress; any stored duration is kept.
	 */
	public void reset() {
		progress = 0;
	}
}
