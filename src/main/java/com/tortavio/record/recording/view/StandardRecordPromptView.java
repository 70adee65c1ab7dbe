/*
 * Scrolls the verbatim lyric with the accompaniment and scores each sung line by how many of its
 * progress ticks had voice. loadLyric keeps only the chosen lines and sizes the counters.
 * updateTime, called on each progress message, counts ticks for the lines in progress and scores
 * lines in order once their stop time has passed. The running total feeds the score text, the
 * level bar and the take's final score.
 */
package com.tortavio.record.recording.view;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewStub;
import android.widget.TextView;

import com.tortavio.record.AbstractRecording;
import com.obtara.module.ktv.R;
import com.obtara.module.room.song.model.LrcSentence;
import com.obtara.module.room.song.view.VerbatimLrcView;

import java.io.File;
import java.util.List;

/**
 * 录制页的提示区：逐字歌词随伴奏时间滚动，每唱完一句给这一句打分（这一句里有人声的时刻所占的比例，
 * 满分 100），总分显示在等级条上
 */
public class StandardRecordPromptView {
    /**
     * 低于这个分贝的输入算作静音
     */
    private static final double SILENCE_DB = -30.0d;

    final Activity activity;
    final Handler handler;
    private final VerbatimLrcView lrcView;
    private final TextView scoreText;
    private final ScoreLevelController scoreLevelController;
    private List<LrcSentence> sentences;
    /**
     * Kept per line: the ticks above the silence threshold and all ticks inside the line. Both
     * arrays match sentences in length.
     */
    private int[] voicedTicks;
    private int[] lineTicks;
    /**
     * 已打分的句数
     */
    private int scoredLines;
    private int totalScore;

    public StandardRecordPromptView(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        lrcView = activity.findViewById(R.id.record_lrc_view);
        scoreText = activity.findViewById(R.id.record_score);
        scoreLevelController = new ScoreLevelController((ViewStub) activity.findViewById(R.id.record_level_stub));
    }

    public VerbatimLrcView getLrcView() {
        return lrcView;
    }

    /**
     * 加载歌词；只给 startLine..endLine 这几句打分（endLine < 0 表示到最后一句）
     */
    public void loadLyric(File zrcFile, String songName, int duration, final int startLine, final int endLine, final Runnable onLoaded) {
        lrcView.loadLyric(zrcFile, zrcFile, songName, duration, (file, loaded) -> handler.post(() -> {
            List<LrcSentence> all = lrcView.getVerbatimSentences();
            int last = endLine < 0 || endLine >= all.size() ? all.size() - 1 : endLine;
            sentences = all.subList(Math.min(startLine, last + 1), last + 1);
            voicedTicks = new int[sentences.size()];
            lineTicks = new int[sentences.size()];
            // Each line can score at most 100, so 15 lines give a maximum of 1500.
            scoreLevelController.setMaxScore(sentences.size() * 100);
            onLoaded.run();
        }), (startTimeMills, endTimeMills) -> false);
    }

    /**
     * 伴奏播放到 time 毫秒：歌词跟着走，正在唱的句子记下此刻有没有人声，唱完的句子打分
     */
    public void updateTime(int time, AbstractRecording recording) {
        lrcView.updateTime(time);
        if (sentences == null) {
            return;
        }
        // Starts at the first unscored line and stops at the first line not yet begun, so each
        // tick touches only lines in progress or due for scoring.
        for (int i = scoredLines; i < sentences.size(); i++) {
            LrcSentence sentence = sentences.get(i);
            if (time < sentence.start) {
                break;
            }
            if (time < sentence.stop) {
                lineTicks[i]++;
                // RecordingController 在这里答出录音此刻的分贝
                if (recording.getSilenceThresholdDb() > SILENCE_DB) {
                    voicedTicks[i]++;
                }
            } else if (i == scoredLines) {
                // Example: 40 ticks with 30 voiced score 75. A line with no ticks, such as one
                // passed between two updates, scores 0.
                int lineScore = lineTicks[i] == 0 ? 0 : voicedTicks[i] * 100 / lineTicks[i];
                totalScore += lineScore;
                scoredLines++;
                scoreText.setText(activity.getString(R.string.record_line_score, lineScore, totalScore));
                scoreLevelController.updateScore(totalScore);
            }
        }
    }

    public int getTotalScore() {
        return totalScore;
    }
}
