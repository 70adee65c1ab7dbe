/*
 * Turns per-lyric-line part codes (chorusInfo) into two lists of time ranges, returned as a
 * two-element array with primary first. Both public methods parse the lyric and walk the codes
 * line by line. Runs of equal codes merge into one range, and a cut between runs falls in the
 * middle of the gap between lines. Each range goes through addStrategyPair. splitMasterWork makes
 * times relative to a lyric segment, while splitPlayCard shifts them by a standard offset
 * afterwards. Errors are printed, and whatever ranges were built so far are returned.
 */
package com.obtara.module.play.mvp.playsing.util;

import com.tortavio.songstudio.newplayer.StrategyPairs;
import com.obtara.module.play.mvp.model.LyricData;
import com.obtara.module.play.mvp.model.LyricLine;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.LoveCardBean;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.LovePlayCardBean;

import java.util.ArrayList;
import java.util.List;

public class LovePlaySplitter {
    /**
     * 切割主作品场景
     * 返回歌词开头偏移
     */
    public static ArrayList<StrategyPairs>[] splitMasterWork(LoveCardBean loveCardBean, int[] lyricOffset) {
        // Entry i of chorusInfo applies to line i of the selected segment, not of the whole lyric.
        LoveCardBean.MasterWorkBean masterWork = loveCardBean.getMasterWork();
        List<Integer> chorusInfo = masterWork.getMeta().getChorusInfo();

        ArrayList<StrategyPairs> primary = new ArrayList<>();
        ArrayList<StrategyPairs> secondary = new ArrayList<>();
        try {
            LyricData lyricData = new LyricData();
            lyricData.parse(loveCardBean.getKtvSongInfo().getLyric(), true);
            int segmentStart = Integer.parseInt(masterWork.getMeta().getSegmentInfo().getStartIndex());
            int segmentEnd = Integer.parseInt(masterWork.getMeta().getSegmentInfo().getEndIndex());
            // subList's end is exclusive, so endIndex+1 includes the endIndex line. Bad indices
            // throw, are caught below, and leave both lists empty.
            List<LyricLine> lyricLines = lyricData.getLines().subList(segmentStart, segmentEnd+1);
            int startTime = lyricLines.get(0).startTime;
            // The offset is 0 when the segment spans every line; otherwise it is the first segment
            // line's start, so times become relative to the segment. It is returned through
            // lyricOffset[0].
            int offset = lyricLines.size() == lyricData.getLines().size()? 0 : startTime;
            lyricOffset[0] = offset;

            int tmpStartTime = startTime;
            for (int i = 0; i < chorusInfo.size(); i++) {
                LyricLine lyricLine = lyricLines.get(i);
                Integer aim = chorusInfo.get(i);
                if (i+1 < chorusInfo.size() ) {
                    LyricLine nextLyricLine = lyricLines.get(i+1);
                    int next = chorusInfo.get(i+1);

                    // Equal codes on neighbouring lines merge: tmpStartTime is kept and no pair is
                    // added until the code changes.
                    if (aim == next) {
                        continue;
                    }
                    // Example: line i ends at 2000 and line i+1 starts at 2400, so the gap is 400
                    // and the range ends at 2200. The next range then starts at 2200. With an odd
                    // gap of 5, 5/2 is 2, which leaves 1 unit between the two ranges.
                    int nextSpace = nextLyricLine.startTime - lyricLine.endTime;
                    addStrategyPair(tmpStartTime-offset, lyricLine.endTime + nextSpace/2 -offset, primary,secondary, aim);
                    tmpStartTime = nextLyricLine.startTime - nextSpace/2;

                }else {
                    // The last code closes its range at its line's own end, with no half gap
                    // added.
                    addStrategyPair(tmpStartTime-offset, lyricLine.endTime -offset, primary, secondary, aim);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return new ArrayList[]{primary, secondary};
    }


    /**
     * 切割播放流场景
     */
    public static ArrayList<StrategyPairs>[] splitPlayCard(LovePlayCardBean loveCardBean) {
        int standardOffset ;
        // The higher-scoring work supplies the offset; on a tie the master work is used.
        if (loveCardBean.getMasterWork().getScore() >= loveCardBean.getSlaveWork().getScore()) {
            //作为为锚
            standardOffset = loveCardBean.getMasterWork().getMeta().getStandardOffset();

        }else {
            standardOffset = loveCardBean.getSlaveWork().getMeta().getStandardOffset();
        }

        List<Integer> chorusInfo = loveCardBean.getMasterWork().getMeta().getChorusInfo();

        ArrayList<StrategyPairs> primary = new ArrayList<>();
        ArrayList<StrategyPairs> secondary = new ArrayList<>();
        try {
            LyricData lyricData = new LyricData();
            lyricData.parse(loveCardBean.getPlaySongInfo().getLyric(), true);
            List<LyricLine> lyricLines = lyricData.getLines();

            // Starting at 0 makes the first range begin at zero instead of at the first line's
            // start.
            int tmpStartTime = 0;
            for (int i = 0; i < chorusInfo.size(); i++) {
                LyricLine lyricLine = lyricLines.get(i);
                Integer aim = chorusInfo.get(i);
                if (i+1 < chorusInfo.size() ) {
                    LyricLine nextLyricLine = lyricLines.get(i+1);
                    int next = chorusInfo.get(i+1);

                    if (aim == next) {
                        continue;
                    }
                    int nextSpace = nextLyricLine.startTime - lyricLine.endTime;
                    addStrategyPair(tmpStartTime, lyricLine.endTime + nextSpace/2 - 0, primary,secondary, aim);
                    tmpStartTime = nextLyricLine.startTime - nextSpace/2;

                }else {
                    addStrategyPair(tmpStartTime, lyricLine.endTime -0, primary, secondary, aim);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        //加上标准的开始偏移
        for (int i = 0; i < primary.size(); i++) {
            int startTime = primary.get(i).getStartTime();
            int endTime = primary.get(i).getEndTime();
            // Only a positive start is shifted, so a range starting at 0 keeps that start while
            // its end still moves by standardOffset.
            if (startTime > 0) {
                primary.get(i).setStartTime(startTime + standardOffset);
            }
            primary.get(i).setEndTime(endTime + standardOffset);
        }

        for (int i = 0; i < secondary.size(); i++) {
            int startTime = secondary.get(i).getStartTime();
            int endTime = secondary.get(i).getEndTime();
            if (startTime > 0) {
                secondary.get(i).setStartTime(startTime + standardOffset);
            }
            secondary.get(i).setEndTime(endTime + standardOffset);
        }

        return new ArrayList[]{primary, secondary};
    }

    private static void addStrategyPair(int in, int out, ArrayList<StrategyPairs> primary, ArrayList<StrategyPairs> secondary, Integer aim) {
        StrategyPairs strategyPairs = new StrategyPairs(in, out);
        // A second object lets code 3 put a separate instance in each list. splitPlayCard shifts
        // the two lists in separate loops, and a shared instance would be shifted twice.
        StrategyPairs strategyPairs2 = new StrategyPairs(in, out);
        // Codes other than 1, 2 and 3 add nothing, so their lines appear in neither list.
        switch (aim) {
            case 1:
                primary.add(strategyPairs);
                break;
            case 2:
                secondary.add(strategyPairs);
                break;
            case 3:
                primary.add(strategyPairs);
                secondary.add(strategyPairs2);
                break;
        }
    }

}
