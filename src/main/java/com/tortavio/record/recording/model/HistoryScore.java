/*
 * Holds one score value, fixed when the object is built.
 */
package com.tortavio.record.recording.model;

/**
 * 该歌曲的历史最佳得分
 */
public class HistoryScore {
    private int score;

    public HistoryScore(int score) {
        this.score = score;
    }

    public int getScore() {
        return score;
    }
}
