/*
 * Scores singing from a process-wide singleton, either against per-word target pitches or by
 * rhythm level. loadSong parses the melody file into WaveWords and picks the scoring type: pitch
 * if loadPitch succeeds, otherwise rhythm built from the lyric. pushAudio hands recorded PCM to
 * ScoreProcessorService on a background worker. updatePosition reads processor results at most
 * about every 50 ms and adds them to scorePoints and scoreWeight. addFrameScore turns those sums
 * into lastScore and adds it to totalScore, and getAverageScore divides that total by sampleCount.
 * initScoring passes the scoring type current at the time of the call, so calling it before or
 * after loadSong decides which type the processor gets.
 */
package com.obtara.module.room.score;

import android.util.Log;

import com.tortavio.songstudio.recording.scoring.ScoreProcessorService;
import com.tortavio.songstudio.recording.scoring.ScoringType;
import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.module.room.score.parser.SongParserWrapper;
import com.obtara.module.room.song.model.LrcSentence;
import com.obtara.module.room.song.model.WaveWord;
import com.obtara.module.room.song.model.parser.SongFileParser;
import com.obtara.module.room.util.ShortByteConverter;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import rx.Scheduler;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * 演唱打分：按音高或节奏计算分数
 */
public class PitchRhythmScorer {
	/**
	 * Consulted by every PatchProxy.proxy call in this class; when a call reports isSupported, its
	 * result replaces the method body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private static PitchRhythmScorer instance;

	private SongParserWrapper songParser = new SongParserWrapper();
	private ScoreProcessorService scoreProcessor = new ScoreProcessorService();
	private String songPath;
	private List<WaveWord> waveWords;
	private ScoringType scoringType = ScoringType.RHYTHM_SCORING;

	/**
	 * sampleCount starts at 1 because getAverageScore divides by it.
	 */
	private int waveIndex = 0, lastRenderTime = 0, scorePoints = 0, lastScore = 0, sampleCount = 1, frameScore = 0;
	/**
	 * pitchValue is -1 when no usable pitch was read; smoothedPosition feeds back into the next
	 * smoothedOffset.
	 */
	private float scoreWeight = 0, prevFrameScore = 0, pitchValue = -1, deviation = -10, smoothedOffset = 0, smoothedPosition = 0;
	/**
	 * A single RxJava worker runs its scheduled actions one at a time, so audio chunks reach the
	 * processor in push order.
	 */
	private Scheduler.Worker worker = Schedulers.computation().createWorker();
	private long startTime = 0;
	/**
	 * Expected frame weight per scoring window; addFrameScore scales down pitch scores whose
	 * weight is below 40% of it.
	 */
	private int pitchWindow = 7;
	private int totalScore;

	private PitchRhythmScorer() {

	}

	/**
	 * Created lazily; the second null check inside the class lock keeps racing callers from
	 * building two instances.
	 */
	public static PitchRhythmScorer getInstance() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 27656, new Class[0], PitchRhythmScorer.class);
		if (proxyResult.isSupported) {
			return (PitchRhythmScorer) proxyResult.result;
		}
		if (instance == null) {
			synchronized (PitchRhythmScorer.class) {
				if (instance == null) {
					instance = new PitchRhythmScorer();
				}
			}
		}
		return instance;
	}

	public SongFileParser getSongParser() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27667, new Class[0], SongFileParser.class);
		if (proxyResult.isSupported) {
			return (SongFileParser) proxyResult.result;
		}
		return songParser.getParser();
	}

	/**
	 * Clears only the window accumulators read by addFrameScore; totalScore and lastScore carry
	 * over.
	 */
	public void resetScore() {
		scorePoints = 0;
		scoreWeight = 0;
	}

	/**
	 * Leaves scoringType untouched.
	 */
	public void reset() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27660, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		startTime = 0;
		lastRenderTime = 0;
		scorePoints = 0;
		scoreWeight = 0;
		scoreProcessor.reset();
		waveWords = null;
		lastScore = 0;
		totalScore = 0;
	}

	public void initScoring(final int sampleRate, final int chunkSize) {
		if (PatchProxy.proxy(new Object[]{new Integer(sampleRate), new Integer(chunkSize)}, this, changeQuickRedirect, false, 27657, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		// The processor is set up for mono 16-bit audio, so chunkSize is halved from bytes to
		// samples, e.g. 4096 bytes gives 2048.
		scoreProcessor.init(sampleRate, 1, 16, chunkSize / 2, scoringType.getValue());
	}

	public void setPitchWindow(int pitchWindow) {
		this.pitchWindow = pitchWindow;
	}

	public void loadSong(String song, List<LrcSentence> lyric) {
		if (PatchProxy.proxy(new Object[]{song, lyric}, this, changeQuickRedirect, false, 27658, new Class[]{String.class, List.class}, Void.TYPE).isSupported) {
			return;
		}
		reset();
		scoringType = ScoringType.RHYTHM_SCORING;
		songPath = song;

		File melFile = new File(songPath);

		// A missing or empty file leaves waveWords null, so no score is computed.
		if (!melFile.exists() || melFile.length() < 1) {
			CLog.e("打分", "melFile 不存在");
			return;
		}

		waveWords = new ArrayList<>();

		// loadPitch fills the given list; true means per-word target pitches are available.
		boolean isPitch = songParser.loadPitch(melFile, waveWords);
		if (isPitch) {
			scoringType = ScoringType.PITCH_SCORING;
			return;
		}

		// With no lyric, waveWords stays an empty list and computeScore returns 0.
		if (!CommonUtils.isNotEmpty(lyric)) {
			return;
		}

		waveWords = songParser.parseWave(lyric, melFile);

		if (waveWords == null) {
			return;
		}

		scoringType = ScoringType.RHYTHM_SCORING;

	}

	public void setSampleCount(int sampleCount) {
		this.sampleCount = sampleCount;
	}

	public void updatePosition(int position) {
		if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 27662, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		computeScore(position);
	}

	public void loadLrcFile(String path) {
		if (PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 27659, new Class[]{String.class}, Void.TYPE).isSupported) {
			return;
		}
		songParser.loadLrc(path);
	}

	public void pushAudio(final byte[] data, final int length, final long timestamp) {
		if (PatchProxy.proxy(new Object[]{data, new Integer(length), new Long(timestamp)}, this, changeQuickRedirect, false, 27661, new Class[]{byte[].class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		worker.schedule(new Action0() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void call() {
				if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27668, new Class[0], Void.TYPE).isSupported) {
					return;
				}
				// 取交错立体声中的一个声道送入打分
				int sz = length / 2;
				short[] songSample = new short[sz];
				ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(songSample);
				short[] mono = new short[sz / 2];
				for (int i = 0; i < mono.length; ++i) {
					mono[i] = songSample[2 * i];
				}
				byte[] finalData = ShortByteConverter.shortArrayToBytes(mono);

				ByteBuffer byteBuffer3 = ByteBuffer.allocateDirect(mono.length * 2);
				byteBuffer3.position(0);
				byteBuffer3.put(finalData);
				// Chunk duration in ms at 44100 Hz, e.g. sz 2048 gives 46; the timestamp is moved
				// back by it.
				int delay = (int) (sz * 1000L / 44100L);
				scoreProcessor.pushScoringAudioByteBuffer(byteBuffer3, mono.length, timestamp - delay);
			}
		});
	}

	private int computeScore(long time) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 27663, new Class[]{Long.TYPE}, Integer.TYPE);
		if (proxyResult.isSupported) {
			return (Integer) proxyResult.result;
		}

		// The first position seeds startTime, so the 50 ms gate counts from there.
		if (startTime == 0) {
			startTime = time;
		}
		if (time < 0 || waveWords == null) {
			return 0;
		}

		waveIndex = 0;
		// Skip words that ended more than one second ago; when time is under 1000, startIndex is
		// 0.
		long startIndex = time - Math.min(time, 1000);
		while (waveIndex < waveWords.size() && waveWords.get(waveIndex).starttime + waveWords.get(waveIndex).lasttime < startIndex) {
			++waveIndex;
		}

		if (waveIndex >= waveWords.size()) {
			return 0;
		}

		int targetIndex = -1;
		// Scans words starting up to 2 s ahead; the last one covering time wins, and the loop
		// stops at the list end.
		for (int i = waveIndex; waveWords.get(i).starttime <= time + 2000; i++) {
			WaveWord word = waveWords.get(i);
			int count = word.lasttime;
			int start = word.starttime;
			if (start <= time && time < start + count) {
				targetIndex = i;
			}
			if (i + 1 >= waveWords.size()) {
				break;
			}
		}
		// Time between words scores nothing.
		if (targetIndex < 0) {
			return 0;
		}

		float[] result = new float[2];

		int latency = scoreProcessor.getLatency(time);
		int interval = (int) (time - startTime);
		// Processor data is read only when more than 50 ms have passed, and 50 ms plus the
		// processor's latency behind the position.
		if (interval > 50) {
			startTime = time;

			scoreProcessor.getRenderData(time - latency - 50l, result);

			if (scoringType == ScoringType.PITCH_SCORING) {
				if (result[0] > -10 && result[1] > -10) {
					float pitch = waveWords.get(targetIndex).level;
					float adjustedPitch = result[0];
					if (result[1] > 0.8d) {
						// Folds the pitch into [0, 12) at thousandth precision, e.g. 14.5 becomes
						// 2.5; it is used only when the second result exceeds 0.8.
						pitchValue = (int) (adjustedPitch * 1000) % 12000 / 1000.0f;
					} else {
						pitchValue = -1;
					}

					if (pitchValue > -0.5) {
						float diff = pitchDiff(pitchValue, pitch);
						if (Math.abs(diff) <= 1) {
							// Small errors are squared with their sign kept, e.g. 0.5 becomes
							// 0.25, which forgives near misses.
							diff *= Math.abs(diff);
						}
						deviation = Math.abs(diff);
						float postion = waveWords.get(targetIndex).position;
						float newPostion = postion + diff;
						float maxLineNum = songParser.getMaxLineNum();
						if (newPostion > maxLineNum) {
							newPostion = maxLineNum;
						}
						// The clamped position is blended 3:1 with the previous one, e.g. new 4
						// and previous 0 give 3.
						smoothedOffset = ((newPostion < 0 ? 0 : newPostion) * 3f + smoothedPosition) / 4;
						smoothedPosition = smoothedOffset;
						if (this.deviation < 1) {
							// E.g. deviation 0.25 gives 75; at a deviation of 1 or more the score
							// decays to 40% of the previous one.
							frameScore = (int) (100.0 - this.deviation * 100.0);
						} else {
							frameScore = (int) (prevFrameScore * 0.4);
						}
						if (frameScore > 100) {
							frameScore = 60;
						}
						prevFrameScore = frameScore;
					} else {
						if (smoothedOffset > 0) {
							smoothedOffset -= 0.05;
						}
						frameScore = (int) (prevFrameScore * 0.2);
					}

					// Frames count only for a word with a target pitch and for a time that has
					// advanced, and only frames scoring above 20 add weight 1.
					if (pitch != -1 && time > waveWords.get(waveIndex).starttime && lastRenderTime < time) {
						if (frameScore > 20) {
							scorePoints += frameScore;
							scoreWeight += 1;
						}
					}
				}
			} else {
				int level = (int) result[0];

				boolean needCountScore = targetIndex >= 0;
				int score = 0;
				if (needCountScore) {
					// Levels 0 to 3 score 100; level 4 gives (100 - 98) / 5 = 0; negative levels
					// or levels of 5 and above score 0.
					if (level >= 5 || level < 0) {
						score = 0;
					} else if (level <= 3) {
						score = 100;
					} else {
						score = (100 - (Math.abs(200 - level) >> 1)) / 5;
					}
					scorePoints += score;
					// This weight is overwritten by pitchCount in addFrameScore's rhythm branch.
					if (score < 20) {
						scoreWeight += 0.1;
					} else if (score < 50) {
						scoreWeight += 0.4;
					} else {
						scoreWeight += 1;
					}
				}
			}
			lastRenderTime = (int) time;
			// updatePosition discards this value.
			return frameScore;
		}
		return 0;
	}

	public void addFrameScore(int pitchCount) {
		if (PatchProxy.proxy(new Object[]{new Integer(pitchCount)}, this, changeQuickRedirect, false, 27664, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		if (scoringType == ScoringType.PITCH_SCORING) {
			float end = 0;
			if (scoreWeight > 0) {
				end = scorePoints / scoreWeight;
				// E.g. weight 2 with pitchWindow 7 gives 0.29, so the average is scaled by 0.29.
				if (scoreWeight / pitchWindow < 0.4) {
					end = end * scoreWeight / pitchWindow;
				}
			}
			end = end * 0.01f;
			final float alpha = 0.2f;

			// x(1-x)+x lifts mid-range values: 0.5 gives curved 0.75, the 20% blend gives 0.55,
			// and the second lift gives 0.7975, so lastScore is 79.
			float curved = end * (1 - end) + end;
			end = curved * alpha + end * (1 - alpha);
			end = end * (1 - end) + end;
			lastScore = (int) (end * 100);
			totalScore += lastScore;
		} else {
			scoreWeight = pitchCount;
			lastScore = (int) (scorePoints / (scoreWeight > 0 ? scoreWeight : 1));
			// The average is mapped through a square root, e.g. 60 gives sqrt(50)·8+20 = 76 and
			// 100 gives 100; below 20 the root is NaN, which the int cast turns into 0.
			lastScore = (int) (Math.sqrt((lastScore - 20) * 1.25) * 10 * 0.8 + 20);
			if (lastScore > 100) {
				lastScore = 90;
			}
			totalScore += lastScore;
		}
	}

	public int getAverageScore() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27666, new Class[0], Integer.TYPE);
		if (proxyResult.isSupported) {
			return (Integer) proxyResult.result;
		}
		Log.i("ScoreLog", "avgScore = " + totalScore / sampleCount);
		// Integer division, e.g. total 250 over 3 samples gives 83; a sampleCount of 0 throws
		// ArithmeticException.
		return totalScore / sampleCount;
	}

	private float pitchDiff(float pitchDistance, float song) {
		// Wraps the gap into the range -6 to 6 semitones, e.g. sung 11 against target 1 gives 10,
		// then -2.
		float diff = pitchDistance - song;
		if (diff > 6) {
			diff -= 12;
		}
		if (diff < -6) {
			diff += 12;
		}
		return diff;
	}
}
