/*
 * Builds a SavingLyricChordInfo from parsed lyric lines and laid-out chord segments. convertLines
 * must run first: it appends one LyricLineChordInfo per lyric line with one word entry per
 * segment, and buildChordInfos then adds each chord to the entry at its segment's lineIndex and
 * records its change time. setChordButtons must be called before buildChordInfos, which looks up
 * each chord's colour and index there.
 */
package com.obtara.module.play.mvp.model.chord;

import android.graphics.Color;

import com.tortavio.songstudio.model.FTColor;
import com.tortavio.songstudio.model.LyricLineChordInfo;
import com.tortavio.songstudio.model.SavingLyricChordInfo;
import com.tortavio.songstudio.model.SingleChordInfo;
import com.tortavio.songstudio.model.SingleWordInfo;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.play.mvp.model.ChordSegment;
import com.obtara.module.play.mvp.model.LyricData;
import com.obtara.module.play.mvp.model.LyricLine;
import com.obtara.module.play.mvp.playsing.widget.chrodbutton.ChordInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lyric, Chord信息都存在同一个SavingLyricChordInfo中
 */
public class ChordInfoBuilder {
    private SavingLyricChordInfo savingInfo = new SavingLyricChordInfo();
    private List<LyricLineChordInfo> lyricLines;

    /**
     * One shared colour instance is assigned to every word entry.
     */
    private FTColor wordColor = new FTColor(255.0f, 191.0f, 0.0f, 255.0f);
    private Map<Integer, Integer> colorIndexMap = new HashMap<>(8);

    public ChordInfoBuilder() {
        lyricLines = new ArrayList<>();
    }

    /**
     * Appends without clearing, so a second call doubles the list and shifts the indices
     * buildChordInfos relies on.
     */
    public void convertLines(List<LyricData> rawLyrics) {
        int lineCount = rawLyrics.size();
        for (int index = 0; index < lineCount; index++) {
            LyricData rawLine = rawLyrics.get(index);

            LyricLineChordInfo chordLine = new LyricLineChordInfo();
            chordLine.beginTime = rawLine.startLine;
            chordLine.endTime = rawLine.lineCount;

            List<SingleWordInfo> wordInfos = new ArrayList<>();
            ArrayList<SingleChordInfo> chordInfos = new ArrayList<>();
            chordLine.wordInfoVec = wordInfos;
            chordLine.chordInfoVec = chordInfos;
            for (int j = 0; j < rawLine.lines.size(); j++) {
                LyricLine rawSegment = rawLine.lines.get(j);
                SingleWordInfo wordInfo = new SingleWordInfo();
                wordInfo.beginTime = rawSegment.startTime;
                wordInfo.endTime = rawSegment.endTime;
                wordInfo.content = rawSegment.text;
                wordInfo.color = wordColor;
                wordInfos.add(wordInfo);
            }
            lyricLines.add(chordLine);
        }
    }

    /**
     * An empty list does nothing, leaving savingInfo's vectors unset.
     */
    public void buildChordInfos(List<ChordSegment> chordSegments) {
        if (ValidationUtils.isNotEmptyCollection(chordSegments)) {
            savingInfo.changeTimeVec = new ArrayList<>();
            savingInfo.fontPathVec = new ArrayList<>();
            savingInfo.fontPathVec.add("hello world");
            savingInfo.userChordInfo = new ArrayList<>();

            for (int i = 0; i < chordSegments.size(); i++) {
                // The last segment is skipped; in ChordLayoutBuilder.buildSegments it is always
                // the synthetic finishEnd segment.
                if (i == chordSegments.size() - 1) {
                    continue;
                }
                ChordSegment segment = chordSegments.get(i);
                int lineIndex = segment.lineIndex;

                colorIndexMap.put(lineIndex, segment.lineIndex);
                SingleChordInfo singleChordInfo = new SingleChordInfo();
                singleChordInfo.time = segment.scale.getBeginTime();
                singleChordInfo.chordName = segment.scale.getChordName();
                // Every chord name must be a key in chordButtons; a missing one gives null and
                // getMainColor throws.
                ChordInfo button = chordButtons.get(segment.scale.getChordName());
                int color = button.getMainColor();
                // The ARGB int is split into 0–255 channels in red, green, blue, alpha order.
                singleChordInfo.color = new FTColor(Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color));

                lyricLines.get(lineIndex).chordInfoVec.add(singleChordInfo);

                singleChordInfo.chordButtonColorIdx = button.getIndex();
                // Begin time divided by 1000, e.g. 2500 becomes 2.5.
                savingInfo.changeTimeVec.add((float) segment.scale.getBeginTime() / 1000);
            }
            // The same list convertLines filled, now with chord entries attached.
            savingInfo.lyric_chord = lyricLines;
        }
    }

    private Map<String, ChordInfo> chordButtons;

    public void setChordButtons(Map<String, ChordInfo> chordButtons) {
        this.chordButtons = chordButtons;
    }

    public SavingLyricChordInfo getSavingInfo() {
        return savingInfo;
    }
}
