/*
 * Places chords (KeyScale entries) against timed lyric words and produces ChordSegment objects for
 * drawing and saving. layout runs in a fixed order: shift times so the first line starts at 2000,
 * flatten words with their line and position indices, convert lines for ChordInfoBuilder, match
 * each chord to a word or line edge, colour words, then build the save data. setLayoutMetrics must
 * precede layout, and measureChords must follow it, since it reads the effects lists layout fills.
 * The lyric lines are shared with the caller and both helpers and changed in place.
 */
package com.obtara.module.play.mvp.model.chord;

import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.SparseArray;

import com.tortavio.songstudio.melparser.KeyScale;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.model.ChordSegment;
import com.obtara.module.play.mvp.model.LyricData;
import com.obtara.module.play.mvp.model.LyricLine;
import com.obtara.module.play.mvp.playsing.util.PlaySingFileUtils;
import com.obtara.module.play.mvp.playsing.widget.LyricMetaInfo;
import com.obtara.module.play.mvp.playsing.widget.chrodbutton.ChordInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 描述: 和弦布局
 */
public class ChordLayoutBuilder {
    /**
     * unitCount times unitWidth sets the right edge of the last chord and the span of the finish
     * segment.
     */
    private int unitCount;
    private int unitWidth;
    private int gap;
    /**
     * Chord信息的副本
     */
    private List<KeyScale> scales;
    /**
     * 布局好的Chord对象
     */
    private List<ChordSegment> chordSegments;
    /**
     * 修正之后的歌词行
     */
    private List<LyricData> lyricLines;
    /**
     * 所有时间整体平移的偏移量
     */
    private int timeOffset;

    /**
     * 每个Chord的颜色选择
     */
    private Map<String, ChordInfo> chordButtons;

    private final ChordInfoBuilder chordInfoBuilder;
    /**
     * 为歌词中的每一个word进行Chord赋色
     */
    private final ChordWordAssigner chordWordAssigner;
    /**
     * 每个Line所辐射到的Chord色环
     */
    private SparseArray<List<ChordSegment>> segmentsByLine;

    /**
     * Scales are copied field by field so normalizeTimes shifts only the copies, while lyricLines
     * is kept by reference and shifted in place.
     */
    public ChordLayoutBuilder(List<LyricData> lyricLines, List<KeyScale> scales, Map<String, ChordInfo> chordButtons) {

        this.lyricLines = lyricLines;
        this.scales = new ArrayList<>();
        for (KeyScale scale : scales) {
            KeyScale newScale = new KeyScale();
            newScale.setBeginTime(scale.getBeginTime());
            newScale.setChordName(scale.getChordName());
            newScale.setEndTime(scale.getEndTime());
            this.scales.add(newScale);
        }

        this.chordButtons = chordButtons;
        //这里只用来进行SavingInfo的构建
        chordInfoBuilder = new ChordInfoBuilder();
        chordInfoBuilder.setChordButtons(this.chordButtons);

        chordWordAssigner = new ChordWordAssigner(lyricLines);

        segmentsByLine = new SparseArray<>();
    }

    /**
     * 主要是给所有的Chord进行布局, 计算每一个Chord左右边界的时间信息
     */
    private void layoutScales(List<ChordSegment> segments) {
        // Each chord's edges are the time midpoints to its neighbours, the first starting at 0.
        // Example: begins 1000, 3000 and 4000 give the middle chord edges 2000 and 3500. With two
        // or more words, segments has one more entry than scales, so the finish segment keeps the
        // edges createEndSegment gave it.
        int lastIndex = -1;
        for (int index = 0; index < scales.size() && index < segments.size(); index++) {
            KeyScale scale = scales.get(index);
            ChordSegment segment = segments.get(index);

            if (index == 0) {
                //只能放在第一个
                segment.setLeftEdge(0);
            } else {
                KeyScale lastScale = scales.get(index - 1);
                int leftTime = scale.getBeginTime() - (scale.getBeginTime() - lastScale.getBeginTime()) / 2;
                segment.setLeftEdge(leftTime);
            }

            if (index + 1 < scales.size()) {
                KeyScale nextScale = scales.get(index + 1);
                int rightTime = scale.getBeginTime() + (nextScale.getBeginTime() - scale.getBeginTime()) / 2;
                segment.setRightEdge(rightTime);
            } else {
                // The last real chord has no successor, so its right edge lies half of unitCount
                // times unitWidth past its left edge.
                segment.setRightEdge(segment.getLeftEdge() + unitCount * unitWidth / 2);
            }

            lastIndex = index;
        }
    }

    private void normalizeTimes() {
        if (gap == 0) {
            gap = unitWidth;
        }

        // Requires at least one lyric line. A first line at 15000 gives offset 13000, so a word at
        // 15200 becomes 2200.
        timeOffset = lyricLines.get(0).startLine - 2000;
        if (timeOffset == 0) {
            return;
        }

        for (LyricData line : lyricLines) {
            line.startLine = line.startLine - timeOffset;
            line.lineCount = line.lineCount - timeOffset;
            for (LyricLine word : line.lines) {
                word.startTime = word.startTime - timeOffset;
                word.endTime = word.endTime - timeOffset;
                word.row = word.row - timeOffset;
            }
        }

        for (KeyScale scale : scales) {
            scale.setBeginTime(scale.getBeginTime() - timeOffset);
        }
    }

    public void setLayoutMetrics(int unitCount, int unitWidth, int gap) {
        this.unitWidth = unitWidth;
        this.gap = gap;
        this.unitCount = unitCount;
    }

    public int getTimeOffset() {
        // For a first line at 15000 this returns -13000; subtracting it from a laid-out time
        // restores the original.
        return -timeOffset;
    }

    /**
     * 会根据播放器传过来的ChordName布局Chord
     */
    public void layout() {

        normalizeTimes();

        // collectWords must come before buildSegments, which reads each word's width and height
        // indices.
        List<LyricLine> words = chordWordAssigner.collectWords();

        chordInfoBuilder.convertLines(lyricLines);

        chordSegments = buildSegments(words);

        chordWordAssigner.assignChordColors();

        chordInfoBuilder.buildChordInfos(chordSegments);

    }

    /**
     * Turns each segment's charEnd into an x pixel position on a line of the given width, assuming
     * the line is drawn centred at metaInfo's text size; segments whose charEnd is already set
     * keep it.
     */
    public void measureChords(LyricMetaInfo metaInfo, int width) {
        //测量每一个和弦的横向位置
        TextPaint paint = new TextPaint();
        paint.setTextSize(metaInfo.getTextSize());

        for (LyricData line : lyricLines) {
            List<ChordSegment> segments = line.effects;
            if (ValidationUtils.isEmptyCollection(segments)) {
                continue;
            }
            //因为每一句歌词都是默认居中的, 所以可以进行计算
            int textWidth = (int) (StaticLayout.getDesiredWidth(line.title, paint));
            int left = (width - textWidth) / 2;

            int count = segments.size();
            for (int j = 0; j < count; j++) {
                ChordSegment segment = segments.get(j);
                if (ValidationUtils.isNull(segment.getWord())) {
                    //如果Chord没有照射到任何Word, 则Left or Right
                    if (segment.getCharEnd() == -1) {
                        // With no word, charStart only picks the side: 0 puts the chord left of
                        // the text, any other value, such as MAX_VALUE, puts it right, both
                        // CHORD_PADDING away.
                        if (segment.charStart == 0) {
                            segment.setCharEnd(left - ChordSegment.CHORD_PADDING);
                        } else {
                            segment.setCharEnd(left + textWidth + ChordSegment.CHORD_PADDING);
                        }
                    }
                    continue;
                }
                int chars = 0;
                // height is the word's index in its line, so this counts the characters of the
                // words before it.
                for (int i = 0; i < segment.getWord().height; i++) {
                    chars += line.lines.get(i).text.length();
                }
                //因为歌词是居中的, 所以需要计算一下它的起始位置
                int end = (int) (Math.ceil(StaticLayout.getDesiredWidth(line.title, 0, chars, paint)) + left);
                // The chord sits at the word's centre. Example: width 1080 and text width 400 give
                // left 340; a 100 px prefix and a 60 px word give charEnd 470.
                if (segment.getCharEnd() == -1) {
                    segment.setCharEnd((int) (end + StaticLayout.getDesiredWidth(segment.getWord().text, paint) / 2f));
                }
            }
        }
    }

    public List<ChordSegment> getChordSegments() {
        return chordSegments;
    }

    /**
     * 按时间把每一个Chord匹配到相邻的Word上, 并生成对应的Chord对象
     */
    private List<ChordSegment> buildSegments(List<LyricLine> words) {
        // With no words, returns null and leaves every line's effects unset.
        if (ValidationUtils.isEmptyCollection(words)) {
            return null;
        }
        List<ChordSegment> segments = new ArrayList<>();
        int scaleIndex = 0;
        int word = 1;
        //当前指向的word的序号
        int preIndex = 0;
        //从第一句开始进行遍历, 就是从用唱歌开始的地方开始遍历, 之前的Chord地方用第一个Word
        while (word < words.size() && scaleIndex < scales.size()) {
            // preIndex and word always point at consecutive words, possibly on different lines. A
            // chord before w1 starts becomes a segment left of w1's line, one inside w1 attaches
            // to it, one in the gap goes to the nearer word, and one at or past w2's start
            // advances the pair unless w2 is the last word.
            LyricLine w1 = words.get(preIndex);
            LyricLine w2 = words.get(word);
            KeyScale chord = scales.get(scaleIndex);

            if (chord.getBeginTime() < w1.startTime) {
                segments.add(createSegment(scaleIndex, chord, w1, 0, 0));
            } else if (chord.getBeginTime() >= w1.startTime && chord.getBeginTime() < w1.row) {
                segments.add(createSegment(scaleIndex, chord, w1));
            } else if (chord.getBeginTime() >= w1.row && chord.getBeginTime() < w2.startTime) {
                float down = (chord.getBeginTime() - w1.row) * 1.0f;
                float up = (w2.startTime - chord.getBeginTime()) * 1.0f;
                // Across a line break the chord becomes a word-less segment right of w1's line
                // (MAX_VALUE) or left of w2's line (0). Example: w1 ends 5000, w2 starts 6000 on
                // the next line, chord at 5300: 300 < 700, so it goes right of w1's line.
                if (Math.abs(down) < Math.abs(up)) {
                    if (w2.width == w1.width) {
                        //要分两种情况, 一种夹在行之间, 一种夹在块之间
                        segments.add(createSegment(scaleIndex, chord, w1));
                    } else {
                        segments.add(createSegment(scaleIndex, chord, w1, Integer.MAX_VALUE, Integer.MAX_VALUE));
                    }
                } else {
                    if (w2.width == w1.width) {
                        segments.add(createSegment(scaleIndex, chord, w2));
                    } else {
                        segments.add(createSegment(scaleIndex, chord, w2, 0, 0));
                    }
                }
            } else if (chord.getBeginTime() >= w2.startTime) {
                // At the last word the pair cannot advance, so the chord is consumed here:
                // attached to the word if it begins by the word's row, otherwise placed right of
                // the last line.
                if (word == words.size() - 1) {
                    //最后一个LyricWord
                    if (chord.getBeginTime() <= w2.row) {
                        segments.add(createSegment(scaleIndex, chord, w2));
                    } else {
                        segments.add(createSegment(scaleIndex, chord, w2, Integer.MAX_VALUE, Integer.MAX_VALUE));
                    }
                    scaleIndex++;
                    continue;
                } else {
                    preIndex++;
                    word++;
                    continue;
                }
            }
            // Every branch that adds a segment also advances scaleIndex, so segment i pairs with
            // scale i.
            scaleIndex++;
        }
        ChordSegment finishSegment = createEndSegment(segments.size());
        segments.add(finishSegment);

        layoutScales(segments);

        for (int index = 0; index < lyricLines.size(); index++) {
            LyricData data = lyricLines.get(index);
            data.setEffects(segmentsByLine.get(index));
        }

        return segments;
    }

    /**
     * 不在任何边界上的Chord都属于段内的Chord, 并且命中的
     * 时间段肯定属于同一个Line
     */
    private ChordSegment createSegment(int index, KeyScale scale, LyricLine word) {
        int width = word.width;
        int charStart = 0;

        LyricData lyricLineData = this.lyricLines.get(width);

        // charStart is the character count of the words before this one in its line; words are
        // matched with equals.
        for (int i = 0; i < lyricLineData.lines.size(); i++) {
            LyricLine w = lyricLineData.lines.get(i);
            if (w.equals(word)) {
                break;
            }
            charStart += w.text.length();
        }

        //加上当前Word的字符数
        int charRight = charStart + word.text.length();

        ChordSegment segment = new ChordSegment(index, scale, word, charStart, charRight, width);

        if (ValidationUtils.isNotNull(chordButtons)) {
            // A chord name missing from chordButtons yields null and getMainColor throws; without
            // a chordButtons map a fixed resource colour is used.
            int mainColor = chordButtons.get(scale.getChordName()).getMainColor();
            segment.setColor(mainColor);
        } else {
            segment.setColor(ResourceUtils.getColor3(R.color.public_color_53A8F4));
        }

        List<ChordSegment> segArr = segmentsByLine.get(width);
        if (segArr == null) {
            segArr = new ArrayList<>();
            segmentsByLine.put(width, segArr);
        }
        segArr.add(segment);
        return segment;
    }

    /**
     * 没有命中任何Word的Chord, 位置由charStart和charRight指定
     */
    private ChordSegment createSegment(int index, KeyScale scale, LyricLine word, int charStart, int charRight) {

        int width = word.width;
        ChordSegment segment = new ChordSegment(index, scale, null, charStart, charRight, width);

        if (ValidationUtils.isNotNull(chordButtons)) {
            int mainColor = chordButtons.get(scale.getChordName()).getMainColor();
            segment.setColor(mainColor);
        } else {
            segment.setColor(ResourceUtils.getColor3(R.color.public_color_53A8F4));
        }
        List<ChordSegment> segArr = segmentsByLine.get(width);
        if (segArr == null) {
            segArr = new ArrayList<>();
            segmentsByLine.put(width, segArr);
        }
        segArr.add(segment);
        return segment;
    }

    /**
     * 创建一个结尾的Finish和弦
     */
    private ChordSegment createEndSegment(int index) {
        LyricData lastLine = lyricLines.get(lyricLines.size() - 1);
        int lastWidthIndex = lyricLines.size() - 1;

        // Requires a non-empty scales list. Example: last word ends 90000, last chord begins
        // 86000, unitCount 4, unitWidth 500: max(90000, 88000) = 90000.
        int endTime = Math.max(lastLine.lines.get(lastLine.lines.size() - 1).endTime, scales.get(scales.size() - 1).getBeginTime() + unitCount * unitWidth);
        KeyScale lastScale = new KeyScale();
        lastScale.setBeginTime(endTime);
        lastScale.setChordName("finishEnd");

        // MAX_VALUE with no word makes measureChords place it right of the last line.
        ChordSegment shishi = new ChordSegment(index, lastScale, null, Integer.MAX_VALUE, Integer.MAX_VALUE, lastWidthIndex);
        shishi.setTerminal(true);
        shishi.setColor(PlaySingFileUtils.defaultColor);
        shishi.setLeftEdge(endTime);
        shishi.setRightEdge(endTime + unitCount * unitWidth);


        List<ChordSegment> segArr = segmentsByLine.get(lastWidthIndex);
        if (segArr == null) {
            segArr = new ArrayList<>();
            segmentsByLine.put(lastWidthIndex, segArr);
        }
        segArr.add(shishi);

        return shishi;
    }

    /**
     * 获得向上保存SavingChordInfo的Builder对象
     */
    public ChordInfoBuilder getChordInfoBuilder() {
        return chordInfoBuilder;
    }

}
