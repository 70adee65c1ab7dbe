/*
 * Abstract base for a video recording session that ties together a shared preview service, an
 * audio recorder service chosen by implementation type, and the Videostudio singleton. The full
 * constructor shows the texture view, picks the recorder and gets the preview service.
 * initRecordingResource then prepares the audio processor, copies its sample rate into the
 * metadata helper and applies the subclass's record mode. startVideoRecording publishes the camera
 * config, starts preview recording and audio capture, then starts the Videostudio recording.
 * Stopping runs under a lock and snapshots vocal analysis results for the later getters.
 */
package com.tortavio.songstudio.recording.camera.preview;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.util.Size;
import android.view.TextureView;
import android.view.View;

import com.tortavio.songstudio.Songstudio;
import com.tortavio.songstudio.Videostudio;
import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.duet.model.VocalSegment;
import com.tortavio.songstudio.duet.model.VocalSegmentExtractor;
import com.tortavio.songstudio.player.accompany.StartOffsetParams;
import com.tortavio.songstudio.recording.MusicSourceFlag;
import com.tortavio.songstudio.recording.RecordExtraMetaData;
import com.tortavio.songstudio.recording.RecordingImplType;
import com.tortavio.songstudio.recording.camera.service.SurfaceViewMisMatchException;
import com.tortavio.songstudio.recording.exception.CameraParamSettingException;
import com.tortavio.songstudio.recording.exception.InitRecorderFailException;
import com.tortavio.songstudio.recording.exception.RecordingStudioException;
import com.tortavio.songstudio.recording.exception.StartRecordingException;
import com.tortavio.songstudio.recording.pitchcorrection.PitchCorrectionProcessor;
import com.tortavio.songstudio.recording.playsing.MagicStrategy;
import com.tortavio.songstudio.recording.service.IRecorderListener;
import com.tortavio.songstudio.recording.service.PlayerService;
import com.tortavio.songstudio.recording.service.RecorderService;
import com.tortavio.songstudio.recording.service.impl.AAudioEchoRecorderServiceImpl;
import com.tortavio.songstudio.recording.service.impl.AudioRecordRecorderServiceImpl;
import com.tortavio.songstudio.recording.service.impl.OpenSLEchoRecorderServiceImpl;
import com.tortavio.songstudio.recording.service.impl.SamsungAudioRecordRecorderServiceImpl;
import com.tortavio.songstudio.recording.service.impl.VIVOAudioRecordRecorderServiceImpl;
import com.tortavio.songstudio.recording.video.CommonAdditionVideoRecordingStudio;
import com.tortavio.songstudio.recording.video.PreviewFilterType;
import com.tortavio.songstudio.recording.video.VideoFilterParam;
import com.tortavio.songstudio.video.encoder.HWEncoderServerBlackListHelper;
import com.tortavio.songstudio.video.player.ApplyFaceDetectionCallback;

import java.util.ArrayList;

public abstract class TortavioVideoRecordingStudio {

	/**
	 * Set at construction and used to choose which RecorderService singleton
	 * getAudioRecorderService returns.
	 */
	protected RecordingImplType recordingImplType;
	
	/**
	 * Fallback reported by getAccompanySampleRate when there is no player service.
	 */
	protected static final int SAMPLE_RATE_IN_HZ = 44100;

	/**
	 * Never assigned in this class. Every player call is null-guarded, so those calls do nothing
	 * unless a subclass sets it.
	 */
	protected PlayerService playerService = null;
	
	protected RecorderService audioRecorderService = null;
	/**
	 * Nulled by destroyRecordingResource, after which guarded calls do nothing. setSize and
	 * setPreviewGLContextListener use it without a check, so they must run before that.
	 */
	protected VideoRecordingPreviewService2 videoRecordingPreviewService = null;
	/**
	 * Created only by the full constructor, and startVideoRecording relies on it.
	 */
	protected AVMetaDataHelperDefaultImp mAVMetaDataHelper = null;
	/**
	 * Updated only when the filter actually reached a live preview service.
	 */
	protected VideoFilterParam mfilterParam = new VideoFilterParam(PreviewFilterType.PREVIEW_ORIGIN);
	protected Context context = null;


	protected int audioSampleRate;
	protected boolean colorFormatIsRGB;
	
	protected String accompanyPCMFilePath;
	protected String outPutPath;
	/**
	 * Read by storeData when extracting vocal segments. Only setIsVocalOriginal changes it, not
	 * the startVideoRecording argument of the same name.
	 */
	private boolean isVocalOriginal = true;

	/**
	 * Static, so it is shared by all instances and written by startVideoRecording. The static size
	 * getters return 0 until then.
	 */
	protected static CameraConfigInfo cameraConfigInfo;


	protected AudioEffect audioEffect;
	/**
	 * These three are filled by storeData at stop time and stay null before any stop.
	 */
	private ArrayList<VocalSegment> vocalSegments;
	private ArrayList<Float> vocalWave;
	private byte[] vocalVAData;


	protected abstract RecorderService.RecordMode getRecordMode();

	/**
	 * Makes stopSongstudioRecord and stopRecording exclusive, so a Videostudio stop and its data
	 * snapshot never interleave.
	 */
	private Object lock = new Object();// 用于STOP的时候锁住

	public static int getVideoHeight() {
		int videoHeight = 0;
		if (null != cameraConfigInfo) {
			videoHeight = cameraConfigInfo.getTextureHeight();
		}
		return videoHeight;
	}

	public static CameraConfigInfo getCameraConfigInfo(){
		return cameraConfigInfo;
	}
	
	public static int getVideoWidth() {
		int videoWidth = 0;
		if (null != cameraConfigInfo) {
			videoWidth = cameraConfigInfo.getTextureWidth();
		}
		return videoWidth;
	}

	public static int getDPI(){
		int DPI = 0;
		if (null != cameraConfigInfo) {
			// The shorter texture side. For example, 720x1280 gives 720.
			DPI = Math.min(cameraConfigInfo.getTextureWidth(), cameraConfigInfo.getTextureHeight());
		}
		return DPI;
	}
	
	public abstract boolean isPaused();


	public void downloadMultiVideoDone(){
		
	}
	public void setMultiVideoPath(String multiVideoPath){
		
	}
	/**
	 * Applies the subclass's getRecordMode to whichever services exist.
	 */
	protected void initRecordMode() {
		if (null != audioRecorderService) {
			audioRecorderService.setRecordMode(getRecordMode());
		}
		if (null != playerService) {
			playerService.setRecordMode(getRecordMode());
		}

	}
	public static void releaseVideoServiceSingleton(){
		// Destroys the preview service shared by every instance, not just this one.
		VideoRecordingPreviewService2.destroyInstance();
	}

	/**
	 *
	 * @param size 设置当前预览清晰度
	 */
	public static void setPreviewSize(int size){

		// Runs for every value. Only PREVIEW_SIZE_1280_720 then switches to 1280x720, so 0, 1, 2
		// and any unknown value end at 640x480.
		TortavioVideoCamera.forcePreview640_480();

		switch (size){
			case PREVIEW_SIZE_UNCHANGED:
				TortavioVideoCamera.forcePreview640_480();
				break;
			case PREVIEW_SIZE_640_480:
				TortavioVideoCamera.forcePreview640_480();
				break;
			case PREVIEW_SIZE_320_240:
				TortavioVideoCamera.forcePreview640_480();
				break;
			case PREVIEW_SIZE_1280_720:
				TortavioVideoCamera.forcePreview1280_720();
				break;
		}

		Log.d("jz", "TortavioVideoRecordingStudio setPreviewSize() flag=" + size);

	}

	public void setVivoHardware(boolean isVivoSaveMode){
		if (playerService != null)
			playerService.setVivoHardware(isVivoSaveMode);
	}

	/**
	 * Values accepted by setPreviewSize.
	 */
	public static final int PREVIEW_SIZE_320_240 = 2;
	public static final int PREVIEW_SIZE_640_480 = 1;
	public static final int PREVIEW_SIZE_1280_720 = 10;
	public static final int PREVIEW_SIZE_UNCHANGED = 0;

	/**
	 * Leaves every service and the metadata helper null, so a subclass using this form must set
	 * them before recording.
	 */
	public  TortavioVideoRecordingStudio() {
	}

	public void startVideoRecording(String outputPath, int rotate,
			AudioEffect audioEffect_, boolean isVocalOriginal)
			throws  RecordingStudioException {

		this.outPutPath = outputPath;

		// The camera config must be set into the metadata helper before the size, rate and bitrate
		// getters below are read for the Videostudio call.
		CameraConfigInfo cameraConfigInfo = videoRecordingPreviewService
				.getCameraConfigInfo();
		TortavioVideoRecordingStudio.cameraConfigInfo = cameraConfigInfo;
		mAVMetaDataHelper.setEncodeVideoSize(cameraConfigInfo);
		
		try {
			/**
			 * 开启预览服务，开始录制
			 */
			videoRecordingPreviewService.startRecord();
			audioRecorderService.start();
		} catch (Exception e) {
			e.printStackTrace();
			// If either start throws, the failure becomes StartRecordingException and the
			// Videostudio recording is not started.
			throw new StartRecordingException();
		}
		
		
		Log.i("problem", "outputPath:"+outputPath );
		Videostudio
				.getInstance()
				.startUnAccomVideoRecord(
						outputPath,
						mAVMetaDataHelper.getVideoWidth(),
						mAVMetaDataHelper.getVideoHeight(),
						mAVMetaDataHelper.getVideoFrameRate(),
						mAVMetaDataHelper.getVideoBitRate(),
						rotate,
						mAVMetaDataHelper.getAudioChannels(),
						mAVMetaDataHelper.getAudioBitRate(),audioEffect_, 0,0 ,isVocalOriginal);

	}
	
	public void startVideoRecording(String accompanyPCMFilePath,String outputPath, int rotate,
			AudioEffect audioEffect_, boolean isVocalOriginal)
			throws  RecordingStudioException {
		
		
		startVideoRecording(outputPath, rotate, audioEffect_, isVocalOriginal);
	}
	
	protected RecordExtraMetaData getRecordExtraMetaDataDefault() {
		// Protected so subclasses can pass their own metadata into initRecordingResource.
		RecordExtraMetaData mextraMetaData = new RecordExtraMetaData();
		return mextraMetaData;
	}


	public TortavioVideoRecordingStudio(Context context, TextureView mAVTextureView,
			RecordingImplType recordingImplType, String outputpath, Size surfaceSize, Rect rect,
			Rect clipRect) throws SurfaceViewMisMatchException {
		this.recordingImplType = recordingImplType;
		this.context = context;
		// Created before the preview service because getInstance receives it.
		mAVMetaDataHelper = new AVMetaDataHelperDefaultImp();
		mAVTextureView.setVisibility(View.VISIBLE);
		// Null for any type outside the four cases that getAudioRecorderService lists.
		audioRecorderService = getAudioRecorderService(recordingImplType);
		this.outPutPath = outputpath;
		/**
		 * 初始化预览服务
		 */
		videoRecordingPreviewService = VideoRecordingPreviewService2
				.getInstance(mAVTextureView, outputpath, context,
				mAVMetaDataHelper, surfaceSize, rect, clipRect, false, isMagicPlaySing());
	}

	public abstract boolean isStart();


	/**
	 * The base version ignores the offset and runs the plain initialisation.
	 */
	public void initRecordingResource(
			StartOffsetParams startOffsetParams) throws RecordingStudioException{
		initRecordingResource();
	}

	public void initRecordingResource() throws RecordingStudioException{

		audioRecorderService.initMetaData(getRecordExtraMetaDataDefault());
		// Metadata goes in before the processor is built. On failure, InitRecorderFailException is
		// thrown before the sample rate or record mode is applied.
		if (!audioRecorderService.initAudioRecorderProcessor()) {
			throw new InitRecorderFailException();
		}

		if (null != mAVMetaDataHelper) {
			// Stores the rate the recorder actually uses, which getAudioBufferSize later returns.
			mAVMetaDataHelper.setAudioSampleRate(audioRecorderService
					.getSampleRate());
		}
		// Runs after the processor exists, so the services receive the subclass's mode.
		initRecordMode();
		initializePitchCorrection();
	}

	protected void initializePitchCorrection() {
		// Addition studios skip pitch correction entirely.
		if (this instanceof CommonAdditionVideoRecordingStudio){
			return;
		}
		if (HWEncoderServerBlackListHelper.isUsePitchCorrection) {
			// Uses AudioRecordRecorderServiceImpl's rate and one channel, whichever recorder
			// service was chosen.
			PitchCorrectionProcessor.getInstatnce().init(
					AudioRecordRecorderServiceImpl.SAMPLE_RATE_IN_HZ, 1);
		}
	}
	public void sendMagicStrategy(MagicStrategy ms){
		
	}
	public void clearMagicStrategy(){
		
	}
	public void turnOffFocus() {
		if (videoRecordingPreviewService != null) {
			videoRecordingPreviewService.turnOffFocus();
		}

	}

	public void turnOnFocus() {
		if (videoRecordingPreviewService != null) {
			videoRecordingPreviewService.turnOnFocus();
		}
	}


	public abstract void pause();

	public abstract void resume(float left, float right);

	public int calRecordDuration() {
		int result = -1;
		// Returns -1 for a null or blank output path. Otherwise it returns the duration
		// Videostudio reads from that file.
		if(null != outPutPath && outPutPath.trim().length() >0){
			result = Videostudio.getInstance().getVideoDuration(outPutPath);
		}
		return result;
	}

	/**
	 * Synchronised on this while the stop methods hold lock. The listener is cleared first so no
	 * callbacks arrive during teardown, and capture stops before its processor is destroyed.
	 * Nulling both fields makes later guarded calls do nothing.
	 */
	public synchronized void destroyRecordingResource() {
		if(null != audioRecorderService){
			audioRecorderService.setRecorderListener(null);
			audioRecorderService.stop();
			audioRecorderService.destoryAudioRecorderProcessor();
			audioRecorderService = null;
		}
		if (null != videoRecordingPreviewService) {
			videoRecordingPreviewService.stopRecord();
			
			videoRecordingPreviewService = null;
		}
	}

	/**
	 * Stops only the Videostudio recording and snapshots results, leaving the audio and preview
	 * services running.
	 */
	public void stopSongstudioRecord(){
		synchronized (lock) {
			Videostudio.getInstance().stopRecord();
			storeData();
		}
	}

	public void stopRecording() {
		synchronized (lock) {
			// Services are torn down first, then Videostudio stops, then the snapshot is taken
			// from the finished file.
			destroyRecordingResource();
			Videostudio.getInstance().stopRecord();
			storeData();
		}
	}
	


	private void storeData() {
		// calRecordDuration reads the output file, so this must follow the Videostudio stop. A
		// missing path passes -1 as the duration.
		vocalSegments = VocalSegmentExtractor.getInstance().getVocalSegment(isVocalOriginal, calRecordDuration());
		vocalWave = Songstudio.getInstance().getVocalWave();
		vocalVAData = Songstudio.getInstance().getVocalVAData();
	}

	public int  getAudioBufferSize(){
		// Returns the stored sample rate, or -1 when there is no metadata helper.
		if(null != mAVMetaDataHelper)
			return mAVMetaDataHelper.getAudioSampleRate();
		else
			return -1;
	}

	public void setIsVocalOriginal(boolean isVocalOriginal) {
		this.isVocalOriginal = isVocalOriginal;
	}

	public void setRecorderListener(IRecorderListener listener) {
		if (null != audioRecorderService) {
			audioRecorderService.setRecorderListener(listener);
		}
	}

	public void headset(boolean isHeadSet) {
		if (audioRecorderService != null) {
			audioRecorderService.headset(isHeadSet);
		}
	}

	public void setAudioEffect(AudioEffect audioEffect) {
		if (playerService != null) {
			playerService.setAudioEffect(audioEffect);
		}

	}

	/*
	 * 切换摄像头
	 */
	public void switchCamera() throws CameraParamSettingException {
		if (videoRecordingPreviewService != null) {
			videoRecordingPreviewService.switchCameraFacing();
		}
	}

	public void openEarphoneEchoEffect(boolean open) {
		if (audioRecorderService != null) {
			audioRecorderService.openEarphoneEchoEffect(open);
		}
	}

	public void setEarphoneVolume(float value) {
		if (audioRecorderService != null) {
			audioRecorderService.setEarphoneVolume(value);
		}
	}

	public void setAccompanyVolume(float left, float right) {
		if (playerService != null) {
			playerService.setVolume(left, right);
		}
	}

	public void setMusicSourceFlag(MusicSourceFlag srcFlag) {
		if (playerService != null) {
			playerService.setMusicSourceFlag(srcFlag);
		}
	}

	public void setSize(Size surfaceSize, Rect rect, Rect clipRect) {

		// Not null-guarded, so it fails after destroyRecordingResource.
		videoRecordingPreviewService.setSize(surfaceSize, rect, clipRect);

	}

	/**
	 * 设置是否渲染预览，这里只调用底层设置
	 * 
	 * @param canRenderPreview
	 */
	public void setNeedPreviewRender(boolean canRenderPreview) {
		if (videoRecordingPreviewService != null) {
			videoRecordingPreviewService.setNeedRenderPreview(canRenderPreview);
		}
	}

	public void setApplyFaceDetectionCallback(ApplyFaceDetectionCallback value) {
		if (videoRecordingPreviewService != null) {
			videoRecordingPreviewService.setApplyFaceDetectionCallback(value);
		}
	}

	public void switchPreviewFilter(VideoFilterParam param, boolean isvideo) {
		if (videoRecordingPreviewService != null) {
			videoRecordingPreviewService.switchPreviewFilter(param, isvideo);
			// Remembered only when a preview service received it, so getPreviewFilterParam
			// reflects what was applied.
			this.mfilterParam = param;
		}

	}

	public VideoFilterParam getPreviewFilterParam() {
		return this.mfilterParam;
	}

	public float getActualFps(String videoFilePath) {
		// Returns 0 for a null or blank path instead of querying Videostudio.
		if (null != videoFilePath && videoFilePath.trim().length() > 0) {
			return Videostudio.getInstance().getActualFps(videoFilePath);
		}
		return 0;
	}

	public void resetCamera() {
		if (videoRecordingPreviewService != null) {
			videoRecordingPreviewService.resetCamera();
		}
	}

	public void closeCamera() {
		if (videoRecordingPreviewService != null) {
			videoRecordingPreviewService.closeCamera();
		}
	}

	public void onResume(CameraExceptionCallback cameraExceptionCallback) {
		if (videoRecordingPreviewService != null) {
			videoRecordingPreviewService.onResume(cameraExceptionCallback,isMagicPlaySing());
		}
	}

	public void setFaceDetectResultListener(
			IFaceDetectResult detectResultListener) {
		if (videoRecordingPreviewService != null) {
			videoRecordingPreviewService
					.setFaceDetectResultListener(detectResultListener);
		}
	}


	public interface CameraExceptionCallback {
		public void NotifyCameraException(CameraParamSettingException exception);
	}

	/**
	 * The base returns false. The value goes to the preview service at construction and in
	 * onResume.
	 */
	public boolean isMagicPlaySing() {
		return false;
	}

	public void setPreviewGLContextListener(VideoRecordingPreviewService2.IGLContextListener contextListener) {
		videoRecordingPreviewService.setGLContextListener(contextListener);
	}
	

	public int getNumberOfCameras() {
		if (videoRecordingPreviewService != null) {
			// Returns -1 once the preview service is gone.
			return videoRecordingPreviewService.getNumberOfCameras();
		} else
			return -1;
	}

	// ---------------------------------------------------------------------
	// 伴奏合成功能
	// ---------------------------------------------------------------------
	/**
	 * 录制中合并的进度
	 * 
	 * @return
	 */
	public int getMergeProgressInRecording() {
		return Videostudio.getInstance().getMergeProgressInRecording();
	}

	/**
	 * 录制中合并是否已完成
	 * 
	 * @return
	 */
	public boolean isFinishedMergeInRecording() {
		return Videostudio.getInstance().isFinishedMergeInRecording();
	}

	public ArrayList<VocalSegment> getVocalSegments() {
		return vocalSegments;
	}

	public ArrayList<Float> getVocalWave() {
		return vocalWave;
	}

	public byte[] getVocalVAData() {
		return vocalVAData;
	}

	public boolean hasPlayBreak() {
		boolean result = false;
		if (playerService != null) {
			result = playerService.hasPlayBreak();
		}
		return result;
	}

	public int getRecordSampleRate() {
		if (audioRecorderService != null) {
			return audioRecorderService.getSampleRate();
		} else {
			// Falls back to AudioRecordRecorderServiceImpl's constant when there is no recorder
			// service.
			return AudioRecordRecorderServiceImpl.SAMPLE_RATE_IN_HZ;
		}
	}

	public int getAccompanySampleRate() {
		if (playerService != null) {
			return playerService.getAccompanySampleRate();
		} else
			return SAMPLE_RATE_IN_HZ;
	}

	protected RecorderService getAudioRecorderService(
			RecordingImplType recordingImplType) {
		RecorderService service = null;
		// Maps each listed type to its singleton. The VIVO service is reachable only through
		// getVIVORecorderService.
		switch (recordingImplType) {
		case ANDROID_PLATFORM:
			service = AudioRecordRecorderServiceImpl.getInstance();
			break;
		case SAMSUNG_EARPHONE_PLATFORM:
			service = SamsungAudioRecordRecorderServiceImpl.getInstance();
			break;
		case NATIVE_OPENSL:
			service = OpenSLEchoRecorderServiceImpl.getInstance();
			break;
		case NATIVE_AAUDIO:
			service = AAudioEchoRecorderServiceImpl.getInstance();
			break;
		default:

			break;
		}
		return service;
	}

	public RecorderService getVIVORecorderService() {
		return VIVOAudioRecordRecorderServiceImpl.getInstance();
			}



};
