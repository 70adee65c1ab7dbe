/*
 * Scores a singer against a song's reference data, either by pitch or by rhythm. loadSongData
 * resets state and builds the word timeline from the mel file or, failing that, from lyric lines.
 * pushAudioData feeds microphone buffers into ScoreProcessorService in order on one computation
 * worker. onTimeUpdate samples the processor about every 50 ms and adds to hitScore and hitCount.
 * accumulateScore turns those totals into a per-sentence score added to totalScore, which
 * getAvgScore divides by scoreCount.
 */
package com.obtara.module.room.scoring;

import android.util.Log;

import com.tortavio.songstudio.recording.scoring.ScoreProcessorService;
import com.tortavio.songstudio.recording.scoring.ScoringType;
import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.ObjectUtils;
import com.obtara.module.room.lyrics.SongParserHelper;
import com.obtara.module.room.song.model.LrcSentence;
import com.obtara.module.room.song.model.WaveWord;
import com.obtara.module.room.song.model.parser.SongFileParser;
import com.obtara.module.room.util.ShortBytesUtil;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import rx.Scheduler;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class ScoringManager {
    private static ScoringManager instance;

    private SongParserHelper lyricsParser;
    private ScoreProcessorService scoreProcessor;
    private ScoringType scoringType;
    private String melPath;
    private List<WaveWord> waveWords;
    private int currentWordIndex = 0;
    /** 上次刷新时间点 **/
    private int lastTime = 0;
    /** 累计得分 **/
    private int hitScore = 0;
    /** 打分的次数 **/
    private float hitCount = 0;

    private int lastScore = 0;

    /** 总分 **/
    private int totalScore;
    private int scoreCount = 1;
    private int currentScore = 0;
    private float lastLevel = 0;

    private float pitchValue = -1;
    private float deviation = -10;
    private float pitchPosition = 0;
    private float smoothedPosition = 0;

    /**
     * Worker actions run one after another, so audio buffers reach the processor in push order and
     * off the caller's thread.
     */
    private Scheduler.Worker worker = Schedulers.computation().createWorker();

    /** 一首歌的第一次拿数据 **/
    private long firstTime = 0;

    /**
     * Number of pitch hits treated as full coverage in accumulateScore; fewer than 40 percent of
     * it scales the average down.
     */
    private int ratioLimit = 7;

    private ScoringManager() {
        lyricsParser = new SongParserHelper();
        scoreProcessor = new ScoreProcessorService();
        scoringType = ScoringType.RHYTHM_SCORING;
    }

    public static ScoringManager getInstance() {
        if (instance == null) {
            synchronized (ScoringManager.class) {
                if (instance == null) {
                    instance = new ScoringManager();
                }
            }
        }
        return instance;
    }

    public SongFileParser getSongFileParser() {
        return lyricsParser.getParser();
    }

    public void resetScore() {
        hitScore = 0;
        hitCount = 0;
    }

    public void reset() {
        firstTime = 0;

        scoreProcessor.reset();
        waveWords = null;
        lastScore = 0;
        totalScore = 0;
    }

    public void initScoring(int sampleRateInHz, int nb_samples) {
        scoreProcessor.init(sampleRateInHz, 1, 16, nb_samples / 2, scoringType.getValue());
    }

    public void setRatioLimit(int ratioLimit) {
        this.ratioLimit = ratioLimit;
    }

    public void loadSongData(String melPath, List<LrcSentence> lrcLineString) {
        reset();
        scoringType = ScoringType.RHYTHM_SCORING;
        this.melPath = melPath;
        File melFile = new File(this.melPath);
        // A missing or empty mel file leaves waveWords null, so calculateScore returns 0 until
        // another song loads.
        if(!melFile.exists() || melFile.length() < 1){
            CLog.e("打分", "melFile 不存在");
            return;
        }

        waveWords = new ArrayList<>();
        // When loadPitch succeeds it fills waveWords and switches to pitch scoring. Otherwise,
        // lyric lines give a rhythm timeline. With neither, the list stays empty and every tick
        // scores 0.
        if (lyricsParser.loadPitch(melFile, waveWords)) {
            scoringType = ScoringType.PITCH_SCORING;
        } else if (ObjectUtils.isNotEmpty(lrcLineString)) {
            waveWords = lyricsParser.parseWave(lrcLineString, melFile);
            if (waveWords != null) {
                scoringType = ScoringType.RHYTHM_SCORING;
            }
        }
    }

    public void setScoreCount(int scoreCount) {
        this.scoreCount = scoreCount;
    }

    public void onTimeUpdate(int currentMs) {
        calculateScore(currentMs);
    }

    public void loadLrc(String lrcPath) {
        lyricsParser.formatLrc(lrcPath);
    }

    public void pushAudioData(final byte[] audioData, final int length, final long timestamp) {
        worker.schedule(new Action0() {
            @Override
            public void call() {
                // length is in bytes, so 2048 bytes become 1024 shorts, and the 512 at even
                // indices are kept.
                short[] shortarray = new short[length / 2];
                ByteBuffer.wrap(audioData).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shortarray);
                // 抽样
                short[] sampleData = new short[shortarray.length / 2];
                for (int i = 0; i < sampleData.length; i++) {
                    sampleData[i] = shortarray[i * 2];
                }
                byte[] resBytes = ShortBytesUtil.shortsToBytes(sampleData);
                ByteBuffer buffer = ByteBuffer.allocateDirect(sampleData.length * 2);
                buffer.position(0);
                buffer.put(resBytes);
                // Buffer duration at 44100 samples per second, e.g. 1024 shorts give 23 ms; the
                // timestamp passed on is moved back by that amount.
                int delay = (int) (shortarray.length * 1000L / 44100);
                scoreProcessor.pushScoringAudioByteBuffer(buffer, sampleData.length, timestamp-delay);
            }
        });
    }

    /**
     * 计算当前时间点的得分（音高或节奏）
     */
    private int calculateScore(long currentMs) {
        // 初始化
        if (this.firstTime == 0) {
            this.firstTime = currentMs;
        }

        if (currentMs < 0 || waveWords == null) {
            return 0;
        }

        // 得到当前歌词
        currentWordIndex = 0;
        // Skip words that ended more than a second ago, e.g. at 500 ms the cutoff is 0, and at
        // 3000 ms it is 2000.
        long time = currentMs - Math.min(currentMs, 1000);
        while (currentWordIndex < waveWords.size()
                && waveWords.get(currentWordIndex).starttime
                + waveWords.get(currentWordIndex).lasttime < time) {
            currentWordIndex++;
        }
        if (currentWordIndex >= waveWords.size()) {
            return 0;
        }

        // 查询是否有歌词
        int i = currentWordIndex;
        int index = -1;
        // 当前歌词最近外的一句
        while (waveWords.get(i).starttime <= currentMs + 2000) {
            // Scan words starting within the next two seconds and keep the last one whose span
            // contains currentMs.
            WaveWord waveWord = waveWords.get(i);
            int lastTime = waveWord.lasttime;
            int startTime = waveWord.starttime;
            if ((startTime <= currentMs && currentMs < startTime + lastTime)) {
                index = i;
            }
            i++;
            if (i >= waveWords.size()) {
                break;
            }
        }
        if (index < 0) {
            return 0;
        }

        float[] resultScore = new float[2];
        int latency = scoreProcessor.getLatency(currentMs);
        // 50ms更新一次
        if ((int) (currentMs - firstTime) > 50) {
            // Processing runs only when more than 50 ms have passed since the last processed tick;
            // calls in between return 0. The processor's result is read 50 ms behind the clock,
            // corrected by its latency.
            firstTime = currentMs;
            scoreProcessor.getRenderData(currentMs - latency - 50, resultScore);

            // 音高打分
            if (scoringType == ScoringType.PITCH_SCORING) {
                if ((resultScore[0] > -10) && (resultScore[1] > -10)) {
                    WaveWord word = waveWords.get(index);
                    float standard = word.level;

                    float voice = resultScore[0];
                    // 0.8音频信赖度
                    if (resultScore[1] > 0.8) {
                        // Keep the pitch within one 12-step octave with three decimals, e.g.
                        // 62.3456 becomes 2.345. Readings at or below 0.8 confidence count as
                        // unvoiced.
                        pitchValue = (int) (voice * 1000) % 12000 / 1000F;
                    } else {
                        pitchValue = -1;
                    }

                    if (pitchValue > -0.5) {
                        // The difference is wrapped into [-6, 6], e.g. voice 11 against standard 1
                        // gives -2. Within one step it is squared with its sign kept, so 0.5
                        // becomes 0.25.
                        float diff = pitchDiff(pitchValue, standard);
                        if (Math.abs(diff) <= 1) {
                            diff *= Math.abs(diff);
                        }
                        deviation = Math.abs(diff);

                        // The drawn position is clamped to [0, maxLineNum] and blended 3 to 1 with
                        // the previous one to smooth the pitch line.
                        float position = waveWords.get(index).position + diff;
                        int maxLineNum = lyricsParser.getMaxLineNum();
                        if (position > maxLineNum) {
                            position = maxLineNum;
                        }
                        if (position < 0) {
                            position = 0;
                        }
                        pitchPosition = (position * 3 + smoothedPosition) / 4.0f;
                        smoothedPosition = pitchPosition;

                        // A deviation of 0.25 scores 75; a deviation of one step or more scores 40
                        // percent of the previous voiced score.
                        if (deviation < 1) {
                            currentScore = (int) (100.0 - deviation * 100.0);
                        } else {
                            currentScore = (int) (lastLevel * 0.4);
                        }

                        if (currentScore > 100) {
                            currentScore = 60;
                        }
                        lastLevel = currentScore;
                    } else {
                        // Each unvoiced tick lowers the line by 0.05 and scores 20 percent of the
                        // last voiced score, which lastLevel keeps unchanged.
                        if (pitchPosition > 0) {
                            pitchPosition -= 0.05;// 缓降
                        }
                        currentScore = (int) (lastLevel * 0.2);
                    }

                    // 得分计算
                    if (standard != -1 && currentMs > waveWords.get(currentWordIndex).starttime && lastTime < currentMs) {
                        // A hit counts only on words with a reference pitch, after the current
                        // word's start, and after the previous tick. That check uses the field
                        // lastTime, since the loop's local is out of scope here. Scores of 20 or
                        // less are not counted.
                        if (currentScore > 20) {
                            hitScore += currentScore;
                            hitCount ++;
                        }
                    }
                }

            } else {// 节奏打分
                int ea4061 = (int) resultScore[0];
                int currentScore = 0;
                if (index >= 0) {
                    // Render values 0 to 3 score 100. A value of 4 gives (100 - 196 / 2) / 5 = 0
                    // by integer division, and anything else scores 0.
                    if (ea4061 < 5 && ea4061 >= 0) {
                        if (ea4061 <= 3) {
                            currentScore = 100;
                        } else {
                            currentScore = (100 - (Math.abs(200 - ea4061) >> 1)) / 5;
                        }
                    }
                    hitScore += currentScore;
                    // hitCount is weighted by quality here (0.1, 0.4 or 1), but accumulateScore
                    // replaces it with the sentence count.
                    if (currentScore < 20) {
                        hitCount += 0.1;
                    } else if (currentScore < 50) {
                        hitCount += 0.4;
                    } else {
                        hitCount += 1;
                    }
                }
            }
            lastTime = (int) currentMs;
            return currentScore;
        }

        return 0;
    }

    private float pitchDiff(float voice, float standard) {
        float diff = voice - standard;
        if (diff > 6) {
            diff -= 12;
        }
        if (diff < -6) {
            diff += 12;
        }
        return diff;
    }

    /**
     * 累计得分
     */
    public void accumulateScore(int sentencecount) {
        if (scoringType == ScoringType.PITCH_SCORING) {
            float avgScore = 0;
            if(hitCount > 0){
                // E.g. with ratioLimit 7 and 2 hits, 2 / 7 = 0.29 is below 0.4, so the average is
                // multiplied by 0.29.
                avgScore = hitScore / hitCount;
                if (hitCount / ratioLimit < 0.4) {
                    avgScore = avgScore * hitCount / ratioLimit;
                }
            }
            avgScore = avgScore * 0.01f;
            // A blended lift followed by x + x(1 - x). E.g. an average of 50 gives curved = 0.75 *
            // 0.2 + 0.4 = 0.55, and a final score of (0.45 * 0.55 + 0.55) * 100 = 79.
            float curved = ((1.0f - avgScore) * avgScore + avgScore) * 0.2f + avgScore * 0.8f;
            lastScore = (int) (((1.0f - curved) * curved + curved) * 100.0f);
            totalScore += lastScore;
        } else {
            hitCount = sentencecount;
            lastScore = (int) (hitScore / (hitCount > 0 ? hitCount : 1));
            // Score = 20 + 8 * sqrt(1.25 * (avg - 20)), e.g. an average of 100 gives 100 and an
            // average of 60 gives 76. An average below 20 makes sqrt return NaN, and the int cast
            // then gives 0.
            float t = 1.25f * (lastScore - 20);
            lastScore = (int) (20 + 10 * Math.sqrt(t) * 0.8);
            // Averages above 100 are possible because hitCount is the sentence count rather than
            // the number of ticks scored; such results are capped at 90.
            if (lastScore > 100) {
                lastScore = 90;
            }
            totalScore += lastScore;
        }
    }

    /**
     * 获取平均分
     */
    public int getAvgScore() {
        // Integer division, e.g. 250 / 3 = 83; a scoreCount of 0 would throw ArithmeticException.
        Log.i("蓝鲸", "avgScore = " + totalScore / scoreCount);
        return totalScore / scoreCount;
    }
}
