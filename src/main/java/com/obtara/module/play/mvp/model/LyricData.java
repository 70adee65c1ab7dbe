/*
 * Carries parsed lyric content as public fields: the lyric lines, chord segments and scale
 * configuration items, plus the start line, line count, title and a has-lyric flag that starts
 * false. getLastLine returns the final line in the list, or null when the collection check finds
 * no lines.
 */
package com.obtara.module.play.mvp.model;

import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.play.mvp.playsing.model.ScaleConfigInfo;

import java.util.List;

public class LyricData {
    public boolean hasLyric = false;
    public int startLine;
    public int lineCount;
    public String title;
    public List<LyricLine> lines;
    public List<ChordSegment> effects;
    public List<ScaleConfigInfo> playsingItems;


    public void setPlaysingItems(List<ScaleConfigInfo> playsingItems) {
        this.playsingItems = playsingItems;
    }

    public void setEffects(List<ChordSegment> effects) {
        this.effects = effects;
    }

    /**
     * 最后一行歌词。
     */
    public LyricLine getLastLine() {
        if (ValidationUtils.isNotEmptyCollection(lines)) {
            return lines.get(lines.size() - 1);
        } else {
            return null;
        }
    }
}
