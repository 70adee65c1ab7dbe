/*
 * Flattens the lyric lines into one word list, writing each word's line index into width and its
 * position in the line into height; ChordLayoutBuilder and this class later use both as indices.
 * Once segments are attached to lines as effects, assignChordColors spreads each chord's colour
 * over the words it covers. When a line's first chord starts mid-line, the words before it take a
 * colour from the nearest earlier line that has chords.
 */
package com.obtara.module.play.mvp.model.chord;

import com.obtara.common.sdk.utils.ColorUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.play.mvp.model.ChordSegment;
import com.obtara.module.play.mvp.model.LyricData;
import com.obtara.module.play.mvp.model.LyricLine;

import java.util.ArrayList;
import java.util.List;

public class ChordWordAssigner {
    List<LyricData> lines;

    public ChordWordAssigner(List<LyricData> lines) {
        this.lines = lines;
    }

    public List<LyricLine> collectWords() {
        //这个WordList是将每行的LyricWord就集合起来用于操作
        List<LyricLine> words = new ArrayList<>();
        int len = lines.size();
        for (int i = 0; i < len; i++) {
            LyricData line = lines.get(i);
            for (int j = 0; j < line.lines.size(); j++) {
                LyricLine word = line.lines.get(j);
                word.setWidth(i);
                word.setHeight(j);
                words.add(word);
            }
        }

        return words;
    }

    /**
     * 给每一个和弦辐射到的Word赋值
     */
    public void assignChordColors() {
        if (ValidationUtils.isEmptyCollection(lines)) {
            return;
        }
        for (int i = 0; i < lines.size(); i++) {

            LyricData line = lines.get(i);
            List<ChordSegment> effects = line.effects;

            if (ValidationUtils.isEmptyCollection(effects)) {
                continue;
            }

            int segCount = effects.size();
            for (int j = 0; j < segCount; j++) {
                ChordSegment segment = effects.get(j);

                if (ValidationUtils.isNull(segment.getWord())) {
                    continue;
                }
                // A segment covers its word up to, but not including, the next segment's word;
                // when the next segment has no word or there is none, it runs to the line end.
                int begin = segment.getWord().height;
                int end;
                if (j + 1 < segCount) {
                    ChordSegment nextSegment = effects.get(j + 1);
                    end = nextSegment.getWord() == null ? line.lines.size() : nextSegment.getWord().height;
                } else {
                    end = line.lines.size();
                }
                boolean highlighted = true;
                for (int k = begin; k < end; k++) {
                    LyricLine word = line.lines.get(k);
                    if (word.height >= segment.getWord().height) {
                        // Only the first word in the range is marked highlighted and gets the
                        // colour at 70% alpha in maxWidth; every word in the range gets the full
                        // colour in maxHeight.
                        if (highlighted) {
                            word.highlighted = true;
                            word.maxWidth = ColorUtils.withAlpha(0.7f, effects.get(j).getColor());
                            highlighted = false;
                        }
                        word.maxHeight = effects.get(j).getColor();
                    } else {
                        continue;
                    }
                }
                propagateChordColor(i, line, begin, j);
            }
        }
    }

    /**
     * 为歌词中没有获得和弦色彩进行向前赋色.
     * 当多行情况下, 一个和弦颜色的生效区域可能跨越多行, 则需要将其放在前面空的位置!!
     */
    private void propagateChordColor(int lineIndex, LyricData cd, int begin, int j) {
        if (lineIndex == 0) {
            return;
        }
        if (j != 0) {
            return;
        }
        if (begin == 0) {
            return;
        }
        LyricData preLine = lines.get(lineIndex - 1);
        if (ValidationUtils.isEmptyCollection(preLine.effects)) {
            propagateChordColor(lineIndex - 1, cd, begin, j);
            return;
        }
        List<ChordSegment> segs = preLine.effects;
        int color = segs.get(segs.size() - 1).getColor();
        for (int k = 0; k < begin; k++) {
            cd.lines.get(k).maxHeight = color;
        }
    }
}
