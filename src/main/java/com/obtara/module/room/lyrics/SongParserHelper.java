/*
 * Wraps a single SongFileParser and forwards lyric formatting, pitch loading, wave parsing and the
 * max line number to it. getParser hands out that same instance, so callers and this helper share
 * whatever state the parser keeps.
 */
package com.obtara.module.room.lyrics;

import com.obtara.module.room.song.model.LrcSentence;
import com.obtara.module.room.song.model.WaveWord;
import com.obtara.module.room.song.model.parser.SongFileParser;

import java.io.File;
import java.util.List;

public class SongParserHelper {
    private SongFileParser parser;

    public SongParserHelper() {
        parser = new SongFileParser();
    }

    public void formatLrc(String lrcPath) {
        parser.formatLrc(new File(lrcPath));
    }

    public int getMaxLineNum() {
        return parser.getMaxLineNum();
    }

    public boolean loadPitch(File melFile, List<WaveWord> waveWords) {
        return parser.loadPitch(melFile, waveWords);
    }

    public List<WaveWord> parseWave(List<LrcSentence> lineList, File melFile) {
        return parser.parseWave(lineList, melFile);
    }

    public SongFileParser getParser() {
        return parser;
    }
}
