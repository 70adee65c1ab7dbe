/*
 * Drives the camera preview, filters and recording for a TextureView-based preview view. It owns a
 * TortavioVideoCamera, registers itself as the callback of both the camera and the view, and
 * forwards rendering, encoding and camera-facing work to NativeEngine. The methods ending in
 * FromNative configure the camera, bind the preview texture, and create, drive and stop the
 * recorder held in mediaRecorder, which is either OfficialVideoRecorderImpl around MediaRecorder
 * or CustomVideoRecorderImpl. Filter switches and surface resizes requested on the main thread are
 * posted to a HandlerThread through ThreadHandler. The constructor starts that thread and selects
 * the front camera; after stopRecord, main-thread filter and resize requests are no longer carried
 * out.
 */
package com.tortavio.songstudio.recording.camera.preview;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.tortavio.songstudio.SongstudioInitor;
import com.tortavio.songstudio.recording.video.PreviewFilterType;
import com.tortavio.songstudio.recording.video.VideoFilterParam;
import com.tortavio.songstudio.video.player.ApplyFaceDetectionCallback;

import java.lang.ref.WeakReference;

public class VideoRecordingPreviewService implements
		TortavioVideoCamera.TortavioVideoCameraCallback,
		TortavioRecordingPreviewView.TortavioRecordingPreviewViewCallback {
	private static final String TAG = "VideoRecordingPreviewService";
	/**
	 * Camera facing ids passed to setCameraFacingId; the constructor selects CAMERA_FACE_ID_FRONT.
	 */
	public static final int CAMERA_FACE_ID_BACK = 0;
	public static final int CAMERA_FACE_ID_FRONT = 1;
	private TortavioVideoCamera mCamera;
	private TortavioRecordingPreviewView mPreviewView;
	/**
	 * The static pause and continue pass the class to NativeEngine instead of an instance. They
	 * are reached through the MediaCodec and MediaRecorder pause/continue helpers further down.
	 */
	public static void pauseRecording() { com.tortavio.songstudio.NativeEngine.v(VideoRecordingPreviewService.class, "VideoRecordingPreviewService.pauseRecording"); }

	public static void continueRecording() { com.tortavio.songstudio.NativeEngine.v(VideoRecordingPreviewService.class, "VideoRecordingPreviewService.continueRecording"); }

	protected AVMetaDataHelper mAVMetaDataHelper = null;
	private String mOutPutPath;
	private boolean mIsJoinDuetRecord = false;
	private boolean mIsShortVideo = false;
	/**
	 * An empty value means surfaceCreated creates no duet player.
	 */
	private String mMultiVideoFilePath = "";
	private Context context;
	private TortavioVideoRecorder mediaRecorder;

	/**
	 * Last requested filter. surfaceCreated applies it again for short videos, so a filter chosen
	 * before the surface exists still takes effect.
	 */
	private VideoFilterParam presetVideoFilterParam = null;
	private IFaceDetectResult mFaceDetectListener;
	private ThreadHandler handler;
	/**
	 * Started once by initHandler in the constructor and quit in stopRecord. A Java thread cannot
	 * be started twice, and nothing here creates a new one.
	 */
	private HandlerThread handlerThread = new HandlerThread("preview_handler");

	public VideoRecordingPreviewService(TextureView previewView,
			String outPutPath, Context context,
			AVMetaDataHelper aVMetaDataHelper) {
		this(previewView, outPutPath, context, aVMetaDataHelper, false);
	}

	public VideoRecordingPreviewService(TextureView previewView,
			String outPutPath, Context context,
			AVMetaDataHelper aVMetaDataHelper, boolean streamMode) {
		// The cast requires the view to be a TortavioRecordingPreviewView; any other TextureView
		// throws ClassCastException.
		mPreviewView = (TortavioRecordingPreviewView) previewView;
		mCamera = new TortavioVideoCamera(context, mPreviewView, streamMode);
		this.mOutPutPath = outPutPath;
		this.context = context;
		this.mAVMetaDataHelper = aVMetaDataHelper;
		mPreviewView.setCallback(this);
		mCamera.setCallback(this);

		// The handler exists before the constructor returns, so main-thread resize and filter
		// requests always have a target.
		initHandler();

		setCameraFacingId(CAMERA_FACE_ID_FRONT);
	}

	public int getCameraFacingId() { return com.tortavio.songstudio.NativeEngine.i(this, "VideoRecordingPreviewService.getCameraFacingId"); }

	public TortavioVideoCamera getCamera() {
		return mCamera;
	}

	public void switchCameraFacing() { com.tortavio.songstudio.NativeEngine.v(this, "VideoRecordingPreviewService.switchCameraFacing"); }

	public void setOutPutPath(String outPutPath) {
		this.mOutPutPath = outPutPath;
	}

	/**
	 * 设置多人播放的视频的地址
	 * 
	 * @param presetMultiVideoFilePath
	 */
	public void setMultiVideoFilePath(String presetMultiVideoFilePath) {
		this.mMultiVideoFilePath = presetMultiVideoFilePath;
	}

	/**
	 * 设置是否是多人的视频
	 * 
	 * @param isJoinDuetRecord
	 */
	public void setIsJoinDuetRecord(boolean isJoinDuetRecord) {
		this.mIsJoinDuetRecord = isJoinDuetRecord;
	}

	public void setIsShortVideo(boolean isShortVideo) {
		this.mIsShortVideo = isShortVideo;
	}

	public void setPresetCameraFacingId(int cameraId) {
		this.setCameraFacingId(cameraId);
	}

	public void setPresetFilter(VideoFilterParam videoFilterParam) {
		this.presetVideoFilterParam = videoFilterParam;
		// Applied at once, replacing the current filter. For short videos it is also reapplied
		// when the surface is created.
		this.switchPreviewFilter(this.presetVideoFilterParam, true);
	}

	public void startRecord() {
		// Whether MediaCodec is supported decides whether the final encoder is created before
		// recording. The duet player, when present, is started just before encoding.
		boolean toCreateFinalEncoderBeforeRecording = CodecPolicyHelper
				.getInstance().IsSupportMediaCodec();
		setIsSupportQuickSaveMode(CodecPolicyHelper.getInstance()
				.getIsSupportQuickSaveMode());
		if(mPreviewView.getDuetPlayer() != null){
			mPreviewView.getDuetPlayer().play();	
		}
		startEncoding(mAVMetaDataHelper, toCreateFinalEncoderBeforeRecording,
				mOutPutPath);
	}

	public void stopRecord() {
		// Encoding stops first. The thread is then quit and the handler marked finishing, so
		// filter or resize messages still queued are dropped.
		stopEncoding();
		handlerThread.quit();
		handler.destroy();
		if(mPreviewView.getDuetPlayer() != null)
			mPreviewView.getDuetPlayer().pause();
	}

	private void initHandler(){
		handlerThread.start();
		handler = new ThreadHandler(this, handlerThread.getLooper());
	}

	@Override
	public void resetSurfaceSize(int width, int height) {
		// On the main thread the resize is handed over to the handler thread
		if (Looper.myLooper() == Looper.getMainLooper()) {
			// Width and height travel in arg1 and arg2. ThreadHandler calls this method back on
			// its own thread, where the else branch runs resetRenderSize.
			handler.obtainMessage(ThreadHandler.ACTION_MSG_RESET_RENDER, width, height)
					.sendToTarget();
		} else {
			resetRenderSize(width, height);
		}
	}

	@Override
	public void destroyEGLContext() { com.tortavio.songstudio.NativeEngine.v(this, "VideoRecordingPreviewService.destroyEGLContext"); }

	public void switchCommonPreviewState() { com.tortavio.songstudio.NativeEngine.v(this, "VideoRecordingPreviewService.switchCommonPreviewState"); }

	public void switchPauseRecordingPreviewState() { com.tortavio.songstudio.NativeEngine.v(this, "VideoRecordingPreviewService.switchPauseRecordingPreviewState"); }

	@Override
	public void surfaceCreated(Surface surface, int width, int height) {
		 // The EGL context is prepared for the new surface before the duet player is attached. A
		 // new DuetPlayer is built from mMultiVideoFilePath on each surface creation when the path
		 // is non-empty.
		 prepareEGLContext(surface, width, height);
		Log.d("jz", VideoRecordingPreviewService.class
				+ "  surfaceCreated() mMultiVideoFilePath="
				+ mMultiVideoFilePath);
		if (!TextUtils.isEmpty(mMultiVideoFilePath)) {
			DuetPlayer dPlayer = new DuetPlayer(mMultiVideoFilePath);
			mPreviewView.setDuetPlayer(dPlayer);
			setDuetPlayer(dPlayer);
		}
		// Reapplies the remembered filter so a short video keeps its filter across surface
		// recreation.
		if (mIsShortVideo) {
			if (presetVideoFilterParam != null)
				switchPreviewFilter(presetVideoFilterParam, true);
		}
	}

	/**
	 * On the main thread the request is posted with bReplace packed into arg1 as 1 or 0;
	 * ThreadHandler decodes it with arg1 == 1 and calls back here. Off the main thread, each
	 * filter type maps to a template asset and the private overload is called. For short videos
	 * the filter is also remembered for surfaceCreated.
	 */
	public void switchPreviewFilter(VideoFilterParam videoFilterParam, boolean bReplace) {
		if (mIsShortVideo) {
			this.presetVideoFilterParam = videoFilterParam;
		}
		// On the main thread the switch is handed over to the handler thread
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Message message = handler.obtainMessage(ThreadHandler.ACTION_MSG_SWITCH_FILTER, videoFilterParam);
			message.arg1 = bReplace ? 1 : 0;
			message.sendToTarget();
		} else {
			AssetManager assets = context.getAssets();
			PreviewFilterType filterType = videoFilterParam.getFilterType();
			// Switching on a null filter type throws NullPointerException. Types without a case of
			// their own pass an empty template path.
			switch (filterType) {
				case PREVIEW_JAPANESE:
					switchPreviewFilter(filterType.getValue(), assets, "filter/japanese_filter.acv",
							videoFilterParam, bReplace);
					break;
				case PREVIEW_BLUECRYSTAL:
					switchPreviewFilter(filterType.getValue(), assets, "filter/blue_crystal_filter.acv",
							videoFilterParam, bReplace);
					break;
				case PREVIEW_COOL:
					switchPreviewFilter(filterType.getValue(), assets, "filter/cool.acv", videoFilterParam, bReplace);
					break;
				case PREVIEW_ELEGANT:
					switchPreviewFilter(filterType.getValue(), assets, "filter/elegant.acv", videoFilterParam,
							bReplace);
					break;
				case PREVIEW_SEPIA:
					switchPreviewFilter(filterType.getValue(), assets, "filter/lake_water_filter.acv",
							videoFilterParam, bReplace);
					break;
				case PREVIEW_TIANJING:
					switchPreviewFilter(filterType.getValue(), assets, "filter/tianjing.bit", videoFilterParam,
							bReplace);
					break;
				case PREVIEW_XIANGYABAI:
					switchPreviewFilter(filterType.getValue(), assets, "filter/xiangyabai.bit", videoFilterParam,
							bReplace);
					break;
				case PREVIEW_ZHUOBIELIN:
					switchPreviewFilter(filterType.getValue(), assets, "filter/zhuobielin.bit", videoFilterParam,
							bReplace);
					break;
				case PREVIEW_DANYA:
					switchPreviewFilter(filterType.getValue(), assets, "filter/danya.bit", videoFilterParam, bReplace);
					break;
				case PREVIEW_YINGCAOSE:
					switchPreviewFilter(filterType.getValue(), assets, "filter/yingcaose.bit", videoFilterParam,
							bReplace);
					break;
				case PREVIEW_YANZHI:
					switchPreviewFilter(filterType.getValue(), assets, "filter/yanzhi.bit", videoFilterParam,
							bReplace);
					break;
				case PREVIEW_BUDING:
					switchPreviewFilter(filterType.getValue(), assets, "filter/buding.bit", videoFilterParam,
							bReplace);
					break;
				case PREVIEW_BAOHE:
					switchPreviewFilter(filterType.getValue(), assets, "filter/baohe.bit", videoFilterParam, bReplace);
					break;
				case PREVIEW_SENXI:
					switchPreviewFilter(filterType.getValue(), assets, "filter/senxi.bit", videoFilterParam, bReplace);
					break;
				case PREVIEW_MENGJING:
					switchPreviewFilter(filterType.getValue(), assets, "filter/mengjing.bit", videoFilterParam,
							bReplace);
					break;
				case PREVIEW_MEIWEI:
					switchPreviewFilter(filterType.getValue(), assets, "filter/meiwei.bit", videoFilterParam,
							bReplace);
					break;
				default:
					switchPreviewFilter(filterType.getValue(), assets, "", videoFilterParam, bReplace);
					break;
			}
		}
	}

	/**
	 * Forwards the numeric filter type, asset manager, template path, filter param and replace
	 * flag to NativeEngine.
	 */
	private void switchPreviewFilter(int filterType, AssetManager manager,String styleTemplatePath, VideoFilterParam videoFilterParam, boolean bReplace) { com.tortavio.songstudio.NativeEngine.v(this, "VideoRecordingPreviewService.switchPreviewFilter", filterType, manager, styleTemplatePath, videoFilterParam, bReplace); }

	@Override
	public void updateTexMatrix(float[] mMatrix) { com.tortavio.songstudio.NativeEngine.v(this, "VideoRecordingPreviewService.updateTexMatrix", mMatrix); }

	@Override
	public void notifyFrameAvailable(float[] metrix) { com.tortavio.songstudio.NativeEngine.v(this, "VideoRecordingPreviewService.notifyFrameAvailable", metrix); }

	public void prepareEGLContext(Surface surface, int width, int height) { com.tortavio.songstudio.NativeEngine.v(this, "VideoRecordingPreviewService.prepareEGLContext", surface, width, height); }

	public void resetCamera() { com.tortavio.songstudio.NativeEngine.v(this, "VideoRecordingPreviewService.resetCamera"); }

	public void startEncoding(AVMetaDataHelper metaData,
			boolean bCreateFinalEncoderBeforeRecording, String outputPath) { com.tortavio.songstudio.NativeEngine.v(this, "VideoRecordingPreviewService.startEncoding", metaData, bCreateFinalEncoderBeforeRecording, outputPath); }

	public void stopEncoding() { com.tortavio.songstudio.NativeEngine.v(this, "VideoRecordingPreviewService.stopEncoding"); }

	/**
	 * Returns -1 when no camera object exists, otherwise the camera's own count.
	 */
	public int getNumberOfCameras() {
		if (mCamera != null) {
			return mCamera.getNumberOfCameras();
		}
		return -1;
	}

	public void setDuetPlayer(DuetPlayer duetPlayer) { com.tortavio.songstudio.NativeEngine.v(this, "VideoRecordingPreviewService.setDuetPlayer", duetPlayer); }

	public void setIsSupportQuickSaveMode(boolean isSupportQuickSaveMode) { com.tortavio.songstudio.NativeEngine.v(this, "VideoRecordingPreviewService.setIsSupportQuickSaveMode", isSupportQuickSaveMode); }

	public void resetRenderSize(int width, int height) { com.tortavio.songstudio.NativeEngine.v(this, "VideoRecordingPreviewService.resetRenderSize", width, height); }


	/**
	 * Acts only when MediaCodec is supported; pauseMediaRecorderEncodeVideo covers the other case.
	 * The timestamp is only logged here.
	 */
	public static void pauseMediaCodecEncodeVideo(final long currentTimeMills) {
		Log.i("problem", "pauseEncodeVideo... currentTimeMills is " + currentTimeMills);
		if (CodecPolicyHelper.getInstance().IsSupportMediaCodec())
			pauseRecording();
	}

	public static void continueMediaCodecEncodeVideo(long timeMills) {
		if (CodecPolicyHelper.getInstance().IsSupportMediaCodec())
			continueRecording();
	}

	public void setCameraFacingId(int id) { com.tortavio.songstudio.NativeEngine.v(this, "VideoRecordingPreviewService.setCameraFacingId", id); }
	/**
	 * Static, so the last configuration from configCameraFromNative is shared by all instances.
	 * Both recorder factories pass it to startRecording, where OfficialVideoRecorderImpl reads the
	 * rotation from it, so configCameraFromNative has to run first.
	 */
	private static CameraConfigInfo mConfigInfo;

	public static CameraConfigInfo getCameraConfigInfo() {
		return mConfigInfo;
	}

	public void configCamera(TortavioVideoCamera videoCamera) {
		mCamera = videoCamera;
	}

	public CameraConfigInfo configCameraFromNative(int cameraFacingId) {
		Log.i("tclog", "configCameraFromNative: cid = " + cameraFacingId);
		mConfigInfo = mCamera.configCameraFromNative(cameraFacingId);
		return mConfigInfo;
	}

	public void startPreviewFromNative(int textureID) {
		mCamera.setCameraPreviewTexture(textureID);

	}

	public void updateTexImageFromNative() {
		mCamera.updateTexImage();
	}

	/**
	 * Runs only when a camera exists. It wraps the underlying Camera in OfficialVideoRecorderImpl
	 * and starts recording at once with the static config.
	 */
	public void createMediaRecorderFromNative(String outputPath,
			AVMetaDataHelperDefaultImp metaData) {
		if (mCamera != null) {
			mediaRecorder = new OfficialVideoRecorderImpl(
					mCamera.getCamera(), mPreviewView);
			mediaRecorder.startRecording(outputPath, metaData,mConfigInfo);
		}
	}

	public void pauseMediaRecorderEncodeVideo() {
		if (!CodecPolicyHelper.getInstance().IsSupportMediaCodec())
			pauseRecording();
	}

	public void continueMediaRecorderEncodeVideo() {
		if (!CodecPolicyHelper.getInstance().IsSupportMediaCodec())
			continueRecording();

	}

	/**
	 * Stops whichever recorder was created last; with none it does nothing.
	 */
	public void closeMediaCodecCalledFromNative() {
		if (mediaRecorder != null)
			mediaRecorder.stopRecording();
	}

	public boolean createMediaCodecSurfaceEncoderFromNative(String outputPath,
			AVMetaDataHelperDefaultImp metaData) {

		// The new recorder's startRecording result is returned, so a failure to start reaches the
		// caller.
		mediaRecorder = new CustomVideoRecorderImpl();

		return mediaRecorder.startRecording(outputPath, metaData,mConfigInfo);
	}

	/**
	 * Null when no recorder exists. OfficialVideoRecorderImpl also returns null, because it writes
	 * through MediaRecorder.
	 */
	public Surface getEncodeSurfaceFromNative() {
		if (mediaRecorder != null) {
			return mediaRecorder.getEncodeSurface();
		}
		return null;
	}

	public void drainEncodedDataFromNative() {
		if (mediaRecorder != null) {
			mediaRecorder.drainEncodedData();
		}
	}

	/**
	 * The camera is reset only when a camera object exists and it reports itself died after
	 * resuming.
	 */
	public void onResume(TortavioVideoRecordingStudio.CameraExceptionCallback callback) {
		mCamera.onResume(callback);
		if (mCamera.getCamera() != null && mCamera.isCameraDied()) {
			resetCamera();
		}
	}

	/**
	 * Segmenting applies only to the MediaRecorder path; with MediaCodec support this does
	 * nothing. continueRecord starts a new numbered segment file.
	 */
	public void continueMediaRecorderEncodeVideoFromNative() {
		if (mediaRecorder != null&&!CodecPolicyHelper.getInstance().IsSupportMediaCodec()) {
			mediaRecorder.continueRecord();
		}
	}

	/**
	 * pause releases the MediaRecorder, closing the current segment file.
	 */
	public void pauseMediaRecorderEncodeVideoFromNative() {
		if (mediaRecorder != null&&!CodecPolicyHelper.getInstance().IsSupportMediaCodec()) {
			mediaRecorder.pause();
		}

	}

	// JNI call
	ApplyFaceDetectionCallback applyFaceDetectionCallback;

	/**
	 * Passes the template path to the callback when one is set, and returns true in every case.
	 */
	public boolean NotifyReadFaceDetectionProtocolFailFromNative(
			String AppproxyTemplatePath) {
		if (this.applyFaceDetectionCallback != null) {
			applyFaceDetectionCallback
					.applyFaceDetectionFailed(AppproxyTemplatePath);
		}
		return true;
	}

	public void setApplyFaceDetectionCallback(
			ApplyFaceDetectionCallback applyFaceDetectionCallback) {
		this.applyFaceDetectionCallback = applyFaceDetectionCallback;
	}

	public void releaseCameraFromNative() {
		mCamera.releaseCamera();
	}

	/**
	 * Results are dropped when no listener is set.
	 */
	public void notifyHandDetectResultFromNative(float handDetectResult) {
		if (this.mFaceDetectListener != null) {
			mFaceDetectListener.onDetectHandFaild(handDetectResult);
		}
	}

	public void notifyFaceDetectResultFromNative(float faceDetectResult) {
		if (this.mFaceDetectListener != null) {
			mFaceDetectListener.onDetectFaceFaild(0f);
		}
	}
	public void notifyFaceDetectSuccessResult(STHumanAction humanAction, float faceDetectResult) {
		if (this.mFaceDetectListener != null) {
			mFaceDetectListener.onDetectSuccess(humanAction, 0f);
		}
		// Logged whether or not a listener is set.
		Log.i("videoRps","notifyFaceDetectSuccessResult");
	}
	/**
	 * 手势识别回调接口
	 */
	public void setFaceDetectResultListener(IFaceDetectResult listener) {
		this.mFaceDetectListener = listener;
	}
	public void turnOnFocus() {
		if (mCamera != null) {
			mCamera.turnOnFocus();
		}
	}

	public void turnOffFocus() {
		if (mCamera != null) {
			mCamera.turnOffFocus();
		}
	}

	/**
	 * Returns false when no camera object exists, otherwise the camera's result.
	 */
	public boolean turnFlash() {
		if (mCamera != null) {
			return mCamera.turnFlash();
		}
		return false;
	}

	public void turnOffFlash(){
		if (mCamera != null) {
			mCamera.turnOffFlash();
		};
	}

	/**
	 * Prepares the duet player once the video is downloaded. It only has an effect after
	 * surfaceCreated has built a player.
	 */
	public void downloadMultiVideoDone() {
		if (mPreviewView != null && mPreviewView.getDuetPlayer() != null) {
			mPreviewView.getDuetPlayer().prepare();
		}
	}

	static{
		// Loads the native library when the class is initialised, before any instance exists.
		SongstudioInitor.loadSongstudioLibrary();
	}

	/**
	 * Runs on handlerThread's looper and holds the service weakly. It handles the filter and
	 * resize codes and ignores all messages after destroy().
	 */
	class ThreadHandler extends Handler{
		private boolean isFinishing;
		private WeakReference<VideoRecordingPreviewService> serviceWeakReference;
		public static final int ACTION_MSG_SWITCH_FILTER = 1001;
		public static final int ACTION_MSG_RESET_RENDER = 1002;
		public ThreadHandler(VideoRecordingPreviewService service, Looper looper){
			super(looper);
			serviceWeakReference = new WeakReference<>(service);
			isFinishing = false;
		}
		public void destroy(){
			isFinishing = true;
		}
		@Override
		public void handleMessage(Message msg) {
			// After destroy(), every message is skipped, including the base handling.
			if(serviceWeakReference != null && !isFinishing){
				VideoRecordingPreviewService premissionFixHelper = serviceWeakReference.get();
				if(null != premissionFixHelper){
					switch (msg.what){
						case ACTION_MSG_SWITCH_FILTER:
							// Back on this thread the service's main-looper check fails, so the
							// filter is switched directly.
							premissionFixHelper.switchPreviewFilter((VideoFilterParam)msg.obj,msg.arg1 == 1);
							break;
						case ACTION_MSG_RESET_RENDER:
							premissionFixHelper.resetSurfaceSize(msg.arg1, msg.arg2);
							break;
					}
				}
				super.handleMessage(msg);
			}
		}

	}
}
