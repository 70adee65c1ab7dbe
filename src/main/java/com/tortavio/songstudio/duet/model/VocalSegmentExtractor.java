/*
 * Single shared entry point for reading vocal segments. The static block loads the native library
 * before the instance is created, and getVocalSegment hands its flag and song id to NativeEngine.o
 * with a key naming the method, expecting an ArrayList back.
 */
package com.tortavio.songstudio.duet.model;

import com.tortavio.songstudio.SongstudioInitor;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;

public class VocalSegmentExtractor {
	public static ChangeQuickRedirect changeQuickRedirect;

	static {
		SongstudioInitor.loadSongstudioLibrary();
	}

	private static VocalSegmentExtractor instance = new VocalSegmentExtractor();

	private VocalSegmentExtractor() {
	}

	public static VocalSegmentExtractor getInstance() {
		return instance;
	}

	/**
	 * 获取人声区间
	 */
    public ArrayList<VocalSegment> getVocalSegment(boolean isOriginal, int songId) { return com.tortavio.songstudio.NativeEngine.o(ArrayList.class, this, "VocalSegmentExtractor.getVocalSegment", isOriginal, songId); }
}
