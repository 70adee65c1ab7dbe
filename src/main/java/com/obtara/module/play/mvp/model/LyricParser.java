/*
 * Parses timed lyric text into LyricData lines, each holding its LyricLine segments, then adjusts
 * times to reduce overlap between consecutive lines and close gaps between segments. A timed line
 * reads [begin,duration] followed by <offset,duration,...>text segments whose offsets count from
 * the line begin. A line of the form [key:value] with no comma is a tag handled by parseTag. parse
 * fills lines, minStart and chorusNotes, and getLines returns null until parse runs with non-null
 * content.
 */
package com.obtara.module.play.mvp.model;

import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.ParseUtils;

import java.util.ArrayList;
import java.util.List;

public class LyricParser {

    /**
     * Static, so start times from every parse on every instance go into one list, which nothing
     * here clears.
     */
    public static ArrayList<Integer> startTimes = new ArrayList<>();
    /**
     * Lines beginning before this time are dropped; it stays -1 until the first timed line or a
     * [start:N] tag sets it.
     */
    private int minStart = -1;
    /**
     * One int per character of a [chorus:...] tag value.
     */
    private List<Integer> chorusNotes = new ArrayList<>();

    private List<LyricData> lines;
    /**
     * 是否每行歌词都只有一个逐字片段
     */
    private boolean allSingleWord = true;

    public LyricParser() {
        lines = null;
    }

    public List<LyricData> getLines() {
        return lines;
    }

    public int getMinStart() {
        return minStart;
    }

    /**
     * Null content returns at once and leaves lines as it was. Any exception while scanning, such
     * as a '<' segment lacking two commas making substring throw, ends parsing with the lines
     * gathered so far and skips both adjustment passes.
     */
    public void parse(String content, boolean zeroTime) {
        if (content == null) {
            return;
        }
        CLog.d("lh", "begin format");

        System.currentTimeMillis();

        lines = new ArrayList<>();
        String[] vecStr = content.split("\n");
        try {
            for (String temp : vecStr) {
                if (temp != null && temp.trim().length() > 0) {
                    // 可能存在的中文中的冒号，全部替换为:
                    temp = temp.replace("：", ":").trim();
                    // Shorter lines and lines without '[' are ignored; a comma after '[' marks a
                    // timed line, its absence a tag line.
                    if (temp.length() >= 5 && temp.contains("[")) {
                        int postion = 0;
                        int startTagIndex = temp.indexOf('[', postion) + 1;
                        int splitIndex = temp.indexOf(",", startTagIndex);

                        if (splitIndex == -1) {
                            int indexSplitColon = temp.indexOf(":");
                            if (indexSplitColon > 0) {
                                int indexEndBracket = temp.indexOf("]", indexSplitColon);
                                if (indexEndBracket >= 0) {
                                    String key = temp.substring(startTagIndex, indexSplitColon);
                                    parseTag(temp, indexSplitColon, indexEndBracket, key);
                                }
                            }
                            continue;
                        }

                        int endTagIndex = temp.indexOf("]", splitIndex);
                        if (endTagIndex == -1) {
                            // 异常数据,忽略这行
                            continue;
                        }

                        String strTimeBegin = temp.substring(startTagIndex, splitIndex);
                        String strTimeLast = temp.substring(splitIndex + 1, endTagIndex);// 持续时间

                        // Without zeroTime, a line whose begin is 0 or not a number is skipped.
                        // lineCount ends up holding the line's absolute end time, begin plus
                        // duration.
                        if (zeroTime || ParseUtils.parseIntOrZero(strTimeBegin) != 0) {
                            LyricData data = new LyricData();
                            data.startLine = ParseUtils.parseIntOrZero(strTimeBegin);
                            startTimes.add(data.startLine);
                            // For [1000,3000]<0,500,0>Hel<500,500,0>lo this gives begin 1000, end
                            // 4000, segments Hel 1000–1500 and lo 1500–2000, and title Hello.
                            data.lineCount = data.startLine + ParseUtils.parseIntOrZero(strTimeLast);

                            data.lines = new ArrayList<>();
                            data.title = "";
                            LyricLine d = null;
                            int startFoodTagIndex = temp.indexOf('<', endTagIndex);
                            // Each pass reads one '<a,b,...>' header; the segment text runs to the
                            // next '<' or to the end of the line.
                            while (startFoodTagIndex != -1) {
                                int firstCommaIndex = temp.indexOf(',', startFoodTagIndex);
                                int secondCommaIndex = temp.indexOf(',', firstCommaIndex + 1);
                                String strTimeFoodBegin = temp.substring(startFoodTagIndex + 1, firstCommaIndex);
                                String strTimeFoodLast = temp.substring(firstCommaIndex + 1, secondCommaIndex);
                                int endFoodTagIndex = temp.indexOf('>', secondCommaIndex);
                                if (endFoodTagIndex == -1) {
                                    // 后面没有结束符,不会再有完整的逐字片段
                                    break;
                                }
                                int nextStartTagIndex = temp.indexOf('<', endFoodTagIndex);
                                String foodWord;
                                if (nextStartTagIndex == -1) {
                                    foodWord = temp.substring(endFoodTagIndex + 1, temp.length());
                                } else {
                                    foodWord = temp.substring(endFoodTagIndex + 1, nextStartTagIndex);
                                }
                                d = new LyricLine();
                                d.startTime = data.startLine + ParseUtils.parseIntOrZero(strTimeFoodBegin);
                                Integer duration = ParseUtils.parseIntOrZero(strTimeFoodLast);
                                // Negative durations are clamped to 0; row copies the end time and
                                // serves as the segment's end when chords are matched to words.
                                d.endTime = d.startTime + (duration < 0 ? 0 : duration);
                                d.row = d.endTime;
                                d.text = foodWord;
                                data.title += d.text;
                                data.lines.add(d);
                                startFoodTagIndex = temp.indexOf('<', endFoodTagIndex);
                            }
                            if (data.lines.size() == 0) {
                                // 增加没有逐字内容的句子
                                data.lines.add(new LyricLine(data.startLine, data.lineCount, "", 0));
                            }
                            // A line with zero or negative duration takes its last segment's end
                            // as its end.
                            if (data.lineCount <= data.startLine && d != null) {
                                data.lineCount = d.endTime;
                            }
                            data.lines.size();

                            // The first kept line fixes minStart unless a [start:N] tag already
                            // set it; later lines starting earlier are dropped.
                            if (minStart < 0) {
                                minStart = data.startLine;
                            }
                            if (data.startLine >= minStart) {
                                lines.add(data);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // First pass: a line running past the next line's start is cut back to that start and its
        // segments squeezed. Example: segments 1000–2000 and 2000–4000, next line at 3000: diff
        // 1000, cha 500, so the first segment ends at 1500 and the second runs 1500–3000.
        if (lines.size() > 0) {
            for (int i = 0; i < lines.size() - 1; i++) {
                LyricData cd = lines.get(i);// 当前数据
                LyricData nextCd = lines.get(i + 1);// 下一个
                int diff = cd.lineCount - nextCd.startLine;
                if (diff <= 0) {
                    continue; // 没有重叠到下一行
                }
                // When the next line starts no later than this one it is not cut here; the second
                // pass then moves the next line to start at this line's end.
                if (nextCd.startLine > cd.startLine) {

                    cd.lineCount = nextCd.startLine;
                    // Integer division by the segment count; the list is never empty because lines
                    // without segments got a placeholder.
                    int cha = diff / cd.lines.size();

                    for (int j = 0; j < cd.lines.size(); j++) {
                        LyricLine w = cd.lines.get(j);
                        if (j > 0) {
                            w.startTime -= j * cha;
                        }

                        if (j == cd.lines.size() - 1) {
                            w.endTime = nextCd.startLine;
                        } else {
                            w.endTime -= cha;// 修改endtime小一些
                        }
                    }
                }
            }

        }

        // 判断逐字时间,与上一行重叠
        for (int i = 0; i < lines.size(); i++) {
            LyricData cd = null;
            if (i >= 1) {
                cd = lines.get(i - 1);
            }
            LyricData temp = lines.get(i);

            // A line still starting before the previous line's end is moved to begin at that end,
            // keeping its length; its segment times are not moved.
            if (cd != null) {
                if (temp.startLine < cd.lineCount) {
                    int last = temp.lineCount - temp.startLine;
                    temp.startLine = cd.lineCount;
                    temp.lineCount = temp.startLine + last;
                }

            }

            int size = temp.lines.size();
            // Stays true only while every line so far has at most one segment.
            if (allSingleWord) {
                allSingleWord = size <= 1;
            }

            for (int k = 0; k < temp.lines.size(); k++) {
                LyricLine w = temp.lines.get(k);

                // endTime早于下一个的开始时间时,补齐到下一个的开始时间
                if (k < (temp.lines.size() - 1)) {
                    if (w.endTime < temp.lines.get(k + 1).startTime) {
                        temp.lines.get(k).endTime = temp.lines.get(k + 1).startTime;
                    }
                }
            }
        }
    }


    /**
     * 解析高潮部分和合唱部分
     */
    private void parseTag(String s, int startTagIndex,
                          int endTagIndex, String tag) {
        // Called only for comma-free [key:value] lines; startTagIndex is the colon and endTagIndex
        // the ']' after it, so the value lies between them. Unknown keys are ignored.
        switch (tag) {
            case "start":
                String title = s.substring(startTagIndex + 1, endTagIndex);
                minStart = ParseUtils.parseIntOrZero(title);
                break;
            case "chorus":
                String notes = s.substring(startTagIndex + 1, endTagIndex);
                // Each character is parsed on its own, so the value 12 yields the two entries 1
                // and 2.
                char[] chorusChars = notes.toCharArray();
                for (char ch : chorusChars) {
                    chorusNotes.add(ParseUtils.parseIntOrZero("" + ch));
                }
                break;
            case "refrain":
                // Needs a '-' after the colon; without one indexOf returns -1, substring throws,
                // and the caller's catch ends the whole parse.
                int barIndex = s.indexOf("-", startTagIndex);
                String barStart = s.substring(startTagIndex + 1, barIndex);
                ParseUtils.parseIntOrZero(barStart);

                String barEnd = s.substring(barIndex + 1, endTagIndex);
                ParseUtils.parseIntOrZero(barEnd);
                break;
        }
    }
}
