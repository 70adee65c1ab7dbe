/*
 * Places chords on lyric lines, both in time and on screen. The constructor copies the key scales,
 * and setSpacing supplies the time-per-unit values. build then shifts every lyric and chord time
 * so the first line starts at 2000, pairs key scales in order with lyric words or line edges,
 * appends a closing chord and gives the chords time windows. positionChords later turns each
 * chord's word and time ratio into an x coordinate within centred lines. The per-line lists in
 * chordsByLine are handed to the lines, and the full list goes to the ChordMapper.
 */
package com.obtara.module.play.mvp.model.chords;

import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.SparseArray;

import com.tortavio.songstudio.melparser.KeyScale;
import com.obtara.common.sdk.utils.ObjectUtils;
import com.obtara.common.sdk.utils.ColorUtils;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.model.LyricLine;
import com.obtara.module.play.mvp.model.LyricWord;
import com.obtara.module.play.mvp.model.ChordItem;
import com.obtara.module.play.mvp.playsing.util.PlayColors;
import com.obtara.module.play.mvp.playsing.widget.LyricMetaInfo;
import com.obtara.module.play.mvp.playsing.widget.chrodbutton.ChordButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChordLayout {

	/**
	 * Multiplied by unitDuration to give a time length: half of it ends the last paired chord's
	 * window, and the whole of it sets the closing chord's start margin and its duration.
	 */
	private int pixelsPerUnit;
	private int unitDuration;
	private int minWidth;

    /**
     * Amount subtracted from every lyric and chord time by normalizeTimes; getTimeOffset returns
     * its negation.
     */
    private int timeOffset;

	private List<ChordItem> chordItems;
	private final ChordMapper chordMapper;

    private final LineProvider lineProvider;
    private List<LyricLine> lines;
	private List<KeyScale> keyScales;
	/**
	 * Chords grouped by lyric line index, filled by the create methods and copied onto each line
	 * at the end of buildChords.
	 */
	private SparseArray<List<ChordItem>> chordsByLine;
    private Map<String, ChordButton> chordButtons;


	public ChordLayout(List<LyricLine> lines, List<KeyScale> chordInfos, Map<String, ChordButton> chordButtonList) {
		this.lines = lines;

        // Copies the begin time, name and end time into new KeyScale objects, so the time shift in
        // normalizeTimes changes only these copies.
        keyScales = new ArrayList<>();
        for (KeyScale chordInfo : chordInfos) {
            KeyScale keyScale = new KeyScale();
            keyScale.setBeginTime(chordInfo.getBeginTime());
            keyScale.setChordName(chordInfo.getChordName());
            keyScale.setEndTime(chordInfo.getEndTime());
            keyScales.add(keyScale);
        }

        chordButtons = chordButtonList;

        chordMapper = new ChordMapper();
        chordMapper.setChordButtons(chordButtons);

		lineProvider = new LineProvider(lines);	
		chordsByLine = new SparseArray<>();
	}

	/**
	 * 计算和音和歌词的关联时间区间
	 */
	private void computeBounds(List<ChordItem> chordSpanList) {
		int lastDirection = -1;
		// Chord i is paired with key scale i; a closing chord past the last key scale keeps the
		// times createEndChord gave it.
		for (int i = 0; i < keyScales.size() && i < chordSpanList.size(); i++) {
		    KeyScale keyScale = keyScales.get(i);
		    ChordItem chord = chordSpanList.get(i);

			// Each window runs from the midpoint with the previous begin time to the midpoint with
			// the next, and the first starts at 0; with begins of 1000, 3000 and 4000 the middle
			// chord gets 2000 to 3500.
			if (i == 0) {
                chord.setStartTime(0);
			} else {
                KeyScale keyScale1 = keyScales.get(i - 1);
                chord.setStartTime(keyScale.getBeginTime() - (keyScale.getBeginTime() - keyScale1.getBeginTime()) / 2);
			}

            int j = i + 1;
            if (j < keyScales.size()) {
                KeyScale keyScale1 = keyScales.get(j);
                chord.setEndTime(keyScale.getBeginTime() + (keyScale1.getBeginTime() - keyScale.getBeginTime()) / 2);
            } else {
                // The last paired chord has no successor, so its window ends half of pixelsPerUnit
                // * unitDuration after its start.
                chord.setEndTime(chord.getStartTime() + pixelsPerUnit * unitDuration / 2);
            }

			if (i != lastDirection) {
				lastDirection = i;
			}
		}
    }

	private void normalizeTimes() {
		// A zero minWidth falls back to unitDuration.
		if (minWidth == 0) {
			minWidth = unitDuration;
		}

		/* 时间整体前移，使第一行歌词从2s处开始 */
		timeOffset = lines.get(0).startTime - 2000;
		if (timeOffset == 0) {
			return;
		}

        for (LyricLine line : lines) {
            line.startTime -= timeOffset;
            line.endTime -= timeOffset;

            List<LyricWord> words = line.words;
            for (LyricWord word : words) {
                word.startTime -= timeOffset;
                word.endTime -= timeOffset;
                word.charEndTime -= timeOffset;
            }
        }

        // Only begin times shift; the end times of the key scales keep their unshifted values.
        for (KeyScale keyScale : keyScales) {
            keyScale.setBeginTime(keyScale.getBeginTime() - timeOffset);
        }
	}

	/**
	 * Must be called before build, since the closing chord and the chord windows are derived from
	 * these values.
	 */
	public void setSpacing(int pixelsPerUnit, int unitDuration, int minWidth) {
		this.pixelsPerUnit = pixelsPerUnit;
		this.unitDuration = unitDuration;
		this.minWidth = minWidth;
	}

	public int getTimeOffset() {
		return -timeOffset;
	}

	/**
	 * Times must be shifted before pairing, because buildChords compares key scale begin times
	 * with word times; the words are read from the provider before it is released.
	 */
	public void build() {
		normalizeTimes();
        List<LyricWord> lyricContentList = lineProvider.getWords();
		chordMapper.setLines(lines);
		// Null when there are no lyric words.
		chordItems = buildChords(lyricContentList);
		lineProvider.release();
		chordMapper.setChordItems(chordItems);
	}

	/**
	 * 计算每个和弦在歌词行中的横坐标
	 */
	public void positionChords(LyricMetaInfo info, int maxWidth) {
		TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(info.getTextSize());
        for (LyricLine line : lines) {
            List<ChordItem> chords = line.chords;
            if (ObjectUtils.isEmpty(chords)) {
                continue;
            }

            // Lines are centred in maxWidth, so start is the left edge of the text.
            int width = (int) StaticLayout.getDesiredWidth(line.text, textPaint);
            int start = (maxWidth - width) / 2;

            int chordsLength = chords.size();
            for (int j = 0; j < chordsLength; j++) {
                ChordItem chord = chords.get(j);
                if (ObjectUtils.isEmpty(chord.getWord())) {
                    //歌词行开头和末尾的和音
                    if (chord.getX() == -1) {
                        // Only chords still at -1 are placed; a span whose xTypingStart is 0 sits
                        // one margin left of the text, and any other value puts it one margin
                        // right of the text's end.
                        if (chord.xTypingStart == 0) {
                            chord.setX(start - ChordItem.margin);
                        } else {
                            chord.setX(start + width + ChordItem.margin);
                        }
                    }
                } else {
                    // pos counts the characters of the words before this one, so the measured
                    // prefix ends where the chord's word begins.
                    int pos = 0;
                    for (int k = 0; k < chord.getWord().wordIndex; k++) {
                        pos += line.words.get(k).text.length();
                    }
                    int filledWidth = (int) (start + Math.ceil(StaticLayout.getDesiredWidth(line.text, 0, pos, textPaint)));

                    if (chord.getX() == -1) {
                        int baseOffset = (int) StaticLayout.getDesiredWidth(chord.getWord().text, textPaint);
                        // The x is the word's centre plus its width times timeRatio; with start
                        // 100, a 60-pixel prefix, a 40-pixel word and ratio 0.25 it is 100 + 60 +
                        // 20 + 10 = 190.
                        int offset = (int) (filledWidth + baseOffset / 2 + baseOffset * chord.timeRatio);
                        chord.setX(offset);
                    }
                }

            }
        }
	}

	public List<ChordItem> getChordItems() {
		return chordItems;
	}

	/**
	 * 按时间把和弦对应到歌词单字上
	 */
	private List<ChordItem> buildChords(List<LyricWord> contents) {
		// Returns null when there are no words; with one word the loop does not run and only the
		// closing chord is produced.
		if (ObjectUtils.isEmpty(contents)) {
			return null;
		}

		List<ChordItem> chordSpans = new ArrayList<>();

		// lyricIdx and nextLyricIdx walk adjacent word pairs while chordInfoIdx walks key scales;
		// chordInfoIdx advances only when a chord is created for its key scale.
		int lyricIdx = 0;
		int nextLyricIdx = lyricIdx + 1;
		int chordInfoIdx = 0;

        int length = keyScales.size();
        while (nextLyricIdx < contents.size() && chordInfoIdx < length) {
			LyricWord content = contents.get(lyricIdx);
            LyricWord nextContent = contents.get(nextLyricIdx);
            KeyScale keyScale = keyScales.get(chordInfoIdx);

            ChordItem span;
            if (keyScale.getBeginTime() < content.startTime) { // 如果和弦先于歌词出现，和弦放在行首
                chordSpans.add(createChordSpan(chordInfoIdx, keyScale, content, 0, 0));
            } else if (keyScale.getBeginTime() >= content.startTime && keyScale.getBeginTime() < content.charEndTime){ // 如果和弦出现在歌词字符期间，设置和音的位置在和弦在此字符的相对位置
                // For a word from 1000 to 1400 and a chord at 1100 the ratio is 100 / 400 = 0.25.
                float dis = 1.0F * (keyScale.getBeginTime() - content.startTime);
                float wordDis = 1.0F * (content.charEndTime - content.startTime);
                span = createChord(chordInfoIdx, keyScale, content, dis / wordDis);
                chordSpans.add(span);
            } else if (keyScale.getBeginTime() >= content.charEndTime && keyScale.getBeginTime() < nextContent.startTime) { //如果和弦出现在字符和单词期间
                float beforeDis = 1.0F * (keyScale.getBeginTime() - content.charEndTime);
                float afterDis = 1.0F * (nextContent.startTime - keyScale.getBeginTime());
                // A chord in the gap after a word goes to the nearer word. On the same line it
                // gets ratio weightDis + 1 on the current word or weightDis - 1 on the next.
                // Across a line break it becomes a span at the end of the current line (MAX_VALUE)
                // or the start of the next (0).
                float weightDis = (keyScale.getBeginTime() - content.startTime) / (float) (nextContent.startTime - content.charEndTime) / 10.0F;
                if (Math.abs(beforeDis) < Math.abs(afterDis)) {
                    if (nextContent.lineIndex == content.lineIndex) {
                        span = createChord(chordInfoIdx, keyScale, content, weightDis + 1.0F);
                    } else {
                        span = createChordSpan(chordInfoIdx, keyScale, content, Integer.MAX_VALUE, Integer.MAX_VALUE);
                    }
                    chordSpans.add(span);
                } else {
                    if (nextContent.lineIndex == content.lineIndex) {
                        span = createChord(chordInfoIdx, keyScale, nextContent, weightDis - 1.0F);
                    } else {
                        span = createChordSpan(chordInfoIdx, keyScale, nextContent, 0, 0);
                    }
                    chordSpans.add(span);
                }
            } else if (keyScale.getBeginTime() >= nextContent.startTime){
                // A chord past the next word's start moves the word pair forward without consuming
                // the chord, until the next word is the last one; it then lands inside that word
                // or at the end of its line.
                if (nextLyricIdx != contents.size() - 1) {
                    ++lyricIdx;
                    ++nextLyricIdx;
                    continue;
                } else {
                    if (keyScale.getBeginTime() <= nextContent.charEndTime) {
                        float dis = 1.0F * (keyScale.getBeginTime() - nextContent.startTime);
                        float wordDis = 1.0F * (nextContent.charEndTime - nextContent.startTime);
                        span = createChord(chordInfoIdx, keyScale, nextContent, dis / wordDis);
                    } else {
                        span = createChordSpan(chordInfoIdx, keyScale, nextContent, Integer.MAX_VALUE, Integer.MAX_VALUE);
                    }
                    chordSpans.add(span);
                }
            }
            chordInfoIdx++;
		}

		//添加结束和弦
		chordSpans.add(createEndChord(chordSpans.size()));
		// The closing chord is appended first, so computeBounds sees the full list but pairs only
		// the entries that have a key scale.
		computeBounds(chordSpans);

        // Lines with no chords get null from the SparseArray; positionChords skips them.
        for (int i = 0; i < lines.size(); i++) {
            lines.get(i).setChords(chordsByLine.get(i));
        }

		return chordSpans;
	}

    /**
     * Builds a chord tied to a word: xTypingStart counts the characters of the words before it in
     * its line, and xTypingEnd adds the word's own length. Its colour comes from the button with
     * the chord's name, or a fixed colour when the button map is empty.
     */
    private ChordItem createChord(int index, KeyScale chordInfo, LyricWord content, float timeRatio) {
        int lineIndex = content.lineIndex;

		// 如果是第一个单词,则x轴偏移量为0
		int xTypingStart = 0;
		for (LyricWord word : lines.get(lineIndex).words) {
            if (word.equals(content)) {
                break;
            }
			xTypingStart += word.text.length();
		}


		// 记录当前单词结束单字的x轴偏移量
        int xTypingEnd = xTypingStart + content.text.length();

        ChordItem chordItem = new ChordItem(index, chordInfo, content, xTypingStart, xTypingEnd, lineIndex, timeRatio);
        if (ObjectUtils.isNotEmpty(chordButtons)) {
            ChordButton chordButton = chordButtons.get(chordInfo.getChordName());
            chordItem.setColor(chordButton.getColor());
        } else {
            chordItem.setColor(ColorUtils.getColor(R.color.public_color_53A8F4));
        }

        List<ChordItem> lineList = chordsByLine.get(lineIndex);
        if (lineList == null) {
            lineList = new ArrayList<>();
            chordsByLine.put(lineIndex, lineList);
        }
        lineList.add(chordItem);

        return chordItem;
    }

    /**
     * Builds a chord with no word that sits at a line edge; callers pass 0 for the line start and
     * Integer.MAX_VALUE for the line end.
     */
    private ChordItem createChordSpan(int index, KeyScale chordInfo, LyricWord content, int xTypingStart, int xTypingEnd) {
        int lineIndex = content.lineIndex;

        ChordItem chordItem = new ChordItem(index, chordInfo, null, xTypingStart, xTypingEnd, lineIndex);
        if (ObjectUtils.isNotEmpty(chordButtons)) {
            ChordButton chordButton = chordButtons.get(chordInfo.getChordName());
            chordItem.setColor(chordButton.getColor());
        } else {
            chordItem.setColor(ColorUtils.getColor(R.color.public_color_53A8F4));
        }

        List<ChordItem> lineList = chordsByLine.get(lineIndex);
        if (lineList == null) {
            lineList = new ArrayList<>();
            chordsByLine.put(lineIndex, lineList);
        }
        lineList.add(chordItem);

        return chordItem;
    }

    /**
     * The closing chord starts at the later of the last word's end and the last key scale begin
     * plus pixelsPerUnit * unitDuration, and lasts that product. With a last word ending at 60000,
     * a last begin of 58000 and a product of 4000, it spans 62000 to 66000. Needs a non-empty last
     * line and at least one key scale.
     */
    private ChordItem createEndChord(int index) {
        int lineIndex = lines.size() - 1;
        List<LyricWord> contents = lines.get(lines.size() - 1).words;
        int maxEndOffsetTime = Math.max(contents.get(contents.size() - 1).endTime,
                keyScales.get(keyScales.size() - 1).getBeginTime() + pixelsPerUnit * unitDuration);

        KeyScale chordInfo = new KeyScale();
        chordInfo.setBeginTime(maxEndOffsetTime);
        chordInfo.setChordName("finishEnd");


        // Marked as the finish chord and placed at the end of the last line.
        ChordItem chordItem = new ChordItem(index, chordInfo, null, Integer.MAX_VALUE, Integer.MAX_VALUE, lineIndex);
        chordItem.setFinishEnd(true);
        chordItem.setColor(PlayColors.finishColor);

        chordItem.setStartTime(maxEndOffsetTime);
        chordItem.setEndTime(maxEndOffsetTime + pixelsPerUnit * unitDuration);
        List<ChordItem> chordItems = chordsByLine.get(lineIndex);
        if (chordItems == null) {
            chordItems = new ArrayList<>();
            chordsByLine.put(lineIndex, chordItems);
        }
        chordItems.add(chordItem);

        return chordItem;
    }

	public ChordMapper getChordMapper() {
		return chordMapper;
	}
}
