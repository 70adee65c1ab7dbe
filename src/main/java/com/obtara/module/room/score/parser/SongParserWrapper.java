/*
 * Thin wrapper around one SongFileParser instance. Each method first lets PatchProxy replace it,
 * then forwards to the parser. getParser hands out that same instance, so lyric state loaded
 * through loadLrc is what getMaxLineNum and other callers of the parser see.
 */
package com.obtara.module.room.score.parser;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.module.room.song.model.LrcSentence;
import com.obtara.module.room.song.model.WaveWord;
import com.obtara.module.room.song.model.parser.SongFileParser;

import java.io.File;
import java.util.List;

public class SongParserWrapper {
	public static ChangeQuickRedirect changeQuickRedirect;

	private SongFileParser parser = new SongFileParser();

	/**
	 * The path is wrapped in a File and formatted by the shared parser.
	 */
	public void loadLrc(String lrc) {
		if (PatchProxy.proxy(new Object[]{lrc}, this, changeQuickRedirect, false, 27651, new Class[]{String.class}, Void.TYPE).isSupported) {
			return;
		}

		parser.formatLrc(new File(lrc));
	}

	public int getMaxLineNum() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27653, new Class[0], Integer.TYPE);
		if (proxyResult.isSupported) {
			return (Integer) proxyResult.result;
		}
		return parser.getMaxLineNum();
	}

	/**
	 * Fills the caller's list in place and returns whether pitch data was loaded.
	 */
	public boolean loadPitch(File file, List<WaveWord> list) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{file, list}, this, changeQuickRedirect, false, 27654, new Class[]{File.class, List.class}, Boolean.TYPE);
		if (proxyResult.isSupported) {
			return (Boolean) proxyResult.result;
		}
		return parser.loadPitch(file, list);
	}

	/**
	 * Returns a list built by the parser; the scorer treats null as meaning no rhythm data.
	 */
	public List<WaveWord> parseWave(List<LrcSentence> list, File file) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{list, file}, this, changeQuickRedirect, false, 27655, new Class[]{List.class, File.class}, List.class);
		if (proxyResult.isSupported) {
			return (List) proxyResult.result;
		}
		return parser.parseWave(list, file);
	}

	public SongFileParser getParser() {
		return parser;
	}
}
