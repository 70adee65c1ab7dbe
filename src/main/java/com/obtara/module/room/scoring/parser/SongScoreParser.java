/*
 * Forwards lyric loading, pitch loading and rhythm generation to one SongFileParser created along
 * with it, and exposes that parser so ScoreCalculator.getParser returns the same instance.
 */
package com.obtara.module.room.scoring.parser;

import com.obtara.module.room.song.model.LrcSentence;
import com.obtara.module.room.song.model.WaveWord;
import com.obtara.module.room.song.model.parser.SongFileParser;

import java.io.File;
import java.util.List;

public class SongScoreParser {
	private SongFileParser parser;

	public SongScoreParser() {
		parser = new SongFileParser();
	}

	public void loadLrc(String lrcPath) {
		parser.formatLrc(new File(lrcPath));
	}

	public int getMaxLineNum() {
		return parser.getMaxLineNum();
	}

	/**
	 * Passes the parser's result through unchanged; ScoreCalculator treats true as meaning pitch
	 * data is available.
	 */
	public boolean loadPitch(File file, List<WaveWord> waveWords) {
		return parser.loadPitch(file,waveWords);
	}

	public List<WaveWord> parseWave(List<LrcSentence> lines, File file) {
		return parser.parseWave(lines,file);
	}

	public SongFileParser getParser() {
		return parser;
	}
}
