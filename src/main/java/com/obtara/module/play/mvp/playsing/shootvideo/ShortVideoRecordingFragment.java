/*
 * Records a short video in segments over a music track while showing play-along lyrics with
 * chords, then hands the merged video back to the calling activity. onActivityCreated loads the
 * record info from the arguments, builds the views and listeners, and then creates a recorder
 * bound to a preview surface. Each segment starts at the current recorded total. A 30 ms handler
 * tick grows the progress bar and steps the lyric through its chords. Stopping a segment stores
 * its file paths in the progress bar and rebuilds the recorder on the same camera. Saving merges
 * every segment off the main thread, removes older cache folders and returns the merged path.
 */
package com.obtara.module.play.mvp.playsing.shootvideo;

import com.jess.arms.base.PermissionUtils;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterViewFlipper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.tortavio.songstudio.melparser.KeyScale;
import com.tortavio.songstudio.player.accompany.StartOffsetParams;
import com.tortavio.songstudio.recording.camera.preview.TortavioRecordingPreviewView;
import com.tortavio.songstudio.recording.camera.preview.TortavioVideoCamera;
import com.tortavio.songstudio.recording.camera.preview.TortavioVideoRecordingStudio;
import com.tortavio.songstudio.recording.camera.service.SurfaceViewMisMatchException;
import com.tortavio.songstudio.recording.exception.CameraParamSettingException;
import com.tortavio.songstudio.recording.exception.RecordingStudioException;
import com.tortavio.songstudio.recording.shortvideo.TortavioShortViedoRecorder;
import com.tortavio.songstudio.recording.shortvideo.PlaySpeeds;
import com.tortavio.songstudio.recording.video.PreviewFilterType;
import com.tortavio.songstudio.recording.video.VideoFilterParam;
import com.tortavio.songstudio.video.ShortVideo;
import com.tortavio.songstudio.video.VideoRemuxer;
import com.tortavio.songstudio.video.player.ApplyFaceDetectionCallback;
import com.jess.arms.base.BaseDialogFragment;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.jess.arms.utils.FileUtils;
import com.jess.arms.utils.PermissionUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.res.utils.AudioFocusUtils;
import com.obtara.common.res.utils.DateUtils;
import com.obtara.common.sdk.core.ResponseErrorHandler;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.utils.ActionObservable;
import com.obtara.common.sdk.utils.ActivityUtils;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.DensityUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.ScreenInfo;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.sdk.utils.file.FileUtil2;
import com.obtara.module.core.cache.ObjectProvider;
import com.obtara.module.core.component.widget.progress.Rx2LoadingTransformers;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.effect.EffectDownloadManager;
import com.obtara.module.play.mvp.playsing.magicplay.FaceBeautyAdjustDialogFragment;
import com.obtara.module.play.mvp.playsing.magicplay.MagicPlayCountDownDialogFragment;
import com.obtara.module.play.mvp.playsing.magicplay.MagicPlayFilterDialogFragment;
import com.obtara.module.play.mvp.playsing.model.MVFilterItem;
import com.obtara.module.play.mvp.playsing.operation.OperationBean;
import com.obtara.module.play.mvp.playsing.util.ByteDanceLicenseHelper;
import com.obtara.module.play.mvp.playsing.widget.ClawPlaySingLrcView;
import com.obtara.module.play.mvp.playsing.widget.PlaySingLyricWrapper;
import com.obtara.module.play.mvp.shortvideo.RecordProgress;
import com.obtara.module.play.mvp.shortvideo.common.adapter.FilterListAdapter;
import com.obtara.module.play.mvp.shortvideo.path.ShortVideoFiles;
import com.obtara.module.play.mvp.shortvideo.prop.EffectAsset;
import com.obtara.module.play.mvp.shortvideo.prop.helper.PropDownloadPresenter;
import com.obtara.module.play.mvp.shortvideo.prop.PropSelectedListener;
import com.obtara.module.play.mvp.shortvideo.prop.stub.PropStub;
import com.obtara.module.play.mvp.shortvideo.prop.ShortVideoPropDialogFragment;
import com.obtara.module.play.mvp.shortvideo.view.OnTouchMoveButton;
import com.obtara.module.play.mvp.shortvideo.view.RecordShortVideoProgressBar;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import org.apache.commons.io.FileExistsException;

/**
 * Besides recording, it listens for beauty slider changes and prop selection. Each change is
 * written into the shared mVideoFilterParam, and the whole object is pushed to the recorder
 * whenever one exists.
 */
public class ShortVideoRecordingFragment extends BaseFragment implements
		FaceBeautyAdjustDialogFragment.FaceBeautyAdjustListener, PropSelectedListener {
	private static final String TAG = "ShortVideoRecordingFragment";
	/**
	 * Argument key for the serializable PlaySingRecordInfo that initData reads. initData cannot
	 * run without it, because the next calls dereference the info.
	 */
	public static final String INTENT_PLAYSING_RECORD_INFO = "intent_playsing_record_info";
	/**
	 * Result extra key that forward fills with the merged mp4 path of the project.
	 */
	public static final String RESULT_DATA_FOR_VIDEO_PATH = "result_data_for_video_path";
	/**
	 * Preference key for the camera choice. The default true means front-facing; the value is
	 * rewritten on every camera switch.
	 */
	public static final String KEY_CAMERA_SWITCH_BEFORE = "key_camera_switch_before";
	/**
	 * Preference key for the flipper position of the chosen filter. It is read once at startup and
	 * written on every filter change.
	 */
	private static final String KEY_FILTER_SELECT_POSITION = "key_filter_select_position";
	public static final int REQUEST_CODE_FROM_SING_EDIT = 1000;
	/**
	 * Handler message codes: UPDATEPROGRESS drives one progress tick and RESET_PLAYSING_LYRIC
	 * rewinds the chord cursors. DELAYMESSAGE is the gap in milliseconds between ticks.
	 */
	public static final int RESET_PLAYSING_LYRIC = 2;
	public static final int UPDATEPROGRESS = 1;
	public static final long DELAYMESSAGE = 30L;
	/**
	 * Session folder name, computed once per fragment instance: the formatted day, a dash, then
	 * the epoch millis at creation. Every segment file path is built under it, and forward deletes
	 * every other entry in the cache directory while keeping this one.
	 */
	private final String CURRENT_RECORD_FILE_DIR_NAME = DateUtils.formatDate(new Date(), "yyyy-MM-dd") + "-" + System.currentTimeMillis();
	private PlaySingRecordInfo mPlaySingRecordInfo;
	private List<KeyScale> mKeyScales;
	private List<OperationBean> mOperations;
	private PlaySingLyricWrapper mPlaySingLyricWrapper;
	/**
	 * Set to null after every recordStop and in onDestroy. Each use therefore either checks for
	 * null or comes right after a rebuild.
	 */
	TortavioShortViedoRecorder mShortVideoRecorder;
	RecordViewHolder mRecordViewHolder = new RecordViewHolder();
	/**
	 * Millisecond string set by each recordStart that names one segment's three files. It is empty
	 * before the first segment; in that case recordStop stores the segment with no path map.
	 */
	private String mCurRecordFileSuffix = "";
	/**
	 * True when the recorder reports camera facing id 1. Flash is disabled in that state, and the
	 * back camera is preset when it is false.
	 */
	private boolean mCameraBefore;
	private PlaySpeeds mCurPlaySpeeds = PlaySpeeds.NORMAL;
	private boolean mLightFlashOpened;
	CameraExceptionHandler cameraCallback = new CameraExceptionHandler(this);
	private RecordProgressHandler recordProgressHandler;
	private GestureDetector mGestureDetector;
	/**
	 * Uptime of the previous progress tick. It stays -1 until startRecordProgress sets a real
	 * baseline, and the handler skips the increment while it holds that value.
	 */
	private long lastUpdateProgress = -1;

	private String mOrgMusicMp3FilePath = "";
	private String mClipMusicFilePath = "";
	/**
	 * Recording limit in milliseconds. It starts as the progress bar default and is replaced in
	 * initData by the length of the music file.
	 */
	public long mRealTotalDuration = RecordShortVideoProgressBar.totalDuration;
	/**
	 * One shared parameter object for filter, beauty strengths and prop config. Callers mutate it
	 * and resend the whole object through switchPreviewFilter.
	 */
	public VideoFilterParam mVideoFilterParam = new VideoFilterParam(PreviewFilterType.PREVIEW_ORIGIN);

	@Override
	public void initData(@Nullable Bundle savedInstanceState) {
		// The arguments must carry the record info under this key; a missing entry leaves it null
		// and the next line throws.
		mPlaySingRecordInfo = (PlaySingRecordInfo) getArguments().getSerializable(INTENT_PLAYSING_RECORD_INFO);
		mOrgMusicMp3FilePath = mPlaySingRecordInfo.getRecordFilePath();
		// The limit becomes the music file's duration. For an unreadable file it stays at the
		// progress bar default.
		mRealTotalDuration = getRemainingDuration(mOrgMusicMp3FilePath);
		// Only the clip path is handed to the recorder. It starts equal to the original file and
		// is not changed anywhere else here.
		mClipMusicFilePath = mOrgMusicMp3FilePath;
		mKeyScales = mPlaySingRecordInfo.getKeyScales();
		// The scheduler turns the raw operations into the list that RecordProgressHandler walks by
		// index alongside mKeyScales.
		com.obtara.module.play.mvp.playsing.operation.OperationScheduler scheduler = new com.obtara.module.play.mvp.playsing.operation.OperationScheduler();
		scheduler.load(mPlaySingRecordInfo.getPlaySingOperations());
		mOperations = scheduler.getOperationList();
	}

	@Override
	public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
						 @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.play_short_video_record_fragment, container,
				false);
		// Keeping the screen on and going fullscreen are both undone in onDestroyView.
		view.setKeepScreenOn(true);
		getActivity().getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		AudioFocusUtils.requestAudioFocus3();
		// initData runs here so that the record info, key scales and operations exist before
		// initView and setListener read them.
		initData(savedInstanceState);

		// Position 0 leaves the initial PREVIEW_ORIGIN type. Any other position is mapped through
		// a fresh adapter's item list before the views exist, so initFilter can later show it.
		int position = AppPrefs.getPrefs().getInt(KEY_FILTER_SELECT_POSITION, 0);
		if(position > 0){
			PreviewFilterType filterType = new FilterListAdapter().getItem(position).getFilterType();
			if(mVideoFilterParam.getFilterType() != filterType){
				mVideoFilterParam.setFilterType(filterType);
			}
		}
		// Order matters. The beauty values must be restored before the recorder is built so its
		// first switchPreviewFilter carries them. initView fills the holder and preview view that
		// setListener wires up. The recorder is created last because it needs previewView and
		// mCameraBefore.
		initFacePretty();
		initView();
		setListener();
		mRecordViewHolder.progressBar.setRealDuration(mRealTotalDuration);
		mRecordViewHolder.progressBar.setShowCanNextLine(false);
		mRecordViewHolder.songNameView.setText(mPlaySingRecordInfo.getSongName());
		// At startup no segment exists yet, so this normally resolves to state 0.
		mRecordViewHolder.setState(mRecordViewHolder.resolveStateByProgress());
		mCameraBefore = AppPrefs.getPrefs().getBoolean(KEY_CAMERA_SWITCH_BEFORE, true);
		initShortVideoRecorder();
	}

	/**
	 * Reads five strengths from one stored long through getProgress(saved, index) and divides each
	 * by 100. Shrink is also scaled by 0.8, so a slider at 50 gives whiten 0.5 but shrink 0.4.
	 * onFaceBeautyProgressChanged applies the same scaling.
	 */
	private void initFacePretty() {
		//0-100
		long saved = AppPrefs.getPrefs().getLong("short_video_face_progress_9_0_8", 176750736932L);
		mVideoFilterParam.setBeautifyWhitenStrength(FaceBeautyAdjustDialogFragment.getProgress(saved, 0) / 100f);
		mVideoFilterParam.setBeautifySmoothStrength(FaceBeautyAdjustDialogFragment.getProgress(saved, 1) / 100f);
		mVideoFilterParam.setBeautifyReddenStrength(FaceBeautyAdjustDialogFragment.getProgress(saved, 2) / 100f);
		mVideoFilterParam.setBeautifyShrinkFaceratio(FaceBeautyAdjustDialogFragment.getProgress(saved, 3) * 0.8f / 100f);
		mVideoFilterParam.setBeautifyEnlargeEyeratio(FaceBeautyAdjustDialogFragment.getProgress(saved, 4) * 1.0f / 100f);
	}

	private void initFilter() {
		// One listener serves both the filter dialog and the swipe flipper. It updates the param
		// and the recorder, saves the position, and moves the flipper only when it shows a
		// different child, which keeps the two controls in sync.
		final MagicPlayFilterDialogFragment.VideoFilterChangeListener videoFilterListener
				= new MagicPlayFilterDialogFragment.VideoFilterChangeListener() {
			@Override
			public void onVideoFilterChanged(PreviewFilterType filterType) {
				mVideoFilterParam.setFilterType(filterType);
				if (mShortVideoRecorder != null) {
					mShortVideoRecorder.switchPreviewFilter(mVideoFilterParam, true);
				}
				if (mRecordViewHolder.filterFlipper.getAdapter() instanceof FilterListAdapter) {
					int position = ((FilterListAdapter) mRecordViewHolder.filterFlipper
							.getAdapter()).indexOfFilter(filterType);
					AppPrefs.getPrefs().setInt(KEY_FILTER_SELECT_POSITION, position);
					if (position != mRecordViewHolder.filterFlipper.getDisplayedChild()) {
						mRecordViewHolder.filterFlipper.setDisplayedChild(position);
					}
				}
			}
		};

		// The filter button opens the dialog preset to the current type. ShortVideoDialogListener
		// is told about its state changes.
		getView().findViewById(R.id.sv_record_tools_filter_layout).setOnClickListener((v) -> {
			MagicPlayFilterDialogFragment magicPlayFilterDialogFragment
					= MagicPlayFilterDialogFragment.newInstance(mVideoFilterParam.getFilterType());

			magicPlayFilterDialogFragment
					.setVideoFilterChangeListener(videoFilterListener);
			magicPlayFilterDialogFragment.addDialogStateChangeListener(
					new ShortVideoDialogListener(this));
			magicPlayFilterDialogFragment
					.showDialog(getChildFragmentManager(), "filter_dialog");
		});
		mRecordViewHolder.filterFlipper.setAdapter(new FilterListAdapter());
		mRecordViewHolder.filterFlipper.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			Disposable disposable;

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				MVFilterItem filterItem = (MVFilterItem) parent.getItemAtPosition(position);
				PreviewFilterType filterType = filterItem.getFilterType();
				// Returning when the type is unchanged stops the setDisplayedChild call inside
				// onVideoFilterChanged from applying the same filter a second time.
				if (mVideoFilterParam.getFilterType() == filterType) {
					return;
				}
				videoFilterListener.onVideoFilterChanged(filterType);

				// The default filter's tip string is swapped for a different resource before it is
				// shown.
				int filterTipStringId = filterItem.getTipResourceId();
				//默认滤镜特殊处理
				int resId = R.string.record_prepare_video_filter == filterTipStringId ? R.string.mv_filter_wu
						: filterItem.getTipResourceId();
				mRecordViewHolder.filterTipsView.setText(ResourceUtils.getString(resId));
				// Cancelling the previous timer and animation means rapid swipes keep the tip
				// visible until one second after the last swipe.
				if (disposable != null && !disposable.isDisposed()) {
					disposable.dispose();
				}
				mRecordViewHolder.filterTipsView.animate().cancel();
				mRecordViewHolder.filterTipsView.animate().alpha(1.0f).setDuration(100);
				// The tip fades out one second later on the main thread. The timer is tied to
				// ON_DESTROY so it cannot fire after the fragment is gone.
				disposable = Observable.timer(1, TimeUnit.SECONDS)
						.observeOn(AndroidSchedulers.mainThread())
						.compose(provideLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
						.subscribe(new io.reactivex.functions.Consumer<Long>() {
							@Override
							public void accept(Long aLong) throws Exception {
								mRecordViewHolder.filterTipsView.animate().alpha(0.0f).setDuration(100);
							}
						});
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// Shows the flipper at the filter restored in onActivityCreated, or at the original filter
		// when none was stored.
		PreviewFilterType filterType = mVideoFilterParam.getFilterType();
		int position = ((FilterListAdapter) mRecordViewHolder.filterFlipper.getAdapter())
				.indexOfFilter(filterType);

		mRecordViewHolder.filterFlipper.setDisplayedChild(position);
		// Touch handling is attached here because it needs filterTipsView, which initView has
		// already filled.
		monitorOnTouchEvent();
	}

	private void initProp() {
		// The prop dialog reports picks back through onPropSelected; ShortVideoDialogCallback
		// follows its show and dismiss events.
		mRecordViewHolder.facePropButton.setOnClickListener((v) -> {
			BaseDialogFragment shortVideoPropDialogFragment = ShortVideoPropDialogFragment.newInstance();
			shortVideoPropDialogFragment.addDialogStateChangeListener(new ShortVideoDialogCallback(this));
			shortVideoPropDialogFragment.show(getChildFragmentManager(), "short_video_prop");
		});
	}

	/**
	 * Holds every control of the screen. setState switches their visibility together for the four
	 * states listed on the state field.
	 */
	class RecordViewHolder {
		private RecordShortVideoProgressBar progressBar;
		private OnTouchMoveButton recordButton;
		private ClawPlaySingLrcView lyricView;
		private TextView songNameView;
		private View topToolsView;
		AdapterViewFlipper filterFlipper;
		private ImageView flashButton;
		private TextView filterTipsView;
		private View closeButton;
		private ImageView switchCameraButton;
		private TextView deleteButton;
		private TextView nextButton;
		private TortavioRecordingPreviewView previewView;
		private ImageView facePropButton;
		// 0: 初始 1: 录制中 2: 已有录制片段 3: 美颜调整中
		private int state = 0;

		private RecordViewHolder() {
		}

		/**
		 * Returns 2 when any segment is stored and 0 otherwise. It is used to go back to the idle
		 * layout after dialogs close, after a stop, and in onPause.
		 */
		final int resolveStateByProgress() {
			if (progressBar.getTotalRecordProgressDuration() > 0) {
				return 2;
			} else {
				return 0;
			}
		}

		int getState() {
			return state;
		}

		/**
		 * Unknown values leave the views as they are but are still stored. State 3 hides every
		 * control, leaving only the preview and the beauty dialog.
		 */
		void setState(final int state) {
			switch (state) {
				case 0:
					progressBar.setVisibility(View.GONE);
					closeButton.setVisibility(View.VISIBLE);
					songNameView.setVisibility(View.VISIBLE);
					nextButton.setVisibility(View.GONE);
					lyricView.setVisibility(View.VISIBLE);
					topToolsView.setVisibility(View.VISIBLE);
					recordButton.setVisibility(View.VISIBLE);
					deleteButton.setVisibility(View.GONE);
					break;
				case 1:
					progressBar.setVisibility(View.VISIBLE);
					closeButton.setVisibility(View.GONE);
					songNameView.setVisibility(View.GONE);
					nextButton.setVisibility(View.GONE);
					lyricView.setVisibility(View.VISIBLE);
					topToolsView.setVisibility(View.GONE);
					recordButton.setVisibility(View.VISIBLE);
					deleteButton.setVisibility(View.GONE);
					break;
				case 2:
					progressBar.setVisibility(View.VISIBLE);
					closeButton.setVisibility(View.VISIBLE);
					songNameView.setVisibility(View.VISIBLE);
					nextButton.setVisibility(View.VISIBLE);
					lyricView.setVisibility(View.VISIBLE);
					topToolsView.setVisibility(View.VISIBLE);
					recordButton.setVisibility(View.VISIBLE);
					deleteButton.setVisibility(View.VISIBLE);
					break;
				case 3:
					progressBar.setVisibility(View.GONE);
					closeButton.setVisibility(View.GONE);
					songNameView.setVisibility(View.GONE);
					nextButton.setVisibility(View.GONE);
					lyricView.setVisibility(View.GONE);
					topToolsView.setVisibility(View.GONE);
					recordButton.setVisibility(View.GONE);
					deleteButton.setVisibility(View.GONE);
					break;
				default:
					break;
			}
			this.state = state;
		}
	}

	/**
	 * Holds the fragment only through a WeakReference, so queued delayed messages do not keep a
	 * finished fragment reachable.
	 */
	private static class RecordProgressHandler extends Handler {
		/**
		 * Set by stopRecordProgress so that a tick already being handled does not post the next
		 * one.
		 */
		private boolean paused = false;
		private WeakReference<ShortVideoRecordingFragment> fragmentRef;

		public RecordProgressHandler(ShortVideoRecordingFragment fragment) {
			this.fragmentRef = new WeakReference<ShortVideoRecordingFragment>(fragment);
		}

		public void setPaused(boolean paused) {
			this.paused = paused;
		}

		/**
		 * Cursors into mOperations and mKeyScales. They persist across segments and are reset only
		 * by RESET_PLAYSING_LYRIC.
		 */
		int operationIndex = 0;
		int keyScaleIndex = 0;

		@Override
		public void handleMessage(Message msg) {
			ShortVideoRecordingFragment fragment = fragmentRef.get();
			if (null == fragment || fragment.isDetached()) {
				return;
			}
			switch (msg.what) {
				case UPDATEPROGRESS:
					long currentUpdateTime = SystemClock.uptimeMillis();
					// Elapsed time since the previous tick is added to the bar. Example: last
					// 49970, now 50000, so 30 ms is added. While the baseline is -1 the difference
					// is now+1, which fails the check, so nothing is added.
					long incrementDuration = currentUpdateTime - fragment.lastUpdateProgress;
					if (incrementDuration < currentUpdateTime) {
						CLog.d(TAG, "incrementProgress...");
						fragment.mRecordViewHolder.progressBar.incrementProgress(incrementDuration);
					}
					fragment.lastUpdateProgress = currentUpdateTime;
					// Each tick schedules the next one 30 ms later unless paused. This chain is
					// the only thing that moves the bar while recording.
					if (!paused) {
						sendMessageDelayed(Message.obtain(this, UPDATEPROGRESS),
								DELAYMESSAGE);
					}

					long currentProgressDuration = fragment.mRecordViewHolder.progressBar.getCurrentTotalDuration();
					// At most one operation is examined per tick, and only once progress passes
					// its timestamp. Example: operations C at 1000 and G at 2000, scales C then
					// Am. At 1000 C matches, so the lyric advances and both cursors move. At 2000
					// G does not match Am, so only the operation cursor moves.
					if (operationIndex < fragment.mOperations.size()
							&& keyScaleIndex < fragment.mKeyScales.size()) {
						OperationBean operationBean = fragment.mOperations.get(operationIndex);

						KeyScale keyScale = fragment.mKeyScales.get(keyScaleIndex);
						CLog.d(TAG, "OperatingParseBean:" + operationBean.toString() + " index :" + operationIndex);
						CLog.d(TAG, "keyscale:" + keyScale.getChordName() + " index:" + keyScaleIndex);
						if (currentProgressDuration >= operationBean.getTimestamp()) {
							if (ValidationUtils.isEqual(operationBean.getOperationName(), keyScale.getChordName())) {
								// 记录点击了歌词指定的和弦
								CLog.d(TAG, "onClickCurrentSpan");
								fragment.mPlaySingLyricWrapper.advance();
								operationIndex++;
								keyScaleIndex++;
							} else {
								// A mismatching operation is consumed, while the key scale waits
								// for a later matching operation.
								operationIndex++;
							}
						}
					}
					break;
				// Sent after a segment is deleted. The lyric and both cursors go back to the
				// start.
				case RESET_PLAYSING_LYRIC:
					operationIndex = 0;
					keyScaleIndex = 0;
					fragment.mPlaySingLyricWrapper.resetPosition();
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Replaces any previous preview view with a new one. Adding it at index 0 makes it draw
	 * beneath the other controls in contentLy, and it fills the parent.
	 */
	final void addSurfacePreview() {
		if (mRecordViewHolder.previewView != null) {
			ViewParent parent = mRecordViewHolder.previewView.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(mRecordViewHolder.previewView);
			}
		}
		mRecordViewHolder.previewView = new TortavioRecordingPreviewView
				(ArmsUtils.getContext());
		ViewGroup viewGroup = (ViewGroup) getView().findViewById(R.id.contentLy);
		viewGroup.addView(mRecordViewHolder.previewView, 0, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Covers the case where the recorder exists before the surface does. When the surface
		// arrives, the back camera is preset if the front one is not wanted.
		mRecordViewHolder.previewView.setClientCallback(new TextureView.SurfaceTextureListener() {
			@Override
			public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
				// Surface 就绪时，非前置则切到后置摄像头预览
				if (!mCameraBefore && mShortVideoRecorder != null) {
					mShortVideoRecorder.presetCameraFacingId(0);
				}
			}

			@Override
			public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

			}

			@Override
			public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
				return false;
			}

			@Override
			public void onSurfaceTextureUpdated(SurfaceTexture surface) {

			}
		});
	}

	/**
	 * Recording requires the original music file on disk. hasBGM uses the same test, so a missing
	 * file both blocks recording and gives the recorder an empty music path.
	 */
	private boolean checkModeCanRecord() {
		if (FileUtil2.pathExists(mOrgMusicMp3FilePath)) {
			return true;
		}
		return false;
	}

	/**
	 * Cancels every download in the presenter shared through getDownloadFacade.
	 */
	private void cancelPropDownload() {
		PropDownloadPresenter downloadPresenter = getDownloadFacade();
		downloadPresenter.cancelAll();
	}

	/**
	 * Stops any existing recorder, then builds a new one for 720x900 output. The screen clip
	 * region is a centred band whose height is five quarters of the width. The back camera is
	 * preset only if the surface is already ready; otherwise the surface callback does it. The
	 * final switchPreviewFilter applies the current param.
	 */
	final void initShortVideoRecorder() {
		CLog.d(TAG, ShortVideoRecordingFragment.class + " initShortVideoRecorder()....");
		String musicPath = hasBGM() ? mClipMusicFilePath : "";
		try {
			if (mShortVideoRecorder != null) {
				mShortVideoRecorder.stopRecording();
			}
			Size outRecordMp4Size = new Size(720, 900);
			Rect inputAudioDataRegion = new Rect(0, 190, 720, 1090);
			Resources resources = ResourceUtils.getResources();
			DisplayMetrics dm = resources.getDisplayMetrics();

			// Example: on a 1080x2340 screen, 5*1080/4 = 1350 and (2340-1350)/2 = 495. The clip is
			// (0, 495, 1080, 1845), a 1080x1350 band with the same 4:5 shape as the 720x900
			// output.
			int renderOffset = (int) (((float) dm.heightPixels - 5f * (float) dm.widthPixels / 4f) / 2f);
			Rect clipScreenRegion = new Rect(0,
					renderOffset,
					dm.widthPixels,
					dm.heightPixels - renderOffset);

			mShortVideoRecorder = new TortavioShortViedoRecorder(
					ArmsUtils.getContext(),
					musicPath,
					outRecordMp4Size,
					inputAudioDataRegion,
					clipScreenRegion,
					mRecordViewHolder.previewView,
					new Handler(),
					new ShortVideoPlayerCompletionListener());
			mShortVideoRecorder.turnOnFocus();
			if (!mCameraBefore && mRecordViewHolder.previewView.isSurfaceReady()) {
				mShortVideoRecorder.presetCameraFacingId(0);
			}

			updateFlashBtnState();

			mShortVideoRecorder.setApplyFaceDetectionCallback(mApplyFaceDetectionCallback);
			mShortVideoRecorder.switchPreviewFilter(mVideoFilterParam, true);
		} catch (SurfaceViewMisMatchException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same construction as initShortVideoRecorder, but the earlier recorder is not stopped here
	 * because recordStop has already stopped it and set it to null. The camera passed in is reused
	 * instead of opening a new one.
	 */
	private void resetShortVideoRecorder(TortavioVideoCamera camera) {
		String musicPath = hasBGM() ? mClipMusicFilePath : "";
		try {
			Size outRecordMp4Size = new Size(720, 900);
			Rect inputAudioDataRegion = new Rect(0, 190, 720, 1090);
			Resources resources = ResourceUtils.getResources();
			DisplayMetrics dm = resources.getDisplayMetrics();

			int renderOffset = (int) (((float) dm.heightPixels - 5f * (float) dm.widthPixels / 4f) / 2f);
			Rect clipScreenRegion = new Rect(0,
					renderOffset,
					dm.widthPixels,
					dm.heightPixels - renderOffset);

			mShortVideoRecorder = new TortavioShortViedoRecorder(
					ArmsUtils.getContext(),
					musicPath,
					outRecordMp4Size,
					inputAudioDataRegion,
					clipScreenRegion,
					mRecordViewHolder.previewView,
					new Handler(),
					new ShortVideoPlayerCompletionListener());
			// 沿用之前的摄像头
			mShortVideoRecorder.configCamera(camera);
			// Focus, camera preset, flash state, face callback and filter are reapplied because
			// the new recorder starts with none of them.
			mShortVideoRecorder.turnOnFocus();
			if (!mCameraBefore && mRecordViewHolder.previewView.isSurfaceReady()) {
				mShortVideoRecorder.presetCameraFacingId(0);
			}

			updateFlashBtnState();

			mShortVideoRecorder.setApplyFaceDetectionCallback(mApplyFaceDetectionCallback);
			mShortVideoRecorder.switchPreviewFilter(mVideoFilterParam, true);
		} catch (SurfaceViewMisMatchException e) {
			e.printStackTrace();
		}
	}

	private ApplyFaceDetectionCallback mApplyFaceDetectionCallback = new FaceDetectionCallbackImpl();

	/**
	 * Success is ignored. On failure the file at the path is deleted on an io thread. An error is
	 * emitted only when the file existed, and the message is then shown on the main thread; a
	 * missing file just completes.
	 */
	private static class FaceDetectionCallbackImpl implements ApplyFaceDetectionCallback {
		@Override
		public void applyFaceDetectionSuccess(String path) {
		}

		@Override
		public void applyFaceDetectionFailed(String path) {
			Observable.create((e) -> {
				File file = new File(path);
				if (file.exists()) {
					// 删除文件
					FileUtils.deleteQuietly(file);
					e.onError(new FileExistsException());
				}
				e.onComplete();
			}).subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe((data) -> {

					}, (e) -> {
						SnackbarUtils.showMessage("文件损坏，请重新下载");
					});
		}
	}

	/**
	 * The music counts as present only when the original file exists; otherwise
	 * initShortVideoRecorder and resetShortVideoRecorder pass an empty music path.
	 */
	private boolean hasBGM() {
		if (FileUtil2.pathExists(mOrgMusicMp3FilePath)) {
			return true;
		}
		return false;
	}

	/**
	 * The root view has to be focusable in touch mode and hold focus, or its key listener would
	 * not receive the back key.
	 */
	private void monitorOnKeyDownEvent() {
		this.getView().setFocusableInTouchMode(true);
		this.getView().requestFocus();
		this.getView().setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only ACTION_UP is handled, so one back press leads to a single quite call. Other
				// keys return false and pass through.
				if (event.getAction() == KeyEvent.ACTION_UP) {
					switch (keyCode) {
						case KeyEvent.KEYCODE_BACK:/*
                             * 监听后退键
                             */
							quite();
							return true;
						default:
							break;
					}
				}
				return false;
			}
		});
	}

	@SuppressLint("ClickableViewAccessibility")
	private void monitorOnTouchEvent() {
		View contentView = getView();
		if (contentView == null) {
			return;
		}
		mRecordViewHolder.filterTipsView.setOnTouchListener((v, event) -> {
			// While recording (state 1) the touch is not consumed, so no fling is handled.
			if (mRecordViewHolder.getState() == 1) {
				return false;
			}
			if (mGestureDetector == null) {
				mGestureDetector = new GestureDetector(getContext(), new ShortVideoFlingListener(this));
			}
			mGestureDetector.onTouchEvent(event);
			return true;
		});
	}

	/**
	 * Returns null when there is no recorder. onRecordStopped reads the camera before recordStop
	 * nulls the recorder, so the rebuilt recorder can keep it.
	 */
	public TortavioVideoCamera getShortVideoRecorderCamera() {
		if (mShortVideoRecorder != null) {
			return mShortVideoRecorder.getCamera();
		}
		return null;
	}

	private void setListener() {
		mRecordViewHolder.progressBar.setRecordTimeListener(new RecordShortVideoProgressBar.RecordTimeListener() {
			@Override
			public void onProgressCleared() {
				mRecordViewHolder.setState(0);
			}

			// Remaining time is the limit minus the recorded total, or the whole limit when no
			// segment exists, clamped at 0 and divided by the speed. Example: limit 15000,
			// recorded 9000 gives 6000, or 3000 at a speed value of 2. The segment is then stopped
			// and the save begins.
			@Override
			public void onTimeLimitReached() {
				long remainingRecordDuration;
				if (mRecordViewHolder.progressBar.getLastRecordProgress() == null) {
					remainingRecordDuration = mRealTotalDuration;
				} else {
					remainingRecordDuration = mRealTotalDuration
							- mRecordViewHolder.progressBar.getTotalRecordProgressDuration();
				}
				remainingRecordDuration = Math.max(remainingRecordDuration, 0);
				remainingRecordDuration /= mCurPlaySpeeds.getSpeed();
				recordStop(remainingRecordDuration);
				recordSave();
			}

			@Override
			public void onFirstRecordStart() {
				mRecordViewHolder.setState(mRecordViewHolder.resolveStateByProgress());
			}
		});
		// The progress bar is linked to the record button through setRecordButtonListner.
		mRecordViewHolder.progressBar.setRecordButtonListner(
				mRecordViewHolder.recordButton);

		mRecordViewHolder.nextButton.setOnClickListener((v) -> recordSave());
		mRecordViewHolder.closeButton.setOnClickListener((v) -> {
			quite();
		});

		monitorOnKeyDownEvent();

		initFilter();
		// After a switch, facing id 1 counts as front and is saved. The flash is turned off for
		// the front camera, and the flag and button are reset for both cameras.
		mRecordViewHolder.switchCameraButton.setOnClickListener(v -> {
			if (mShortVideoRecorder != null) {
				try {
					mShortVideoRecorder.switchCamera();
					mCameraBefore = mShortVideoRecorder.getCameraFacingId() == 1;
					AppPrefs.getPrefs()
							.setBoolean(KEY_CAMERA_SWITCH_BEFORE, mCameraBefore);
					if (mShortVideoRecorder.getCameraFacingId() == 1) {
						mShortVideoRecorder.turnOffFlash();
					}
					mLightFlashOpened = false;
					updateFlashBtnState();
				} catch (CameraParamSettingException e) {
					e.printStackTrace();
				}
			}
		});

		getView().findViewById(R.id.sv_record_tools_facebeauty_btn).setOnClickListener(
				(v) -> {
					openBeautify();
				});

		mRecordViewHolder.recordButton.setListener(new OnTouchMoveButton.RecordListener() {
			// Tells a dismiss after a finished countdown apart from a cancelled one. Only a cancel
			// restores the idle layout, and the flag is cleared on every dismiss.
			private boolean countdownStarted;

			@Override
			public void onRecordStarted() {
				CLog.d(TAG, "singleModeRecord()....");
				MagicPlayCountDownDialogFragment dialogFragment
						= new MagicPlayCountDownDialogFragment();
				dialogFragment
						.setPlaySingCountDownListener(() -> {
							recordStart();
							countdownStarted = true;
						});
				dialogFragment.addDialogStateChangeListener(new com.obtara.module.play.mvp.playsing.fragment.BaseDialogFragment.DialogStateListener() {
					@Override
					public void onDialogViewCreated() {

					}

					@Override
					public void onDialogDismiss() {
						if (!countdownStarted) {
							mRecordViewHolder.setState(mRecordViewHolder.resolveStateByProgress());
						}
						countdownStarted = false;
					}
				});
				dialogFragment
						.showDialog(getChildFragmentManager(), "countdown_dialog");
			}

			@Override
			public void onRecordDisabled() {

			}

			@Override
			public void onDisabledClick() {
				SnackbarUtils.showMessage("拍满了，请删除一段视频后再拍");
			}

			// A long press starts recording at once, with no countdown.
			@Override
			public void onLongPressRecordStarted() {
				recordStart();
			}

			// Order matters: the camera is captured, recordStop stores the segment and nulls the
			// recorder, then a new recorder is built on that camera before the layout is
			// refreshed.
			@Override
			public void onRecordStopped(long recorderDuration) {
				CLog.d(TAG, "singleModeStopRecord()....");
				TortavioVideoCamera camera = getShortVideoRecorderCamera();
				recordStop(recorderDuration);
				resetShortVideoRecorder(camera);
				mRecordViewHolder.setState(mRecordViewHolder.resolveStateByProgress());
			}
		});

		initProp();

		// Toggles the torch on the current recorder and keeps the flag and button selection in
		// step. Nothing happens between a stop and the rebuild, when the recorder is null.
		mRecordViewHolder.flashButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mShortVideoRecorder != null) {
					if (!mLightFlashOpened) {
						mShortVideoRecorder.turnFlash();
					} else {
						mShortVideoRecorder.turnOffFlash();
					}
					mLightFlashOpened = !mLightFlashOpened;
					updateFlashBtnState();
				}
			}
		});

		// After confirmation, the newest segment is removed from the bar and its three files are
		// deleted. The record button is re-enabled in case the bar was full, and the lyric is
		// rewound through the handler.
		mRecordViewHolder.deleteButton.setOnClickListener(v -> {
			DialogHelper.showConfirmDialog(getContext(), "确认删除上一段视频？", "提示", "确认",
					"取消", (dialog, w) -> {
						RecordProgress last = mRecordViewHolder.progressBar.removeLastProgress();
						if (last != null) {
							Map<String, String> filePath = last.getPath();
							if (filePath != null) {
								FileUtil2.deletePath(filePath
										.get("key_record_wav"));
								FileUtil2.deletePath(filePath
										.get("key_record_mp4"));
								FileUtil2.deletePath(filePath
										.get("key_accompany_wav"));
							}
						}
						if (!mRecordViewHolder.recordButton.isEnableRecord()) {
							mRecordViewHolder.recordButton.enableRecord(true);
						}
						dialog.dismiss();
						resetPlaySingLyric();
					}, (d, w) -> {
						d.dismiss();
					});
		});
	}

	/**
	 * With no recorded segments the activity just finishes. Otherwise a confirm dialog stops any
	 * recording and finishes with RESULT_CANCELED.
	 */
	private void quite() {
		if (getActivity() == null) {
			return;
		}
		long totalRecordProgressDuration = mRecordViewHolder.progressBar
				.getTotalRecordProgressDuration();
		if (totalRecordProgressDuration > 0) {
			DialogHelper.showConfirmDialog(getContext(), "是否放弃当前录制？",
					"提示",
					"确认",
					"取消",
					(dialog, which) -> {
						dialog.dismiss();
						// A zero duration skips the player-time branch and falls under the 400 ms
						// threshold, so nothing is stored before leaving.
						recordStop(0);
						getActivity().setResult(Activity.RESULT_CANCELED, null);
						getActivity().finish();
					},
					(d, w) -> {
						d.dismiss();
					});
		} else {
			getActivity().finish();
		}
	}

	/**
	 * The dialog starts from the same stored long that initFacePretty reads. State 3 hides the
	 * controls while the dialog view exists, and the normal layout returns on dismiss.
	 */
	private void openBeautify() {
		FaceBeautyAdjustDialogFragment beautyAdjustDialogFragment =
				FaceBeautyAdjustDialogFragment.newInstance(AppPrefs.getPrefs().getLong("short_video_face_progress_9_0_8",
						176750736932L));
		beautyAdjustDialogFragment.addDialogStateChangeListener(new com.obtara.module.play.mvp.playsing.fragment.BaseDialogFragment.DialogStateListener() {
			@Override
			public void onDialogViewCreated() {
				mRecordViewHolder.setState(3);
			}

			@Override
			public void onDialogDismiss() {
				mRecordViewHolder.setState(mRecordViewHolder.resolveStateByProgress());

			}
		});
		beautyAdjustDialogFragment.showDialog(getChildFragmentManager(), "face_adjust");
	}

	/**
	 * Flash is enabled only for the back camera, where the button's selection mirrors
	 * mLightFlashOpened.
	 */
	private void updateFlashBtnState() {
		if (mCameraBefore) {
			mRecordViewHolder.flashButton.setEnabled(false);
		} else {
			mRecordViewHolder.flashButton.setEnabled(true);
			mRecordViewHolder.flashButton
					.setSelected(mLightFlashOpened);
		}
	}

	/**
	 * Without the music file the button is switched back and nothing starts. On success the
	 * segment's accompaniment wav and mp4 are written under the session folder, and progress ticks
	 * begin.
	 */
	private void recordStart() {
		if (!checkModeCanRecord()) {
			mRecordViewHolder.recordButton.switchRecording(false);
			return;
		}
		mCurRecordFileSuffix = genFileNamePrefix();
		CLog.d(TAG, ShortVideoRecordingFragment.class + " recordStart()....");
		try {
			// The recorded total becomes the start offset, so with 4000 ms already recorded the
			// next segment starts 4000 ms into the music at the current speed.
			long currentProgress = mRecordViewHolder.progressBar.getTotalRecordProgressDuration();
			mShortVideoRecorder.initRecordingResource(new StartOffsetParams(
					currentProgress, 0, mCurPlaySpeeds));
			mShortVideoRecorder.startVideoRecording(
					ShortVideoFiles.getAccompanyWavPath(CURRENT_RECORD_FILE_DIR_NAME, mCurRecordFileSuffix),
					ShortVideoFiles.getRecordMp4Path(CURRENT_RECORD_FILE_DIR_NAME, mCurRecordFileSuffix), null, false);
			// The recording layout is shown only after startVideoRecording returns without
			// throwing.
			mRecordViewHolder.setState(1);
		} catch (RecordingStudioException e) {
			// On failure the recording resources are released and the button is reset. The early
			// return keeps the progress ticks from starting.
			mShortVideoRecorder.destroyRecordingResource();
			e.printStackTrace();
			mRecordViewHolder.recordButton.switchRecording(false);
			return;
		}
		startRecordProgress();
	}

	private String genFileNamePrefix() {
		return "" + System.currentTimeMillis();
	}

	/**
	 * Stores the just-finished segment when it lasted more than 400 ms and always stops and nulls
	 * the recorder. Callers that want to record again must build a new recorder first.
	 */
	private void recordStop(final long durationParam) {
		long duration = durationParam;
		if (hasBGM()) {
			// With music and a non-zero duration, the segment length is taken from the player.
			// Example: player at 8200 with 5000 already recorded gives 3200.
			if (durationParam != 0L) {
				// 以播放器进度减去已录时长作为本段时长
				duration = mShortVideoRecorder
						.getPlayerCurrentTimeMills()
						- mRecordViewHolder.progressBar.getTotalRecordProgressDuration();
			}
		}
		CLog.d(TAG, ShortVideoRecordingFragment.class + " recordStop()...." + "duration="
				+ duration);
		// Ticks stop before the segment is stored, so the bar no longer grows while the segment is
		// saved.
		stopRecordProgress();
		if (duration > 400) {
			Map<String, String> accompanyPathMap = null;
			// The path map keys are the same ones that the delete button and recordSave read back.
			if (!TextUtils.isEmpty(mCurRecordFileSuffix)) {
				accompanyPathMap = new HashMap<String, String>();
				accompanyPathMap.put("key_accompany_wav",
						ShortVideoFiles.getAccompanyWavPath(CURRENT_RECORD_FILE_DIR_NAME, mCurRecordFileSuffix));
				accompanyPathMap.put("key_record_mp4",
						ShortVideoFiles.getRecordMp4Path(CURRENT_RECORD_FILE_DIR_NAME, mCurRecordFileSuffix));
				accompanyPathMap.put("key_record_wav",
						ShortVideoFiles.getRecordWavPath(CURRENT_RECORD_FILE_DIR_NAME, mCurRecordFileSuffix));
			}
			if (mRecordViewHolder.progressBar != null) {
				mRecordViewHolder.progressBar.storeProgress(accompanyPathMap,
						mCurPlaySpeeds,
						duration, 1);
			}
		} else {
			// Short segments are dropped, and the bar recomputes its running total from the stored
			// segments.
			if (mRecordViewHolder.progressBar != null) {
				mRecordViewHolder.progressBar.refreshCurrentTotalDuration();
			}
		}
		if (mShortVideoRecorder != null) {
			mShortVideoRecorder.stopRecording();
			mShortVideoRecorder = null;
		}
	}

	/**
	 * The baseline is set before the first tick, so the first increment is about 30 ms and not the
	 * whole uptime.
	 */
	private void startRecordProgress() {
		lastUpdateProgress = SystemClock.uptimeMillis();
		if (recordProgressHandler == null) {
			recordProgressHandler = new RecordProgressHandler(this);
		}
		recordProgressHandler.setPaused(false);
		Message message = Message.obtain(recordProgressHandler, UPDATEPROGRESS);
		recordProgressHandler.sendMessageDelayed(message, DELAYMESSAGE);
	}

	/**
	 * Setting paused stops a tick in progress from posting again, and removeMessages drops any
	 * tick already queued.
	 */
	private void stopRecordProgress() {
		if (recordProgressHandler == null) {
			return;
		}
		recordProgressHandler.setPaused(true);
		recordProgressHandler.removeMessages(UPDATEPROGRESS);
		CLog.d(TAG,
				"after removeMessages has messages:"
						+ recordProgressHandler.hasMessages(UPDATEPROGRESS));
	}

	/**
	 * Returns the media duration in milliseconds. Any exception, such as an unreadable file or
	 * null metadata failing to parse, keeps the progress bar default.
	 */
	private long getRemainingDuration(String filepath) {
		long duration = (int) RecordShortVideoProgressBar.totalDuration;
		try {
			MediaMetadataRetriever mmr = new MediaMetadataRetriever();
			mmr.setDataSource(filepath);
			String durationStr = mmr
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			duration = Integer.parseInt(durationStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return duration;
	}

	/**
	 * Holds the fragment weakly and does nothing once it is no longer added or its activity is not
	 * alive.
	 */
	static class CameraExceptionHandler implements
			TortavioVideoRecordingStudio.CameraExceptionCallback {
		WeakReference<ShortVideoRecordingFragment> fragmentRef;

		public CameraExceptionHandler(ShortVideoRecordingFragment fragment) {
			this.fragmentRef = new WeakReference<ShortVideoRecordingFragment>(fragment);
		}

		@Override
		public void NotifyCameraException(CameraParamSettingException e) {
			if (!isFragmentAlive()) {
				return;
			}
			// Below Android M the activity is finished with a camera-denied message instead of
			// requesting permissions at runtime.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				fragmentRef.get().getActivity().finish();
				SnackbarUtils.showFailure(ArmsUtils.getContext(),
						R.string.permission_camera_denied);
				return;
			}
			final ShortVideoRecordingFragment fragment = fragmentRef.get();
			// The request runs on the main thread for storage, audio and camera, with
			// ShortVideoPermissionCallback receiving the outcome.
			CommonUtils.postToMainThread((Runnable) () -> {
				RxErrorHandler mErrorHandler = RxErrorHandler
						.builder()
						.with(ArmsUtils.getContext())
						.responseErrorListener(new ResponseErrorHandler())
						.build();
				PermissionUtil.requestPermission(new ShortVideoPermissionCallback(this),
						new RxPermissions(fragment), mErrorHandler,
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.RECORD_AUDIO,
						Manifest.permission.CAMERA);
			});
		}

		final boolean isFragmentAlive() {
			ShortVideoRecordingFragment fragment = fragmentRef.get();
			return null != fragment
					&& fragment.isAdded()
					&& ActivityUtils.isActivityAlive(fragment.getActivity());
		}
	}

	/**
	 * A segment in progress is ended by switching the button off; otherwise the layout is
	 * refreshed from the stored progress.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (mRecordViewHolder.recordButton != null
				&& mRecordViewHolder.recordButton.isRecording()
				&& mShortVideoRecorder != null) {
			mRecordViewHolder.recordButton.switchRecording(false);
		} else {
			mRecordViewHolder.setState(mRecordViewHolder.resolveStateByProgress());
		}
	}

	/**
	 * Stops the ticks and the recorder, cancels prop downloads and clears the lyric chords. Each
	 * step checks for null, since any of them may never have been set up.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		stopRecordProgress();
		if (mShortVideoRecorder != null) {
			mShortVideoRecorder.stopRecording();
			mShortVideoRecorder = null;
		}
		cancelPropDownload();
		if (null != mPlaySingLyricWrapper) {
			mPlaySingLyricWrapper.clearChords();
		}
	}

	/**
	 * The reset goes through the handler's queue, so it runs in order with the progress ticks that
	 * also move the cursors.
	 */
	private void resetPlaySingLyric() {
		Message msg = Message.obtain(recordProgressHandler, RESET_PLAYSING_LYRIC);
		recordProgressHandler.sendMessage(msg);
	}

	/**
	 * The lyric view swallows all touches. The wrapper gets the key scales before the lyric is
	 * parsed, and on success the text is built and the current span is marked active.
	 */
	private void setPlaySingView() {
		mRecordViewHolder.lyricView = (ClawPlaySingLrcView) getView()
				.findViewById(R.id.playsing_lyric);
		mRecordViewHolder.lyricView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		mPlaySingLyricWrapper = new PlaySingLyricWrapper(mRecordViewHolder.lyricView, false);
		mPlaySingLyricWrapper.setKeyScales(mKeyScales);
		mPlaySingLyricWrapper.loadLyric(mPlaySingRecordInfo
						.getPlaySingLyric(),
				new PlaySingLyricWrapper.ParseCallback() {
					@Override
					public void onParsed(boolean success) {
						if (success) {
							mRecordViewHolder.lyricView.setText(mPlaySingLyricWrapper
									.buildText());
							if (mPlaySingLyricWrapper.currentSpan() != null) {
								mPlaySingLyricWrapper.currentSpan().widget
										.setActive(true);
							}
						}
					}
				});
	}

	/**
	 * The preview is added first so it sits at index 0, under the controls looked up next. Long
	 * screens get 24 dp of bottom padding.
	 */
	private void initView() {
		addSurfacePreview();

		mRecordViewHolder.closeButton = getView().findViewById(R.id.close_btn);
		mRecordViewHolder.recordButton = (OnTouchMoveButton) getView().findViewById(
				R.id.ontouch_move_button);

		mRecordViewHolder.progressBar = (RecordShortVideoProgressBar) getView().findViewById(
				R.id.record_short_video_progress);

		mRecordViewHolder.topToolsView = getView().findViewById(R.id.sv_record_top_tools);
		mRecordViewHolder.filterFlipper = getView().findViewById(R.id.sv_record_tools_filter_btn);
		mRecordViewHolder.filterTipsView = getView().findViewById(R.id.filter_tips);

		mRecordViewHolder.facePropButton = getView().findViewById(R.id.sv_record_tools_facetool_btn);
		mRecordViewHolder.flashButton = (ImageView) getView().findViewById(
				R.id.sv_record_tools_flash_btn);
		mRecordViewHolder.deleteButton = getView().findViewById(R.id.delete_record_progress);
		mRecordViewHolder.songNameView = (TextView) getView().findViewById(
				R.id.title_song_name);
		mRecordViewHolder.switchCameraButton = (ImageView) getView().findViewById
				(R.id.sv_record_tools_switchcamera_btn);
		mRecordViewHolder.nextButton = (TextView) getView().findViewById(
				R.id.sv_record_next_btn);

		setPlaySingView();

		if (ScreenInfo.getInstance().isLongScreen()) {
			getView().setPadding(0, 0, 0,
					DensityUtils.dpToPx(getContext(), 24.0f));
		}
	}

	/**
	 * The camera exception callback is handed over on every resume while a recorder exists.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (mShortVideoRecorder != null) {
			mShortVideoRecorder.onResume(cameraCallback);
		}
	}

	@Override
	public void onFaceBeautyProgressChanged(int element, float strength) {
		// 0：美白 1：磨皮 2：红润 3：瘦脸 4：大眼
		switch (element) {
			// Shrink is scaled by 0.8 here as in initFacePretty, so live changes match restored
			// values.
			case FaceBeautyAdjustDialogFragment.WHITEN:
				mVideoFilterParam.setBeautifyWhitenStrength(strength);
				break;
			case FaceBeautyAdjustDialogFragment.SMOOTH:
				mVideoFilterParam.setBeautifySmoothStrength(strength);
				break;
			case FaceBeautyAdjustDialogFragment.REDDEN:
				mVideoFilterParam.setBeautifyReddenStrength(strength);
				break;
			case FaceBeautyAdjustDialogFragment.SHRINK:
				mVideoFilterParam.setBeautifyShrinkFaceratio(strength * 0.8f);
				break;
			case FaceBeautyAdjustDialogFragment.ENLARGE:
				mVideoFilterParam.setBeautifyEnlargeEyeratio(strength * 1.0f);
				break;
			default:
				break;
		}
		// Passes false while the slider moves; onFaceBeautyProgressChangeCompleted passes true
		// once movement stops.
		if (null != mShortVideoRecorder) {
			mShortVideoRecorder.switchPreviewFilter(mVideoFilterParam, false);
		}

	}

	@Override
	public void onFaceBeautyProgressChangeCompleted(long progress) {
		if (null != mShortVideoRecorder) {
			mShortVideoRecorder.switchPreviewFilter(mVideoFilterParam, true);
		}
		// Saves the packed long under the same key that initFacePretty and openBeautify read.
		AppPrefs.getPrefs().setLong("short_video_face_progress_9_0_8",
				progress);
	}

	private void recordSave() {
		// Disabled so a second tap cannot start another merge. It is enabled again only if the
		// merge fails.
		mRecordViewHolder.nextButton.setEnabled(false);
		LinkedList<RecordProgress> recordProgresses = mRecordViewHolder.progressBar
				.getRecordProgresses();
		String[] mp4Path = new String[recordProgresses.size()];
		String[] wavPath = new String[recordProgresses.size()];
		ShortVideo.Speed[] speed = new ShortVideo.Speed[recordProgresses.size()];
		// The arrays follow segment order from the progress bar, and every segment is merged with
		// speed NONE.
		for (int i = 0; i < recordProgresses.size(); i++) {
			mp4Path[i] = recordProgresses.get(i).getPath().get("key_record_mp4");
			wavPath[i] = recordProgresses.get(i).getPath().get("key_record_wav");
			speed[i] = ShortVideo.Speed.NONE;
		}
		// 判断录音文件是否有效
		boolean canUseAccompanyM4a = false;
		// At least one recording wav must be larger than 500 bytes. Otherwise the activity
		// finishes with a prompt to check the recording permission.
		for (String wav : wavPath) {
			if (FileUtil2.getPathSize(wav) > 500) {
				canUseAccompanyM4a = true;
				break;
			}
		}

		if (!canUseAccompanyM4a && getActivity() != null) {
			getActivity().finish();
			SnackbarUtils.showMessage("检测到你的【录音权限】可能被系统禁用,请确认你的录音权限已经开启");
			return;
		}

		// The merge and remux run off the main thread. Only completion calls forward(); an error
		// is printed, the next button is enabled again and the screen stays open.
		Observable.create(new ActionObservable(() -> {
			// Paths are keyed by project id. The segments are merged into a temporary mp4, which
			// the remuxer then splits into the final mp4 and an aac file.
			String tmpMergedMp4Path = ShortVideoFiles.getTmpMergedMp4Path(mPlaySingRecordInfo.getProjectId());
			String mergedMp4Path = ShortVideoFiles.getMergedMp4Path(mPlaySingRecordInfo.getProjectId());
			String mergedAacPath =  ShortVideoFiles.getMergedAacPath(mPlaySingRecordInfo.getProjectId());
			// 合并视频
			ShortVideo.process(mp4Path,
					wavPath,
					speed,
					tmpMergedMp4Path);
			VideoRemuxer remuxer = new VideoRemuxer();
			remuxer.remux(tmpMergedMp4Path, mergedMp4Path, mergedAacPath);
		}))
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.compose(Rx2LoadingTransformers.withLoading(getContext(), "奋力处理中", false))
				.subscribe((data) -> {
				}, (e) -> {
					((Throwable) e).printStackTrace();
					mRecordViewHolder.nextButton.setEnabled(true);
				}, () -> {
					forward();
				});
	}

	/**
	 * Runs only after a successful merge. It clears the cache directory apart from this session's
	 * folder, returns the merged mp4 path with RESULT_OK, and finishes.
	 */
	private void forward() {
		File cacheDir = ShortVideoFiles.getCacheDir();
		File[] files = cacheDir.listFiles();
		for (File file : files) {
			String filename = file.getName();
			if (!ValidationUtils.isEqual(filename, CURRENT_RECORD_FILE_DIR_NAME)) {
				FileUtils.deleteQuietly(file);
			}
		}

		Intent returnIntent = new Intent();
		returnIntent.putExtra(RESULT_DATA_FOR_VIDEO_PATH, ShortVideoFiles.getMergedMp4Path(mPlaySingRecordInfo.getProjectId()));

		getActivity().setResult(Activity.RESULT_OK, returnIntent);
		finishActivity();
		CLog.d("dana", "返回文件路径：" + ShortVideoFiles.getMergedMp4Path(mPlaySingRecordInfo.getProjectId()));
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Undoes the fullscreen flag and screen-on setting applied when the view was inflated.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getView().setKeepScreenOn(false);
	}

	/**
	 * Checks the effect license first. It returns when hasPermissions reports false for audio or
	 * camera; otherwise it asks for external storage write and finishes the activity if that is
	 * refused.
	 */
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ByteDanceLicenseHelper.checkLicense(ArmsUtils.getContext());
		String[] permissions = new String[] {
				Manifest.permission.RECORD_AUDIO,
				Manifest.permission.CAMERA
		};
		if (!PermissionUtils.hasPermissions(getContext(), permissions)) {
			return;
		}
		RxErrorHandler mErrorHandler = RxErrorHandler
				.builder()
				.with(ArmsUtils.getContext())
				.responseErrorListener(new ResponseErrorHandler())
				.build();
		PermissionUtil.requestPermission(new PermissionUtil.RequestPermission() {
					@Override
					public void onRequestPermissionSuccess() {
					}

					@Override
					public void onRequestPermissionFailure(List<String> permissions) {
						//用户拒绝,finish
						finishActivity();
					}

					@Override
					public void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions) {

					}
				},
				new RxPermissions(this),
				mErrorHandler,
				Manifest.permission.WRITE_EXTERNAL_STORAGE
		);

	}

	@Override
	public void onPropSelected(EffectAsset propAsset) {
		String folderPath = EffectDownloadManager.getInstance().getFolderPath(propAsset.downloadUrl);
		//文件夹必须填写 "/" 结尾
		String configPath;
		// A trailing slash is added only to a non-empty folder path: "/a/prop" becomes "/a/prop/",
		// while an empty path stays empty.
		if (!TextUtils.isEmpty(folderPath) && !folderPath.endsWith("/")) {
			configPath = folderPath + "/";
		} else {
			configPath = folderPath;
		}
		mVideoFilterParam.setFaceDetectConfigFile(configPath);

		// Without a recorder only the param changes; the config is applied by the next
		// switchPreviewFilter when a recorder is built. With one, the asset is handed to the
		// download presenter, a PropStub event is posted and any tip is shown.
		if (mShortVideoRecorder != null) {
			mShortVideoRecorder.switchPreviewFilter(mVideoFilterParam, true);
			PropDownloadPresenter downloadPresenter = getDownloadFacade();
			downloadPresenter.setAsset(propAsset);
			com.obtara.common.service.core.bus.RxBus.getInstance().post(new PropStub());
			if (!TextUtils.isEmpty(propAsset.getTips())) {
				SnackbarUtils.showMessage(propAsset.getTips());
			}
		}

	}

	/**
	 * Falls back to the view's context when there is no activity. The presenter is stored under
	 * "prop_download", so repeated calls get the same instance.
	 */
	private PropDownloadPresenter getDownloadFacade() {
		FragmentActivity activity = getActivity();
		if (activity == null) {
			activity = (FragmentActivity) getView().getContext();
		}
		return ObjectProvider.of(activity)
				.getOrCreate("prop_download", PropDownloadPresenter::new);
	}
}
