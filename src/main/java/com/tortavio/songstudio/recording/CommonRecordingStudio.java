/*
 * Runs an accompanied recording session. It takes a player service and a recorder service from
 * their factories, prepares the recorder, then the player, then the record mode and pitch
 * correction. Later it starts both services and hands the session to the Songstudio engine. The
 * two services are held by the parent class and shared by every other method; the query, control
 * and teardown methods check them for null, so they may be called before setup or after teardown.
 * initScoringType must be called before initRecordingResource, because the scoring type is read
 * only while the recorder is prepared.
 */
package com.tortavio.songstudio.recording;

import android.os.Handler;
import android.util.Log;

import com.tortavio.songstudio.Songstudio;
import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.player.accompany.StartOffsetParams;
import com.tortavio.songstudio.recording.exception.InitPlayerFailException;
import com.tortavio.songstudio.recording.exception.InitRecorderFailException;
import com.tortavio.songstudio.recording.exception.RecordingStudioException;
import com.tortavio.songstudio.recording.exception.StartRecordingException;
import com.tortavio.songstudio.recording.pitchcorrection.PitchCorrectionProcessor;
import com.tortavio.songstudio.recording.scoring.ScoringType;
import com.tortavio.songstudio.recording.service.PlayerService;
import com.tortavio.songstudio.recording.service.RecorderService;
import com.tortavio.songstudio.recording.service.factory.PlayerServiceFactory;
import com.tortavio.songstudio.recording.service.factory.RecorderServiceFactory;
import com.tortavio.songstudio.recording.service.impl.AudioRecordRecorderServiceImpl;
import com.tortavio.songstudio.video.encoder.HWEncoderServerBlackListHelper;

/**
 * 普通录音模式
 * 
 *
 */
public class CommonRecordingStudio extends RecordingStudio implements IScoreRecordingStudio {
	private static final String TAG = "CommonRecordingStudio";
	/**
	 * Handed to the player factory together with the time handler; neither is used anywhere else
	 * in this class.
	 */
	protected PlayerService.OnCompletionListener onComletionListener;
	protected Handler mTimeHandler;
	/**
	 * path is always given to the player and to Songstudio.startRecording, while originalSongPath
	 * is added as a second player source only when it is not blank.
	 */
	protected String path;
	protected String originalSongPath;
	/**
	 * 录音头延迟
	 */
	protected int latency = -1;
	/**
	 * 评分类型
	 */
	protected ScoringType scoringType = null;

	public CommonRecordingStudio(PlayerService.OnCompletionListener onComletionListener,
			RecordingImplType recordingImplType, Handler mTimeHandler, String path,
			String originalSongPath) {
		super(recordingImplType);
		this.onComletionListener = onComletionListener;
		this.mTimeHandler = mTimeHandler;
		this.path = path;
		this.originalSongPath = originalSongPath;
	}

	@Override
	public void initRecordingResource() throws RecordingStudioException {
		// Both services are obtained before any initialization because initializeRecorder passes
		// playerService to initScoring, so the player must exist before the recorder is prepared;
		// any step that throws stops the steps after it.
		playerService = PlayerServiceFactory.getInstance().getPlayerService(onComletionListener,
				recordingImplType, mTimeHandler);
		recorderService = RecorderServiceFactory.getInstance().getRecorderService(
				recordingImplType);

		initializeRecorder();

		initializePlayer();

		initRecordMode();

		initializePitchCorrection();
	}

	@Override
	public void initRecordingResource(StartOffsetParams startOffsetParam)
			throws RecordingStudioException {
		// Same order as the plain variant; only the player is set up from the given start offset.
		playerService = PlayerServiceFactory.getInstance().getPlayerService(onComletionListener,
				recordingImplType, mTimeHandler);
		recorderService = RecorderServiceFactory.getInstance().getRecorderService(
				recordingImplType);

		initializeRecorder();

		initializePlayer(startOffsetParam);

		initRecordMode();

		initializePitchCorrection();
	}

	@Override
	protected RecorderService.RecordMode getRecordMode() {
		return RecorderService.RecordMode.COMMON_AUDIO;
	}

	@Override
	public void startRecording(String originalFilePath, String cacheRecordRawPath,
			String extraRecordParameter, AudioEffect audioEffect) throws RecordingStudioException {
		// Stored before the services start, so the raw path is already set even if starting fails.
		this.recordRawPath = cacheRecordRawPath;
		try {
			// The player is started before the recorder; any exception from either is replaced by
			// StartRecordingException, and the engine call below is then skipped.
			playerService.start();
			recorderService.start();
		} catch (Exception e) {
			throw new StartRecordingException();
		}
		// Both sample rates are read after the services start, so the engine gets the player's
		// accompaniment rate and the recorder's rate separately.
		Songstudio.getInstance().startRecording(isNeedVocalDetect, path, originalFilePath,
				cacheRecordRawPath, extraRecordParameter, false,
				playerService.getAccompanySampleRate(), recorderService.getSampleRate(), audioEffect);

		// The raw vocal file is handed to the pitch-correction processor only when the global flag
		// enables it.
		if (HWEncoderServerBlackListHelper.isUsePitchCorrection) {
			PitchCorrectionProcessor.getInstatnce().setVocalPcmPath(cacheRecordRawPath);
		}
	}

	/**
	 * 初始化播放器
	 * 
	 * @throws RecordingStudioException
	 */
	protected void initializePlayer() throws RecordingStudioException {
		// A blank originalSongPath counts as absent, e.g. "  " trims to length 0, so only path is
		// set as the source; both branches pass the recorder's fixed sample rate, and a false
		// return aborts setup.
		if (originalSongPath != null && originalSongPath.trim().length() > 0) {
			if (!(playerService.setAudioDataSource(path, originalSongPath,
					AudioRecordRecorderServiceImpl.SAMPLE_RATE_IN_HZ))) {
				throw new InitPlayerFailException();
			}
		} else {
			if (!(playerService.setAudioDataSource(path,
					AudioRecordRecorderServiceImpl.SAMPLE_RATE_IN_HZ))) {
				throw new InitPlayerFailException();
			}
		}
	}

	protected void initializePlayer(StartOffsetParams startOffsetParams)
			throws RecordingStudioException {
		// Mirrors initializePlayer, but both branches start the sources from the given offset
		// parameters.
		if (originalSongPath != null && originalSongPath.trim().length() > 0) {
			if (!(playerService.setAudioDataSourceFromPosition(path, originalSongPath,
					AudioRecordRecorderServiceImpl.SAMPLE_RATE_IN_HZ, startOffsetParams))) {
				throw new InitPlayerFailException();
			}
		} else {
			if (!(playerService.setAudioDataSourceFromPosition(path,
					AudioRecordRecorderServiceImpl.SAMPLE_RATE_IN_HZ, startOffsetParams))) {
				throw new InitPlayerFailException();
			}
		}
	}

	protected void initializeRecorder() throws RecordingStudioException {
		// Metadata is set first, then the optional scoring, then the smart guide, and the audio
		// processor is created last; a false return from that last step is the only failure
		// reported here.
		recorderService.initMetaData(getRecordExtraMetaDataDefault());
		if (scoringType != null) {
			recorderService.initScoring(playerService, scoringType);
		}
		recorderService.initSmartGuide();
		// 初始化录音器
		if (!recorderService.initAudioRecorderProcessor())
			throw new InitRecorderFailException();
	}

	@Override
	public boolean isPaused() {
		// Reports false rather than failing when no player exists yet.
		return playerService != null ? playerService.isPaused() : false;
	}

	@Override
	public boolean isStart() {
		return playerService != null ? playerService.isPlaying() : false;
	}

	@Override
	public boolean isStartOffset() {
		if (playerService != null) {
			return playerService.isStartOffset();
		}
		return false;
	}

	@Override
	public void pause() {
		Log.i(TAG, "pause()... isStart()=" + isStart());
		// Does nothing unless the player reports it is playing, so calling it before start or
		// after stop has no effect.
		if (!isStart()) {
			return;
		}
		if (playerService != null)
			playerService.pause();
		if (recorderService != null)
			recorderService.pause();
	}

	@Override
	public void seekPosition(float leftVolume, float rightVolume, float accompanyOffset) {
		// Seeking is ignored unless playing; after the player seeks, the recorder is told to
		// continue recording.
		if (!isStart()) {
			return;
		}
		if (playerService != null) {
			playerService.seekPosition(leftVolume, rightVolume, accompanyOffset);
		}
		// 录音继续
		if (recorderService != null)
			recorderService.continueRecord();
	}

	@Override
	public void setDestroyScoreProcessorFlag(boolean isDestroyInRunnable) {
		if (recorderService != null) {
			recorderService.setDestroyScoreProcessorFlag(isDestroyInRunnable);
		}
	}

	@Override
	public void resetScoreProcessor() {
		if (recorderService != null) {
			recorderService.resetScoreProcessor();
		}
	}

	@Override
	public void initScoringType(ScoringType scoringType) {
		this.scoringType = scoringType;
	}

	@Override
	public long getScoringRenderTimeMills() {
		// The render time is the play time minus the recorder's latency, e.g. 5000 ms played with
		// 120 ms latency gives 4880 ms; if either service is missing, the result is 0.
		if (recorderService != null && playerService != null) {
			latency = recorderService.getLatency(playerService.getPlayerCurrentTimeMills());
			return playerService.getPlayerCurrentTimeMills() - latency;
		}
		return 0;
	}

	@Override
	public void getRenderData(long timeInMills, float[] data) {
		if (recorderService != null) {
			recorderService.getRenderData(timeInMills, data);
		}
	}

	@Override
	public void destroyRecordingResource() {
		// The destroy flag is set before anything stops; the player is stopped before the
		// recorder, and the recorder's audio processor is released only after the recorder stops.
		setDestroyScoreProcessorFlag(true);
		if (playerService != null) {
			playerService.stop();
		}
		if (recorderService != null) {
			recorderService.stop();
			recorderService.destoryAudioRecorderProcessor();
		}
	}

}
