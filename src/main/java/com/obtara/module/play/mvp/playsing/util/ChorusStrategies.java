/*
 * Turns a chorus lyric's per-line singer marks into time ranges for two parts, returned as an
 * array whose index 0 holds master ranges and index 1 slave ranges. Both builders parse the lyric
 * and walk adjacent lines, closing a range only where the singer mark changes and splitting at the
 * middle of the gap. buildSegmentStrategies works on a segment and rebases its times;
 * buildPlayStrategies works on the whole lyric and then shifts the ranges by a standard offset.
 */
package com.obtara.module.play.mvp.playsing.util;

import com.tortavio.songstudio.newplayer.StrategyPairs;
import com.obtara.module.play.mvp.model.LyricData;
import com.obtara.module.play.mvp.model.LyricParser;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.LoveCardBean;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.LovePlayCardBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 轻奢（合唱）结构化策略
 */
public class ChorusStrategies {

  /**
   * offsets must have length of at least 1, because offsets[0] receives the segment's time base.
   * Entry i of chorusInfo is read alongside line i of the segment.
   */
  public static ArrayList<StrategyPairs>[] buildSegmentStrategies(LoveCardBean loveCardBean, int[] offsets) {

    ArrayList<StrategyPairs> slaveStrategies = new ArrayList<>();
    ArrayList<StrategyPairs> masterStrategies = new ArrayList<>();

    LoveCardBean.MasterWorkBean masterWork = loveCardBean.getMasterWork();
    List<Integer> chorusInfo = masterWork.getMeta().getChorusInfo();

    try {

      LyricParser lyricParser = new LyricParser();
      lyricParser.parse(loveCardBean.getKtvSongInfo().getLyric(), true);

      int startIndex = Integer.parseInt(masterWork.getMeta().getSegmentInfo().getStartIndex());
      int endIndex = Integer.parseInt(masterWork.getMeta().getSegmentInfo().getEndIndex());

      List<LyricData> lines = lyricParser.getLines();
      // subList's end is exclusive, so endIndex + 1 keeps the end line. Indices out of range throw
      // into the catch, which returns whatever lists were built so far.
      lines = lines.subList(startIndex, endIndex + 1);

      int startTime = lines.get(0).startLine;

      // When the segment covers every line, no rebasing is done; otherwise all times are made
      // relative to the first line's start.
      int prefixTime = lines.size() == lyricParser.getLines().size() ? 0 : startTime;
      offsets[0] = prefixTime;

      // index is advanced inside the body. Consecutive lines with the same mark emit nothing, so
      // they merge into one range that keeps the earlier startTime. Example: marks 1,1,2, with
      // starts 100, 1000, 2100, lineCount values 900, 1900, 3000 and no prefix, give master
      // 100-2000 and slave 2000-3000.
      for (int index = 0; index < chorusInfo.size(); ) {
        LyricData left = lines.get(index);
        Integer chorusLeft = chorusInfo.get(index);

        boolean hasRight = ++index < chorusInfo.size();

        if (hasRight) {
          LyricData right = lines.get(index);
          int chorusRight = chorusInfo.get(index);

          // 相邻两句演唱者不同时，在两句之间的中点切分
          if (chorusLeft != chorusRight) {
            int position = left.lineCount + (right.startLine - left.lineCount) / 2;
            addStrategy(startTime - prefixTime, position - prefixTime, masterStrategies, slaveStrategies, chorusLeft);

            // With an odd gap the integer halves differ: lineCount 1900 and next start 2105 give a
            // gap of 205, a position of 2002 and a next start of 2003.
            startTime = right.startLine - (right.startLine - left.lineCount) / 2;
          }
        } else {
          // The last marked line closes the open range at that line's lineCount.
          addStrategy(startTime - prefixTime, left.lineCount - prefixTime, masterStrategies, slaveStrategies, chorusLeft);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return new ArrayList[]{masterStrategies, slaveStrategies};
  }

  /**
   * 创建轻奢（合唱）结构化策略
   *
   * @param lovePlayCardBean
   */
  public static ArrayList<StrategyPairs>[] buildPlayStrategies(LovePlayCardBean lovePlayCardBean) {

    ArrayList<StrategyPairs> slaveStrategies = new ArrayList<>();
    ArrayList<StrategyPairs> masterStrategies = new ArrayList<>();

    int standardOffset = 0;
    // The standard offset comes from whichever work scored higher; ties go to the master work.
    if (lovePlayCardBean.getMasterWork().getScore() >= lovePlayCardBean.getSlaveWork().getScore())
      standardOffset = lovePlayCardBean.getMasterWork().getMeta().getStandardOffset();
    else standardOffset = lovePlayCardBean.getSlaveWork().getMeta().getStandardOffset();

    List<Integer> chorusInfo = lovePlayCardBean.getMasterWork().getMeta().getChorusInfo();

    try {

      LyricParser lyricParser = new LyricParser();
      lyricParser.parse(lovePlayCardBean.getPlaySongInfo().getLyric(), true);
      List<LyricData> lines = lyricParser.getLines();

      // The whole lyric is used, so no rebasing happens and the first range begins at time 0
      // rather than at the first line's start.
      int startTime = 0;
      int prefixTime = 0;

      for (int index = 0; index < chorusInfo.size(); ) {
        LyricData left = lines.get(index);
        Integer chorusLeft = chorusInfo.get(index);

        boolean hasRight = ++index < chorusInfo.size();

        if (hasRight) {
          LyricData right = lines.get(index);
          int chorusRight = chorusInfo.get(index);

          // 相邻两句演唱者不同时，在两句之间的中点切分
          if (chorusLeft != chorusRight) {
            int position = left.lineCount + (right.startLine - left.lineCount) / 2;
            addStrategy(startTime - prefixTime, position - prefixTime, masterStrategies, slaveStrategies, chorusLeft);

            startTime = right.startLine - (right.startLine - left.lineCount) / 2;
          }
        } else {
          addStrategy(startTime - prefixTime, left.lineCount - prefixTime, masterStrategies, slaveStrategies, chorusLeft);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // 对所有片段加上标准偏移，起始时间为 0 的片段不偏移起点
    for (int i = 0; i < masterStrategies.size(); i++) {
      int st = masterStrategies.get(i).getStartTime();
      int ed = masterStrategies.get(i).getEndTime();
      // With offset 50, the range 0-2000 becomes 0-2050 and the range 2000-3000 becomes 2050-3050.
      if (st > 0) {
        masterStrategies.get(i).setStartTime(st + standardOffset);
      }
      masterStrategies.get(i).setEndTime(ed + standardOffset);
    }
    for (int i = 0; i < slaveStrategies.size(); i++) {
      int st = slaveStrategies.get(i).getStartTime();
      int ed = slaveStrategies.get(i).getEndTime();
      if (st > 0) {
        slaveStrategies.get(i).setStartTime(st + standardOffset);
      }
      slaveStrategies.get(i).setEndTime(ed + standardOffset);
    }

    return new ArrayList[] { masterStrategies, slaveStrategies };
  }

  /**
   * 添加策略
   *
   * @param startTime 起始时间
   * @param position  结束时间
   * @param chorus    1 加入 masterStrategies，2 加入 slaveStrategies，3 两者都加入
   */
  private static void addStrategy(int startTime, int position, ArrayList<StrategyPairs> masterStrategies, ArrayList<StrategyPairs> slaveStrategies, Integer chorus) {
    // Each list gets its own instance, so for mark 3 the offset loops shift each list's copy once
    // instead of shifting one shared pair twice. Marks other than 1, 2 or 3 add nothing, and a
    // null mark throws on unboxing.
    StrategyPairs masterStrategy = new StrategyPairs(startTime, position);
    StrategyPairs slaveStrategy = new StrategyPairs(startTime, position);
    switch (chorus) {

      case 1:
        masterStrategies.add(masterStrategy);
        break;
      case 2:
        slaveStrategies.add(slaveStrategy);
        break;
      case 3:
        masterStrategies.add(masterStrategy);
        slaveStrategies.add(slaveStrategy);
        break;
    }
  }
}
