/*
 * Scores singing against a song's reference timeline, using pitch scoring when the song file
 * yields pitch data and rhythm scoring otherwise. loadSong resets the state and fills waveWords.
 * pushAudio hands microphone buffers to the scoring service on a computation worker. updateScore
 * samples the service roughly every 50 ms and accumulates scoreSum and scoreCount, and
 * addSegmentScore turns those into a segment score added to totalScore, which getAverageScore
 * divides by segmentCount. One shared instance holds all this state, and reset() leaves scoreSum
 * and scoreCount alone; only resetCombo clears them.
 */
package com.obtara.module.room.scoring;

import android.util.Log;

import com.tortavio.songstudio.recording.scoring.ScoreProcessorService;
import com.tortavio.songstudio.recording.scoring.ScoringType;
import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.room.scoring.parser.SongScoreParser;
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

public class ScoreCalculator {

	private static ScoreCalculator instance;

	/**
	 * Returns the same parser that loadLrc fills, so callers see the lyrics loaded for scoring.
	 */
	public SongFileParser getParser() {
		return lrcParser.getParser();
	}

	private String songPath;
	private List<WaveWord> waveWords;
	private SongScoreParser lrcParser = new SongScoreParser();
	private ScoreProcessorService scoringService = new ScoreProcessorService();
	/**
	 * Starts as rhythm scoring; loadSong switches to pitch scoring only when pitch data loads.
	 */
	private ScoringType scoringType = ScoringType.RHYTHM_SCORING;
	private int wordIndex = 0;

	private int lastScoreTime = 0;
	private int	scoreSum = 0;
	private float scoreCount = 0;
	private int	lastScore = 0;
	/**
	 * Divisor in getAverageScore. It defaults to 1, and setting it to 0 makes that division throw
	 * ArithmeticException.
	 */
	private int segmentCount = 1;
	private int totalScore;

	private int lineScore = 0;
	private float smoothedLevel = 0;

	// 音高打分使用
	private float pitchOffset = -1;
	private float deviation = -10;
	/**
	 * smoothedPos and avgPos carry a weighted running average of the display position across
	 * calls.
	 */
	private float smoothedPos = 0;
	private float avgPos = 0;

	/**
	 * A single worker runs pushed buffers one at a time in submission order, off the caller's
	 * thread.
	 */
	private Scheduler.Worker worker = Schedulers.computation().createWorker();
	private long startTime = 0;
	/**
	 * Sample threshold used in addSegmentScore: with 7, fewer than 2.8 counted samples scales the
	 * pitch score down.
	 */
	private int difficulty = 7;
	private ScoreCalculator() {
	}

	/**
	 * Created lazily, with a lock on the class checked twice.
	 */
	public static ScoreCalculator getInstance() {
		if (instance == null) {
			synchronized (ScoreCalculator.class) {
				if (instance == null) {
					instance = new ScoreCalculator();
				}
			}
		}
		return instance;
	}

	public void resetCombo() {
		scoreSum = 0;
		scoreCount = 0;
	}

	public void reset() {
        startTime = 0;
		scoringService.reset();
		waveWords = null;
		lastScore = 0;
		totalScore = 0;
	}

	public void initScoring(int audioSampleRate, int chorusLen) {
		// chorusLen is halved, so 4096 gives 2048. The service is set up for mono 16-bit input and
		// the current scoringType, so that type reflects whatever loadSong last chose.
		int singleChorus = chorusLen / 2;
		scoringService.init(audioSampleRate, 1, 16, singleChorus, scoringType.getValue());
	}

	public void setDifficulty(int difficulty) {
		this.difficulty = difficulty;
	}

	public void loadSong(String songPath, List<LrcSentence> lines) {
		reset();

		// 首先设置为节奏打分
		scoringType = ScoringType.RHYTHM_SCORING;
		this.songPath = songPath;
		File melFile = new File(this.songPath);
		// A missing or empty file leaves waveWords null, and calcScore then returns 0 on every
		// call.
		if (!melFile.exists() || melFile.length() < 1) {
			CLog.e("打分", "melFile 不存在");
			return;
		}

		waveWords = new ArrayList<>();
		// loadPitch fills the list in place. If it returns false, lyric-based rhythm data replaces
		// the list, and a null result from parseWave leaves waveWords null.
		if (lrcParser.loadPitch(melFile, (ArrayList<WaveWord>) waveWords)) {
			scoringType = ScoringType.PITCH_SCORING;
		} else if (ValidationUtils.isNotEmptyCollection(lines)){
			// 没有音高信息时，根据歌词生成节奏数据
			waveWords = lrcParser.parseWave(lines, melFile);
			if (waveWords != null) {
				scoringType = ScoringType.RHYTHM_SCORING;
			}
		}
	}

	public void setSegmentCount(int segmentCount) {
		this.segmentCount = segmentCount;
	}

	public void updateScore(int time) {
		calcScore(time);
	}

	public void loadLrc(String lrcPath) {
		lrcParser.loadLrc(lrcPath);
	}

	public void pushAudio(final byte[] bytes, final int bufferLen, final long timestamp){
		worker.schedule(new Action0() {
			@Override
			public void call() {
				// bufferLen bytes become bufferLen/2 16-bit samples, and only the even-indexed
				// ones are kept (one channel if the input is interleaved stereo). For example,
				// 4096 bytes give 2048 samples, of which 1024 are kept.
				final short[] data = new short[bufferLen / 2];
				ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(data);
				short[] dstData = new short[data.length/2];
				for (int i = 0; i < dstData.length; i++) {
					dstData[i] = data[i*2];
				}
				byte[] dstBytes = ShortBytesUtil.shortsToBytes(dstData);
				ByteBuffer buffer = ByteBuffer.allocateDirect(dstData.length * 2);
				buffer.position(0);
				buffer.put(dstBytes);
				// bufferLen的单位为byte，转换成毫秒 -> bufferLen/2*1000/44100
				int bufferDuration = (int) (data.length * 1000L / 44100);
				scoringService.pushScoringAudioByteBuffer(buffer,dstData.length, timestamp-bufferDuration);
			}
		});
	}

	private int calcScore(long currentTime) {
		int score = 0;
		if (this.startTime == 0) {
			this.startTime = currentTime;
		}
		if (currentTime >= 0 && waveWords != null) {
			int currentWaveIndex = -1; // 时间对应的波形下标
			// wordIndex restarts at 0 on every call, so the skip below scans from the first word
			// each time.
			wordIndex = 0;
			// 跳过当前时间1000ms之前已结束的波形
			long baseTime = currentTime - Math.min(currentTime, 1000);
			while (wordIndex < waveWords.size() &&
					(waveWords.get(wordIndex).lasttime + waveWords.get(wordIndex).starttime) < baseTime) {
				wordIndex++;
			}
			if (wordIndex >= waveWords.size()) {
				return 0;
			}
			int index = wordIndex;

			// 查看歌词序列中，当前时间是否处在其中一段
			while ((waveWords.get(index).starttime) <= 2000 + currentTime) {
				WaveWord item = waveWords.get(index);
				int lasttime = item.lasttime;
				int startTime = item.starttime;
				// 如果开始时间小于当前时间，并且结束时间大于当前时间，返回当前
				if (startTime <= currentTime && currentTime < startTime + lasttime) {
					currentWaveIndex = index;
				}
				index++;
				if (index >= waveWords.size()) {
					break;
				}
			}
			if (currentWaveIndex < 0) {
				return 0;
			}
			float[] data = new float[2];
			int latency = scoringService.getLatency(currentTime);
			// Render data is fetched only after more than 50 ms has passed since the last fetch,
			// with startTime holding that time. Calls in between, including the very first call,
			// return 0.
			if ((int) (currentTime - this.startTime) > 50) {
				this.startTime = currentTime;
				// Samples the service at currentTime moved back by its reported latency and a
				// further 50 ms.
				scoringService.getRenderData(currentTime - latency - 50, data);
				if (scoringType == ScoringType.PITCH_SCORING) {
					// A value of -10 or below in either slot means there is no usable pitch data.
					if (data[0] > -10.0f && data[1] > -10.0f) {
						// 音高打分
						float prdPltdPitch = waveWords.get(currentWaveIndex).level;   // 歌曲音高
						float pitch = data[0];                         // 用户音高
						float pitchScore = 0.0f;
						float pitchConfidence = data[1];               // 用户音高置信度
						if (pitchConfidence > 0.8) {                  // 如果识别到了用户的音高
							// Pitch is reduced modulo 12 with three decimals kept: 62.3456 becomes
							// 62345 % 12000 / 1000 = 2.345.
							pitchOffset = (int) (pitch * 1000) % (12 * 1000) / 1000.0f;    // 取余以及归一化
						} else {
							pitchOffset = -1.0f;
						} 

						// -1 marks a frame whose confidence was 0.8 or lower.
						if (pitchOffset > -0.5) {                     // 识别到用户音高
							float diff = pitchDiff(pitchOffset, prdPltdPitch);                // 计算与歌曲音高的差距
							// Within one semitone the difference is squared with its sign kept, so
							// 0.5 becomes 0.25, which softens small errors.
							if (Math.abs(diff) <= 1) {
								diff = diff * Math.abs(diff);            // 降权
							}
							deviation = Math.abs(diff);

							float pos = waveWords.get(currentWaveIndex).position + diff;
							float maxPos = lrcParser.getMaxLineNum();

							if (pos > maxPos) {
								pos = maxPos;
							}
							if (pos < 0) {
								pos = 0;
							}

							smoothedPos = (pos * 3 + avgPos) / 4;   // 加权均值滤波
							avgPos = smoothedPos;

							// A deviation below 1 maps linearly, so 0.25 gives 75; otherwise the
							// score is 40% of the previous line score.
							if (deviation < 1) {
								pitchScore = (int) (100 - deviation * 100.0);
							} else {
								pitchScore = (int) (smoothedLevel * 0.4);
							}

							if (pitchScore > 100) {
								pitchScore = 60;
							}
							lineScore = (int) pitchScore;
							smoothedLevel = lineScore;
						} else {
							// With no confident pitch, the position drifts down 0.05 per update
							// and the line score decays to 20% of the last one.
							if (smoothedPos > 0) {
								smoothedPos -= 0.05;
							}
							lineScore = (int) (smoothedLevel * 0.2);
						} 

						if (prdPltdPitch != -1) {
							// A sample counts only after the first remaining word has started,
							// only once per timestamp, and only when the line score is above 20.
							if ((currentTime > waveWords.get(wordIndex).starttime) && lastScoreTime < currentTime) {
								if (lineScore > 20) {
									scoreSum = scoreSum + lineScore;
									scoreCount = (float) (scoreCount + 1.0);
								}
							}
						}
					}
				} else {
					// data[0] is truncated to an integer. Values 0 to 3 score 100, while 5 and
					// above or negatives score 0. The remaining value, 4, gives 100 - (196 >> 1) =
					// 2, and then 2 / 5 = 0 by integer division.
					float scoreData = data[0];
					if (currentWaveIndex >= 0) {
						scoreData = (int) (scoreData);
						if (scoreData >= 5 || scoreData < 0) {
							score = 0;
						} else if (scoreData <= 3) {
							score = 100;
						} else {
							score = 100 - (Math.abs(200 - (int) (scoreData)) >> 1);   // 右移相当于除以2
							score /= 5;
						}

						scoreSum = scoreSum + score;
						// Low scores count as fractions of a sample: 0.1 below 20, 0.4 below 50,
						// and 1 otherwise.
						if (score < 20) {
							scoreCount = (float) (scoreCount + 0.1);       // 评分太低，丢帧
						} else if (score < 50) {
							scoreCount = (float) (scoreCount + 0.4);
						} else {
							scoreCount += 1;
						}
					}
				}
				lastScoreTime = (int) currentTime;
				// The value returned is lineScore, which only the pitch branch updates.
				score = lineScore;
			}
		}
		return score;
	}

	public void addSegmentScore(int audioLen) {
		if (scoringType == ScoringType.PITCH_SCORING) {
			// The mean line score is scaled down by scoreCount/difficulty when that ratio is under
			// 0.4, then mapped to 0..1 and curved. For a mean of 60: f = 0.6, curved = 0.84,
			// blended = 0.2*0.84 + 0.8*0.6 = 0.648, and final = 0.648*0.352 + 0.648 ≈ 0.876, so
			// lastScore is 87.
			float finalScore = 0;
			if (scoreCount > 0) {
				finalScore = scoreSum / scoreCount;
				if (scoreCount / difficulty < 0.4) {
					finalScore = finalScore * scoreCount / difficulty;  // 样本较少时按比例衰减
				}
			}
			finalScore *= 0.01f;
			float curvedScore = finalScore * (1 - finalScore) + finalScore;
			finalScore = 0.2f * curvedScore + 0.8f * finalScore;
			finalScore = finalScore * (1 - finalScore) + finalScore;
			lastScore = (int) (finalScore * 100);
			totalScore += lastScore;
		} else {
			// The weighted count is replaced by audioLen, so the mean is scoreSum/audioLen, then
			// mapped to 20 + 8*sqrt(1.25*(mean - 20)). A mean of 100 gives 20 + 8*10 = 100.
			scoreCount = audioLen;
			lastScore = (int) (scoreSum / (scoreCount > 0 ? scoreCount : 1));
			lastScore = (int) (20 + Math.sqrt((lastScore - 20) * 1.25) * 10 * 0.8);
			if (lastScore > 100) {
				lastScore = 90;
			}
			totalScore += lastScore;
		}
	}

	// 总平均分
	public int getAverageScore() {
		// Integer division, so any remainder is dropped.
		Log.i("白鹭", "avgScore = " + (totalScore / segmentCount));
		return totalScore / segmentCount;
	}

	/**
	 * Wraps the difference into the range -6..6: 11 minus 1 gives 10, which becomes -2.
	 */
	private float pitchDiff(float pitch1, float pitch2) {
		float diff = pitch1 - pitch2;
		if (diff > 6) {
			diff -= 12;
		}
		if (diff < -6) {
			diff += 12;
		}
		return diff;
	}
}
