/*
 * Holds the timing, score level and lyric position of one word for scoring. A flag, set by
 * setBingo and reset by clearBingo, records whether the word was sung accurately.
 */
package com.obtara.module.room.song.model;

public class WaveWord {
    /**
     * 这个词语的起始时间
     */
    public int starttime;
    /**
     * 这个词语的持续时间
     */
    public int lasttime;
    /**
     * 当前分值
     */
    public int level;

    /**
     * 识别的打分
     */
    public int recordlevel;

    /**
     * true表示唱的准
     */
    private boolean mIsBingo = false;

    /**
     * 这个一个词在歌词中的位置
     */
    public int position;

    /**
     * 这个是原始的分值
     */
    public int orgLevel;

    /**
     * orgLevel copies the starting level, so the original value survives later changes to level.
     */
    public WaveWord(int starttime, int lasttime, int level, int position) {
        super();
        this.starttime = starttime;
        this.lasttime = lasttime;
        this.level = level;
        this.position = position;
        this.orgLevel = this.level;
    }

    public void clearBingo() {
        this.mIsBingo = false;
    }

    public boolean isBingo() {
        return mIsBingo;
    }

    public void setBingo() {
        this.mIsBingo = true;
    }

}
