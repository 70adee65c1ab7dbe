/*
 * Turns a chorus model's lyrics and per-line format codes into time ranges. One range spans the
 * trimmed segment. The other ranges cover runs of lines whose code is 2 or 3, measured from the
 * segment's first line. buildChorusPairs converts both lists into Android Pair lists.
 */
package com.tortavio.record.util;

import android.util.Pair;

import com.tortavio.playrecord.view.LyricParser;
import com.tortavio.playrecord.view.LyricSentence;
import com.tortavio.songstudio.newplayer.StrategyPairs;
import com.obtara.common.res.model.ChorusModel;

import java.util.ArrayList;
import java.util.List;

public class ChorusStrategyUtils {
    public static ArrayList<StrategyPairs>[] buildStrategyPairs(List<Integer> format, ChorusModel chorusModel) {
        ArrayList<StrategyPairs> segmentPairs = new ArrayList<>();
        ArrayList<StrategyPairs> partPairs = new ArrayList();
        LyricParser parser = new LyricParser();
        parser.parseLyrics(chorusModel.getLyric(), true);
        List<LyricSentence> lines = parser.getLines();

        // 裁切部分的歌词
        String startIndex = chorusModel.getMetaBean().getSegmentInfo().getStartIndex();
        String endIndex = chorusModel.getMetaBean().getSegmentInfo().getEndIndex();
        // The segment indices are parsed from strings, and the end index is inclusive, hence the
        // +1. Format codes are read by the same index into this sublist.
        List<LyricSentence> partLyrics = lines.subList(Integer.parseInt(startIndex), Integer.parseInt(endIndex) + 1);
        // Runs from 0 to the segment's length: the last line's end minus the first line's start.
        segmentPairs.add(new StrategyPairs(0, partLyrics.get(partLyrics.size() - 1).endTime - partLyrics.get(0).startTime));

        // 片段即整首歌时不做时间偏移
        int startOffset = partLyrics.get(0).startTime;
        if (partLyrics.size() == lines.size()) {
            startOffset = 0;
        }
        int lastType = -1;
        int lastTypeSeg = -1;
        int start = 0;
        int i = 0;
        // Skips leading lines coded 1 and takes the start of the first other line as the first
        // range start.
        for (; i < format.size(); i++) {
            if (format.get(i) != 1) {
                start = partLyrics.get(i).startTime - startOffset;
                break;
            }
        }
        for (; i < format.size(); i++) {
            int type = format.get(i);
            if (type == 2 || type == 3) {
                if (i - lastTypeSeg == 1) {
                    start = partLyrics.get(i).startTime - startOffset;
                    if (start != 0 && i != 0) {
                        // 起点前移到与上一句结尾的中点
                        start -= ((start - (partLyrics.get(i - 1).endTime - startOffset)) / 2);
                    }
                }
                continue;
            }
            // A range is added only for a start not yet used, so the following non-2/3 lines with
            // no new run in between add nothing.
            if (start != lastType) {
                int end = partLyrics.get(i - 1).endTime - startOffset;
                partPairs.add(new StrategyPairs(start, end));
                lastType = start;
                lastTypeSeg = i;
            } else {
                lastTypeSeg = i;
            }

        }
        // 末句类型为2或3时补上最后一段
        if (format.get(format.size() - 1) == 2 || format.get(format.size() - 1) == 3) {
            partPairs.add(new StrategyPairs(start, partLyrics.get(partLyrics.size() - 1).endTime - startOffset));
        }
        return new ArrayList[]{segmentPairs, partPairs};
    }

    public static ArrayList<Pair<Integer,Integer>>[] buildChorusPairs(ChorusModel model){
        ArrayList<StrategyPairs>[] strategyPairsArr = buildStrategyPairs(model.getMetaBean().getChorusInfo(), model);

        ArrayList<Pair<Integer,Integer>> pickedSegments = new ArrayList<>();
        for (StrategyPairs strategyPairs : strategyPairsArr[0]) {
            pickedSegments.add(new Pair<Integer, Integer>(strategyPairs.getStartTime(), strategyPairs.getEndTime()));
        }
        ArrayList<Pair<Integer,Integer>> singableSegments = new ArrayList<>();
        for (StrategyPairs pairs : strategyPairsArr[1]) {
            singableSegments.add(new Pair<Integer, Integer>(pairs.getStartTime(), pairs.getEndTime()));
        }
        return new ArrayList[]{pickedSegments, singableSegments};
    }
}
