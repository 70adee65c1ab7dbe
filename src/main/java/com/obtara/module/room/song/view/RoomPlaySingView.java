/*
 * Shows a room's singing area and switches it between three panels: a panel for when nobody is
 * singing, with a button that opens song selection; a waiting panel that shows the next singer and
 * song; and a lyric panel over a looping background video. setVerifyRoomSuccess, onChangeSong,
 * prepareSong and playPendingSong choose the panel and pass songs to a RoomSongPresenter, which is
 * created each time the view attaches. A five-second CountDownTimer writes the waiting text. A
 * settings popup forwards effect choices to every registered PlaySingListener. A MediaPlayer tied
 * to the video surface callbacks loops a bundled clip. setPresenter must be called before any
 * session, click or countdown path runs, because those paths read presenter without a null check.
 */
package com.obtara.module.room.song.view;

import com.obtara.module.room.widget.RoundOutlineProvider;
import com.jess.arms.integration.EventBusManager;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.player.VideoSurfaceView;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.room.bean.room.RoomSongBean;
import com.obtara.common.service.room.bean.room.RoomUserInfo;
import com.obtara.common.service.room.bean.room.SessionInfo;
import com.obtara.module.core.component.widget.PopSeekBar;
import com.obtara.module.room.R;
import com.obtara.module.room.downloader.SongDownloader;
import com.obtara.module.room.song.lyric.RoomSongPresenter;
import com.obtara.module.room.mvp.model.EmptyModel;
import com.obtara.module.room.mvp.presenter.RoomFragmentBasePresenter;
import com.obtara.module.room.mvp.ui.activity.SongChooseActivity;
import com.obtara.module.room.mvp.ui.view.SingleLineSeekBar;
import com.obtara.module.room.song.model.RoomReverbPitchItem;
import com.obtara.module.room.websocket.WebSocketMessageController;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * <p><b>Description:</b>房间内唱歌的view </p>
 */
public class RoomPlaySingView extends RelativeLayout implements SurfaceHolder.Callback {
	private static final String TAG = RoomPlaySingView.class.getSimpleName();
	/**
	 * 设置按钮
	 */
	private View settingView;
	/**
	 * 歌词容器
	 */
	private FrameLayout lrcViewContainer;
	/**
	 * 人数为0时候的view
	 */
	private LinearLayout noSingerContainer;
	/**
	 * 点歌按钮
	 */
	private TextView takeSongButton;
	/**
	 * 等待的view
	 */
	private RelativeLayout userWaitContainer;
	/**
	 * 显示某人即将演唱
	 */
	private TextView userWaitTv;
	/**
	 * 即将演唱者的头像
	 */
	private ImageView userWaitIv;
	/**
	 * 显示演唱人姓名
	 */
	private TextView userWaitName;
	/**
	 * 显示是否需要戴耳机提示
	 */
	private TextView userWaitTips;
	/**
	 * 歌词界面
	 */
	private VerbatimLrcView lrcView;
	/**
	 * 显示当前歌曲名
	 */
	private TextView lrcTv;
	/**
	 * 显示当前正在播放的歌词容器
	 */
	private RelativeLayout lrcTvContainer;
	/**
	 * 歌曲剩余时间
	 */
	private TextView songTimeTv;
	/**
	 * 音量/音效设置界面控制器
	 */
	private AudioEffectPopupController audioEffectPopupController;

	/**
	 * Built once in initView from mCountdownMillis with one-second ticks. The field initializer
	 * runs before the constructor body, so the timer always gets 5000 ms, and a later change to
	 * mCountdownMillis does not affect it.
	 */
	private CountDownTimer countDownTimer;

	/**
	 * 默认的背景视频播放器
	 */
	private MediaPlayer mediaPlayer;
	/**
	 * K歌视频播放view
	 */
	private VideoSurfaceView videoView;

	/**
	 * Supplies the session info, the actor and mic checks, and the lifecycle transformer.
	 * startCountdown, updateSettingVisibility, the timer callbacks and the song-pick click all
	 * dereference it directly.
	 */
	private RoomFragmentBasePresenter presenter;
	public void setPresenter(RoomFragmentBasePresenter presenter) {
		this.presenter = presenter;
	}

	/**
	 * 倒计时小黄点
	 */
	private LinearLayout mPartSongDotLl;

	/**
	 * 唱歌预备时间
	 */
	private int mCountdownMillis = 5000;

	/**
	 * 对MV歌曲状态的监听
	 */
	private List<PlaySingListener> mSongListeners = new ArrayList<>();

	/**
	 * Replaced with a new instance on every attach and unsubscribed on detach. While it is null,
	 * onChangeSong, startSongController and lyric loading do nothing.
	 */
	private RoomSongPresenter songPresenter;

	/**
	 * 正在播放的歌曲
	 */
	RoomSongBean playingSong;

	/**
	 * The song named on the waiting panel and in the countdown text, and the song handed to
	 * listeners when the origin switch changes. playingSong is set only when showSongPlaying runs,
	 * so the two can differ while a song is waiting for its files.
	 */
	private RoomSongBean displaySong;

    /**
     * 歌词设置弹出信号
     */
    private boolean mCanShowPop;

	/**
	 * 歌曲文件未就绪、等待播放时为true
	 */
	private volatile boolean waitingPlaySongSemaphore;

	/**
	 * 是否为演唱者
	 */
	private boolean isActor;
	/**
	 * false in every constructor. It becomes true only when the session owner's user id matches
	 * the logged-in user, which is checked in setVerifyRoomSuccess and again on popup confirm.
	 */
	private boolean isOwner = false;

	/**
	 * Looked up through ARouter by path in each constructor, before initView runs.
	 */
	LoginService loginService;

	/**
	 * 已注册的activity生命周期监听
	 */
	private Application.ActivityLifecycleCallbacks activityCallbacks;

	/**
	 * Only the current actor, the room owner or a user on the mic gets the running countdown.
	 * Other users keep whatever text the caller set.
	 */
	private void startCountdown() {
		if (countDownTimer != null) {
			if (presenter.isActor(loginService.getUserId()) || isOwner || presenter.isOnMic(loginService.getUserId())) {
				countDownTimer.start();
			}
		}
	}

	private void replayBgMusic() {
		playBgMusic();
	}

	/**
	 * Stored by setVerifyRoomSuccess. The popup confirm handler and startSongController read it,
	 * so a verified session must arrive before either runs.
	 */
	private SessionInfo sessionInfo;
	/**
	 * 获取歌词文字容器
	 */
	public RelativeLayout getLrcContainer() {
		return lrcTvContainer;
	}

	/**
	 * 获取房间歌词显示对象
	 */
	public TextView getLrcTv() {
		return lrcTv;
	}

	/**
	 * 获取房间歌词view
	 */
	public VerbatimLrcView getLrcView() {
		return lrcView;
	}

	/**
	 * 获取歌曲剩余时间view
	 */
	public TextView getSongTimeTv() {
		return songTimeTv;
	}

	public LinearLayout getmPartSongDotLl() {
		return mPartSongDotLl;
	}

	/**
	 * 网络差
	 */
	public void showSlowNetworkToast() {
		// Uses lrcView's context. lrcView always exists after construction because every
		// constructor runs initView.
		SnackbarUtils.showToast(lrcView.getContext(), "网络较慢，本胖猫正在努力加载，请稍后~",
				com.obtara.common.res.R.drawable.public_toast_failed, 0);
	}

    /**
     * 显示无人演唱的界面
     */
    public void showNoSingerView() {
        // INVISIBLE keeps the lyric container's layout space while hiding it. The popup is marked
        // not ready, so effect settings follow the no-singer state. showNoSingerState performs the
        // same steps.
        noSingerContainer.setVisibility(VISIBLE);
        userWaitContainer.setVisibility(GONE);
        lrcViewContainer.setVisibility(View.INVISIBLE);
        audioEffectPopupController.setSessionReady(false);
    }

    /**
     * For example, an owner who is off the mic still sees the button, while a listener who is off
     * the mic does not.
     */
    public void updateSettingVisibility() {
		//既不是房主也不在麦上时隐藏
		if (!isOwner && !presenter.isOnMic(loginService.getUserId())) {
			settingView.setVisibility(GONE);
		} else {
			settingView.setVisibility(VISIBLE);
		}
	}

	public RoomPlaySingView(Context context) {
		super(context);
		new Handler(Looper.getMainLooper());
		loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
		isOwner = false;

		// Inflates the children, builds the popup controller and the timer, and registers
		// callbacks, so everything exists before any public method is called.
		initView(context);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Each attach builds a fresh presenter around this view. The matching detach unsubscribes
		// it.
		songPresenter = new RoomSongPresenter(this);
		// initView has already registered callbacks once. This only registers again after a detach
		// has cleared them.
		if (activityCallbacks == null) {
			registerActivityCallbacks();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (songPresenter != null) {
			songPresenter.unsubscribe();
		}
		if (mediaPlayer != null) {
			// The player is released and nulled here, and only initLrcViews creates one. After a
			// detach, playBgMusic and the surface callbacks find null and skip playback, even if
			// the view is attached again.
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// Stops the timer so its callbacks no longer write to the waiting views after detach.
		cancelCountdown();
		if (activityCallbacks != null) {
			// The application context is cast to Application. Any failure here is only logged.
			try {
				((Application) ArmsUtils.getContext()).unregisterActivityLifecycleCallbacks(activityCallbacks);
			} catch (Exception e) {
				CLog.d(TAG, "unregisterAppCallBack" + e.getMessage());
			}
			// Cleared so that the next attach registers a new set of callbacks.
			activityCallbacks = null;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		super.onRestoreInstanceState(state);
	}


	@Nullable
	@Override
	protected Parcelable onSaveInstanceState() {
		lrcView.getCurrenttime();
		return super.onSaveInstanceState();
	}

	public void setAccompanyListener(PopSeekBar.OnPopSeekBarChangeListener listener) {
		if (audioEffectPopupController != null) {
			audioEffectPopupController.setAccompanyProgressListener(listener);
		}
	}

    public void setToneSeekListener(SingleLineSeekBar.OnLevelChangeListener listener) {
        if (audioEffectPopupController != null) {
            audioEffectPopupController.setToneListener(listener);
        }
    }

	/**
	 * 房间登入成功后回调，在这里获取session信息并初始化界面
	 */
	public void setVerifyRoomSuccess(SessionInfo sessionInfo) {
		// A null session leaves all state and panels as they were.
		if (sessionInfo == null) return;
		this.sessionInfo = sessionInfo;

		//初始化房主信息
		if (sessionInfo.getOwner() != null && !TextUtils.isEmpty(this.sessionInfo.getOwner().getUserid()))
			isOwner = loginService.checkUserId(this.sessionInfo.getOwner().getUserid());

		// With no KTV data, the panels keep their current state. Otherwise an actor plus a song
		// with a non-empty name shows the preparing panel first. micStatus 2 then calls
		// prepareSong when SongDownloader.isZrcReady reports ready, and otherwise dispatches the
		// song with startSing false. micStatus 1 dispatches with startSing true only when not
		// ready. Any other status shows only the preparing panel.
		if (sessionInfo.getKtvModeData() != null) {
			if (sessionInfo.getKtvModeData().getActor() != null && sessionInfo.getKtvModeData().getSongInfo() != null && !TextUtils.isEmpty(sessionInfo.getKtvModeData().getSongInfo().getName())) {
				showSingerPreparing(sessionInfo.getKtvModeData().getSongInfo(), sessionInfo.getKtvModeData().getActor());

				if (sessionInfo.getKtvModeData() != null && sessionInfo.getKtvModeData().getSongInfo() != null) {
					if (sessionInfo.getKtvModeData().getMicStatus() == 2) {
						if (!SongDownloader.getInstance().isZrcReady(sessionInfo.getKtvModeData().getSongInfo())) {
							// dispatchSessionSong passes isOwner as the origin flag to
							// onChangeSong.
							dispatchSessionSong(sessionInfo, false);
						} else {
							prepareSong(sessionInfo.getKtvModeData().getSongInfo());
						}
					} else if (sessionInfo.getKtvModeData().getMicStatus() == 1) {
						if (!SongDownloader.getInstance().isZrcReady(sessionInfo.getKtvModeData().getSongInfo())) {
							dispatchSessionSong(sessionInfo, true);
						}
					}
				}
			} else {
				// 如果没有唱歌用户
				noSingerContainer.setVisibility(VISIBLE);
				lrcViewContainer.setVisibility(INVISIBLE);
				userWaitContainer.setVisibility(GONE);
			}
		}

		// Runs last because isOwner may have just changed above.
		updateSettingVisibility();
	}

	public void setVoiceListener(PopSeekBar.OnPopSeekBarChangeListener listener) {
		if (audioEffectPopupController != null) {
			audioEffectPopupController.setVoiceProgressListener(listener);
		}
	}

	/**
	 * Consulted only for part songs when the setting button is clicked; otherwise the popup opens
	 * regardless.
	 */
	public void setmCanShowPop(boolean canShowPop) {
		mCanShowPop = canShowPop;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		//surface准备完成,设置显示
		if (mediaPlayer != null) {
			// Sends the player's video to the new surface. The clip then restarts on every surface
			// creation, for example when the view becomes visible again.
			mediaPlayer.setDisplay(holder);
		}
		replayBgMusic();
		CLog.d(TAG, "----surfaceCreated-----");
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		//surface销毁,停止播放
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			// Acts only while the player is playing. The next surfaceCreated resets the player
			// through playBgMusic, so the stopped state does not block replay.
			mediaPlayer.pause();
			mediaPlayer.stop();
			CLog.d(TAG, "----surfaceDestroyed-----");
		}
	}


	/**
	 * 设定和初始化歌词相关的各种view
	 * @param view
	 */
	private void initLrcViews(View view) {
		lrcViewContainer = view.findViewById(R.id.room_play_sing_lrcview_container);
		lrcViewContainer.setVisibility(VISIBLE);

		lrcTv = view.findViewById(R.id.room_play_sing_lrcview_tv);

		songTimeTv = view.findViewById(R.id.room_play_sing_main_song_time);

		lrcView = view.findViewById(R.id.room_play_sing_lrcview);

		videoView = view.findViewById(R.id.room_play_sing_mp4);

		ImageView iv = view.findViewById(R.id.room_play_sing_iv);

		lrcTvContainer = view.findViewById(R.id.room_play_sing_lrcview_tv_container);

		// The icon, song name and remaining time share 0.6 alpha.
		iv.setAlpha(0.6f);
		lrcTv.setAlpha(0.6f);
		songTimeTv.setAlpha(0.6f);

		// The single place where the background player is created.
		mediaPlayer = new MediaPlayer();

		// Registering this view makes surfaceCreated and surfaceDestroyed drive the background
		// clip.
		videoView.getHolder().addCallback(this);
		// The video is clipped to 8 dp rounded corners. The lyric container gets a radius of 0,
		// which gives square corners.
		videoView.setOutlineProvider(new RoundOutlineProvider(UiUtils.dpToPx(getContext(), 8.0f)));
		videoView.setClipToOutline(true);
		lrcViewContainer.setOutlineProvider(new RoundOutlineProvider(UiUtils.dpToPx(getContext(), 0.0f)));
		lrcViewContainer.setClipToOutline(true);

		Drawable drawable = iv.getBackground();
		if (drawable == null) {
			iv.setBackgroundResource(R.drawable.room_play_sing_sound);
		}
		// Starts the frame animation only when the background that existed beforehand is an
		// AnimationDrawable and is not already running.
		if (drawable != null && drawable instanceof AnimationDrawable) {
			AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
			if (!animationDrawable.isRunning()) {
				animationDrawable.start();
			}
		}

		mPartSongDotLl = view.findViewById(R.id.room_play_sing_lrcview_dot_ll);
	}

	/**
	 * 初始化没人点歌显示
	 * @param view
	 */
	private void initNoSingerViews(View view) {
		noSingerContainer = view.findViewById(R.id.room_play_sing_no_people_container);
		takeSongButton = view.findViewById(R.id.room_play_sing_take_btn);
		noSingerContainer.setVisibility(VISIBLE);

		// Does nothing until the presenter holds a session. Otherwise it opens SongChooseActivity
		// with the session serialized under "bd_sessioninfo" inside a Bundle stored as
		// "bd_intent", so the receiving screen must read both keys, and then it reports the click.
		takeSongButton.setOnClickListener(v -> {
			if (ValidationUtils.isNull(presenter.getSessionInfo())) {
				return;
			}

			Intent intent = new Intent(getContext(), SongChooseActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("bd_sessioninfo", presenter.getSessionInfo());
			intent.putExtra("bd_intent", bundle);
			getContext().startActivity(intent);
			if (getContext() != null) {
				ActionNodeReport.reportClick(com.jess.arms.base.page.PageNames.getPageName(getContext()), "开始点歌",
						com.jess.arms.base.page.PageNames.getViewExtraParams(this));
			}
		});
	}

	/**
	 * 初始化即将演唱的人view
	 * @param view
	 */
	private void initWaitViews(View view) {
		userWaitContainer = view.findViewById(R.id.room_play_sing_user_wait_container);
		userWaitTv = view.findViewById(R.id.room_play_sing_user_wait_tv);
		userWaitIv = view.findViewById(R.id.room_play_sing_user_wait_iv);
		userWaitName = view.findViewById(R.id.room_play_sing_user_wait_name);
		userWaitTips = view.findViewById(R.id.room_play_sing_user_wait_tips);
		userWaitContainer.setVisibility(VISIBLE);
	}

	public void resetSettingPanel() {
		if (audioEffectPopupController != null) audioEffectPopupController.resetToneLevel();
	}

	/**
	 * Posted to the video view so it runs on the UI thread. reset clears any earlier source so
	 * setDataSource can be called again. The clip is addressed by package name and raw resource
	 * id, and prepareAsync defers the seek to 3 ms and the start to the prepared callback.
	 * Exceptions are swallowed, so a failed source leaves the player silent.
	 */
	public void playBgMusic() {
		videoView.post(new Runnable() {
			@Override
			public void run() {
				if (mediaPlayer != null) {
					mediaPlayer.reset();
					try {
						Uri uri = Uri.parse("android.resource://" + videoView.getContext().getPackageName() + File.separator + R.raw.room_play_sing_lrc_bg);
						mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
						mediaPlayer.setDataSource(videoView.getContext(), uri);
						mediaPlayer.prepareAsync();
						mediaPlayer.setLooping(true);
						mediaPlayer.setOnPreparedListener(mp -> {
							mp.seekTo(3);
							mp.start();
						});

					} catch (Exception e) {
					}
				}
			}
		});
	}

	/**
	 * 注册activity的生命周期监听
	 */
	public void registerActivityCallbacks() {
		// Every callback body is empty. Registration mainly gives detach a handle to unregister.
		Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

			}

			@Override
			public void onActivityStarted(Activity activity) {

			}

			@Override
			public void onActivityResumed(Activity activity) {

			}

			@Override
			public void onActivityPaused(Activity activity) {

			}

			@Override
			public void onActivityStopped(Activity activity) {

			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

			}

			@Override
			public void onActivityDestroyed(Activity activity) {

			}
		};
		try {
			Application application = (Application) ArmsUtils.getContext();
			application.registerActivityLifecycleCallbacks(callbacks);
			// Stored only after registration succeeds, so a non-null activityCallbacks means the
			// callbacks are registered.
			activityCallbacks = callbacks;
		} catch (Exception e) {
			CLog.d(TAG, "registerAppCallBack" + e.getMessage());
		}
	}

	public void clearCountdownDots() {
		if (mPartSongDotLl != null) {
			// Removes every dot and hides the row, so addCountdownDots always starts from an empty
			// row.
			mPartSongDotLl.removeAllViews();
			mPartSongDotLl.setVisibility(GONE);
		}
	}

    public void showNoSingerState() {
        // Performs the same steps as showNoSingerView.
        noSingerContainer.setVisibility(View.VISIBLE);
        lrcViewContainer.setVisibility(View.INVISIBLE);
        userWaitContainer.setVisibility(View.GONE);
        audioEffectPopupController.setSessionReady(false);
    }

    public void resetSettingMode(){
        if( audioEffectPopupController != null){
            audioEffectPopupController.resetToneLevel();
        }
    }
    /**
     * 初始化页面元素
     */
    private void initView(Context context) {
        //载入View
        View view = LayoutInflater.from(context).inflate(R.layout.room_play_sing_main_layout, this);
        settingView = view.findViewById(R.id.room_play_sing_main_setting);

        //初始化没人点歌显示
        initNoSingerViews(view);

        //初始化即将演唱的人view
        initWaitViews(view);

        //设定和初始化歌词相关的各种view
        initLrcViews(view);

        audioEffectPopupController = new AudioEffectPopupController();

        //设置的点击事件
        settingView.setOnClickListener(v -> {
            // Controls start disabled and song selection off. Only the current actor gets the
            // controls, and a non-actor owner may still switch the song. The presenter must be set before this click,
            // because getTransformer is called ahead of the null check.
            audioEffectPopupController.setControlsEnabled(false);
            audioEffectPopupController.setSelectEnabled(false);
            audioEffectPopupController.setLifecycleTransformer(presenter.getTransformer());
            // Only this branch sets the isActor field. The owner branch enables song selection but
            // leaves the controls disabled.
            if (presenter != null && loginService != null && presenter.isActor(loginService.getUserId())) {
                isActor = presenter.isActor(loginService.getUserId());
                audioEffectPopupController.setControlsEnabled(isActor);
            } else if (isOwner) {
                audioEffectPopupController.setSelectEnabled(true);
            }
            // For a part song, the popup opens only after setmCanShowPop(true); otherwise the user
            // gets a "preparing" message. For any other song, including a null playingSong, the
            // popup opens directly.
            if (playingSong != null && playingSong.ismIsPartSong()) {
                if (mCanShowPop) {
                    // The cast means the view must be created with an Activity context.
                    audioEffectPopupController.show((Activity) context, RoomPlaySingView.this, playingSong);
                } else {
                    SnackbarUtils.showMessage(getContext(), ResourceUtils.getString3(R.string.room_part_song_prepare));
                }
            } else {
                audioEffectPopupController.show((Activity) context, RoomPlaySingView.this, playingSong);
            }
        });

        // 增加事件回调接口
        audioEffectPopupController.addOperationListener(new AudioEffectPopupController.OperationListener() {
            @Override
            public void onConfirm() {
                // Lyrics are cleared and stopped before listeners hear onSingPrepared. Ownership
                // is then re-read, which requires sessionInfo to be set.
                lrcView.clearLyrics(); //清除歌词内容
                lrcView.stop(); //停止歌词绘制的内容
                for (PlaySingListener listener : mSongListeners) {
                    if (listener != null) {
                        listener.onSingPrepared();
                    }
                }

                //拿到房主
                if (sessionInfo.getOwner() != null && !TextUtils.isEmpty(sessionInfo.getOwner().getUserid())) {
                    isOwner = loginService.checkUserId(sessionInfo.getOwner().getUserid());
                }
            }

            @Override
            public void onOriginChanged(boolean checked) {
                for (PlaySingListener listener : mSongListeners) {
                    if (listener != null) {
                        // Sends displaySong, the song announced on the waiting panel, rather than
                        // playingSong.
                        listener.onSongSet(displaySong, checked);
                    }
                }
            }

            @Override
            public void onEarMonitorChanged(boolean checked) {
                for (PlaySingListener listener : mSongListeners) {
                    if (listener != null) {
                        listener.onSettingChanged(checked);
                    }
                }
            }

            @Override
            public void onEffectSelected(RoomReverbPitchItem item) {
                for (PlaySingListener listener : mSongListeners) {
                    if (listener != null) {
                        listener.onReverbChanged(item);
                    }
                }
            }
        });

        //没人点歌时需要显示模拟view
        showNoSingerView();
        //注册生命周期
        registerActivityCallbacks();

        // Runs for 5000 ms with 1000 ms ticks.
        countDownTimer = new CountDownTimer(mCountdownMillis, 1000L) {
            @Override
            public void onFinish() {
                // Actor, owner and on-mic users get the plain "about to sing" text and an
                // EmptyModel posted on the event bus. Other users get only the log line.
                if (presenter.isActor(loginService.getUserId()) || isOwner || presenter.isOnMic(loginService.getUserId())) {
                    userWaitTv.setText(String.format("%s%s", "即将演唱：", displaySong == null ? "" : displaySong.getName() + " - " + displaySong.getArtist()));
                    userWaitTv.requestLayout();
                    EventBusManager.getInstance().post(new EmptyModel());
                }
                CLog.d(TAG, "---onFinish---");
            }

            @Override
            public void onTick(long l) {
                // Integer division drops the fraction. For example, 4200 ms left gives 4, and 999
                // ms left gives 0.
                long time = l / 1000;
                int t = (int) time;
                CLog.d(TAG, "---onTick---  l= " + t);
                // Only the same three roles see the seconds in the text. Everyone else gets the
                // text without a number.
                if (presenter.isActor(loginService.getUserId()) || isOwner || presenter.isOnMic(loginService.getUserId())) {
                    userWaitTv.setText(String.format("%s%s", String.format("%d秒后即将演唱: ", t),
                            displaySong == null ? "" : displaySong.getName() + " - " + displaySong.getArtist()));
                } else {
                    userWaitTv.setText(String.format("%s%s", "即将演唱：", displaySong == null ? "" : displaySong.getName() + " - " + displaySong.getArtist()));
                }
                userWaitTv.requestLayout();
                userWaitTv.setVisibility(VISIBLE);
            }
        };
    }


    /**
     * 清除倒计时
     */
    public void cancelCountdown() {
        if (countDownTimer != null) countDownTimer.cancel();
    }

    public RoomPlaySingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new Handler(Looper.getMainLooper());
        loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        isOwner = false;

        initView(context);
    }

    /**
     * The int is taken as milliseconds since the epoch. With UTC, 83000 gives "01:23". mm is the
     * minute within the hour, so 3723000 gives "02:03".
     */
    private String formatTime(int i) {
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        // 按时长格式化，不受本地时区影响
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(i);
    }


    /**
     * 开始相应的播放控制
     */
    public void startSongController() {
        // Ends the current singing through the presenter and clears the lyrics. When the view is
        // detached and no presenter exists, it does nothing.
        if (songPresenter != null) {
            songPresenter.finishSing(sessionInfo);
            lrcView.clearLyrics();
        }
    }

    /**
     * 播放歌曲
     */
    private void showSongPlaying(final RoomSongBean song) {
        // 存储这次曲子
        playingSong = song;
        // Hides the other two panels and shows the video and lyric container before the lyrics
        // finish loading.
        noSingerContainer.setVisibility(GONE);
        userWaitContainer.setVisibility(GONE);

        if (videoView != null) {
            videoView.setVisibility(VISIBLE);
        }

        lrcViewContainer.setVisibility(VISIBLE);

        if (songPresenter != null) {
            // 加载歌词
            songPresenter.loadLyric(song, new RoomSongPresenter.ParseCallback() {
                @Override
                public void onComplete() {
                    // The parse callback may arrive on another thread, so the view work is posted
                    // to the main thread.
                    CommonUtils.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // For part songs, the lyrics jump to the hook start. If singing starts
                            // more than 4000 ms in, three dots are added; for example, 6000 adds
                            // dots and 3000 hides the row.
                            if (playingSong.ismIsPartSong() && lrcView != null) {
                                lrcView.updateTime(song.getHookStartTime());
                                if (lrcView.getSongStartSingTime() > 4000) {
                                    addCountdownDots();
                                } else {
                                    mPartSongDotLl.setVisibility(GONE);
                                }
                            }
                        }
                    });
                }
            });
        }
        // Only this path marks the popup session ready. Every waiting or empty panel marks it not
        // ready.
        audioEffectPopupController.setSessionReady(true);
    }

    public RoomPlaySingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new Handler(Looper.getMainLooper());
        loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        isOwner = false;

        initView(context);
    }

    public RoomPlaySingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        new Handler(Looper.getMainLooper());
        loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        isOwner = false;

        initView(context);
    }

    /**
     * 显示即将演唱并提示戴耳机
     *
     * @param song     房间内歌曲信息
     * @param roomUser 用户信息
     */
    public void showHeadsetPrompt(RoomSongBean song, RoomUserInfo roomUser) {
        // Differs from showSingerPreparing: the video is GONE instead of INVISIBLE, the headset
        // icon and tip are used, and the countdown starts.
        displaySong = song;
        noSingerContainer.setVisibility(GONE);
        lrcViewContainer.setVisibility(INVISIBLE);
        if (videoView != null) {
            videoView.setVisibility(View.GONE);
        }
        userWaitContainer.setVisibility(VISIBLE);
        startCountdown();

        showUserInfo(roomUser);

        //设置即将演唱歌曲状态
        Drawable drawable = ResourceUtils.getDrawable3(R.drawable.room_play_sing_user_headset);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        userWaitTips.setCompoundDrawables(drawable, null, null, null);

        //设置等待演唱提示
        userWaitTips.setText("戴上耳机演唱体验会更好哦");
        // This static "5s" text shows at once. Timer ticks later overwrite it for the roles that
        // startCountdown accepts.
        userWaitTv.setText(song == null ? "" : String.format("5s后即将演唱: %s", song.getName() + " - " + song.getArtist()));
        userWaitTv.setVisibility(VISIBLE);
        //修改宽度
        ViewGroup.LayoutParams userWaitTipsLayoutParams = userWaitTips.getLayoutParams();
        // Both waiting variants fix the tip width at 185 dp.
        userWaitTipsLayoutParams.width = UiUtils.dpToPx(185);
        userWaitTips.setLayoutParams(userWaitTipsLayoutParams);

        audioEffectPopupController.setSessionReady(false);
        requestLayout();
    }

    /**
     * Receives popup events: onSingPrepared on confirm, onSettingChanged on the ear-monitor
     * switch, onSongSet on the origin switch, and onReverbChanged on effect selection.
     */
    public interface PlaySingListener {
        void onSingPrepared();

        void onSettingChanged(boolean bean);

        void onSongSet(RoomSongBean roomSongBean, boolean origin);

        void onReverbChanged(RoomReverbPitchItem item);
    }

    public void setSingerForSelf(boolean single) {

    }

    /**
     * 更新歌曲播放状态
     */
    public void onChangeSong(WebSocketMessageController.ChangeSong changeSong, boolean origin, boolean startSing) {
        // Without a song presenter the whole update is dropped. A null changeSong is logged and
        // still passed to playSong.
        if (songPresenter != null) {
            if (changeSong != null) {
                showSingerPreparing(changeSong.singSong, changeSong.userInfo);
            } else {
                CLog.e(TAG, "------song is null");
            }

            songPresenter.playSong(changeSong, origin, startSing);
        }
    }

    /**
     * 进入房间后，如果有歌手，根据session中的歌曲信息播放
     */
    private void dispatchSessionSong(SessionInfo sessionInfo, boolean startSing) {
        // The caller must have checked that the KTV data and its song are non-null. The session's
        // mic id is copied onto the song before dispatch.
        WebSocketMessageController.ChangeSong changeSong = new WebSocketMessageController.ChangeSong();
        changeSong.singSong = sessionInfo.getKtvModeData().getSongInfo();
        changeSong.userInfo = sessionInfo.getKtvModeData().getActor();
        changeSong.singSong.setMicId(sessionInfo.getKtvModeData().getMicId());

        onChangeSong(changeSong, isOwner, startSing);
    }

    /**
     * 正在准备
     *
     * @param song     房间内歌曲信息
     * @param roomUser 用户信息
     */
    public void showSingerPreparing(RoomSongBean song, RoomUserInfo roomUser) {
        // Unlike showHeadsetPrompt, no countdown is started. The video is made INVISIBLE, and the
        // text shows the song without seconds.
        displaySong = song;
        noSingerContainer.setVisibility(GONE);
        lrcViewContainer.setVisibility(INVISIBLE);

        if (videoView != null) {
            videoView.setVisibility(View.INVISIBLE);
        }
        userWaitContainer.setVisibility(VISIBLE);

        showUserInfo(roomUser);

        //设置即将演唱歌曲状态
        Drawable drawable = ResourceUtils.getDrawable3(R.drawable.room_play_sing_user_light);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        userWaitTips.setCompoundDrawables(drawable, null, null, null);

        //设置等待演唱提示
        userWaitTips.setText("歌手即将演唱,请安静聆听哦");
        userWaitTv.setText(String.format("%s%s", "即将演唱：",
                displaySong != null ? (displaySong != null ? displaySong.getName() + " - " + displaySong.getArtist() : "") : ""));
        userWaitTv.setVisibility(VISIBLE);
        userWaitTv.requestLayout();
        //修改宽度
        ViewGroup.LayoutParams userWaitTipsLayoutParams = userWaitTips.getLayoutParams();
        userWaitTipsLayoutParams.width = UiUtils.dpToPx(185);
        userWaitTips.setLayoutParams(userWaitTipsLayoutParams);

        audioEffectPopupController.setSessionReady(false);
        requestLayout();
    }


    /**
     * 更新歌词
     */
    public void seekLrc(int currentTime) {
        // The lyric time is updated on the calling thread, while dot removal is posted to the main
        // thread. Any seek therefore clears the countdown dots.
        if (lrcView != null) {
            lrcView.requestFocus();
            lrcView.updateTime(currentTime);

            CommonUtils.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    clearCountdownDots();
                }
            });
        }
    }

    /**
     * 更新歌曲剩余时间
     */
    public void updateSongTime(int time, int totalTime, RoomSongBean song) {
        // For example, a total of 200000 and a time of 150000 leave 50000, shown as "00:50" with
        // 42 dp of right padding. A time at or past the total hides the label and drops that
        // padding. song must be non-null because setLrcText reads its name.
        CommonUtils.postToMainThread(() -> {
            if (songTimeTv != null) {
                int timeLeft = totalTime - time;
                if (timeLeft <= 0) {
                    songTimeTv.setVisibility(GONE);
                    setLrcText(false, song);
                } else {
                    songTimeTv.setText(formatTime(timeLeft));
                    songTimeTv.setVisibility(VISIBLE);
                    setLrcText(true, song);
                }
            }
        });
    }

    /**
     * 准备演唱歌曲
     *
     * @param song
     */
    public void prepareSong(RoomSongBean song) {
        // displaySong is updated either way. When SongDownloader.isZrcReady returns false, the
        // flag defers showing the song until playPendingSong is called.
        displaySong = song;
        if (!SongDownloader.getInstance().isZrcReady(song)) {
            waitingPlaySongSemaphore = true;
        } else {
            showSongPlaying(song);
        }
    }

    public void layoutLrcView() {
        // Replaces the lyric view's params with a 246 by 143 dp box centered in its parent.
        int height = UiUtils.dpToPx(143);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(UiUtils.dpToPx(246), height);
        relativeParams.addRule(CENTER_IN_PARENT);
        lrcView.setLayoutParams(relativeParams);
        lrcView.requestFocus();
        lrcView.requestLayout();
    }

    /**
     * 展示即将演唱的用户信息
     *
     * @param roomUser
     */
    private void showUserInfo(RoomUserInfo roomUser) {
        // A null user, or an empty photo or nickname, leaves the previous avatar or name in place.
        if (roomUser != null) {
            if (!TextUtils.isEmpty(roomUser.getHeadphoto())) {
                ImageManager.loadCircleImage(userWaitIv.getContext(), roomUser.getHeadphoto(), userWaitIv, ImageManager.ImageType.MEDIUM);
            }
            if (!TextUtils.isEmpty(roomUser.getNickname())) {
                userWaitName.setText(roomUser.getNickname());
                userWaitName.requestLayout();
            }
        }
    }

    private void setLrcText(boolean hasSongLeftTime, RoomSongBean song) {
        lrcTv.setText(song.getName());
        // Left padding is always 22 dp. Right padding is 42 dp only while the remaining time is
        // shown, which keeps the name clear of that label.
        lrcTv.setPadding(ArmsUtils.dip2px(lrcTv.getContext(), 22), 0, hasSongLeftTime ? ArmsUtils.dip2px(lrcTv.getContext(), 42) : 0, 0);
    }

    /**
     * 给唱歌前的倒计时添加小黄点
     */
    public void addCountdownDots() {
        // Adds three 4 dp dots with a 2 dp gap after each dot except the last. Existing children
        // are not removed, so two calls without a clear leave six dots.
        for (int i = 0; i < 3; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(R.drawable.countdown_icon);
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ArmsUtils.dip2px(getContext(), 4), ArmsUtils.dip2px(getContext(), 4));
            linearLayoutParams.rightMargin = i == 2 ? 0 : ArmsUtils.dip2px(getContext(), 2);
            mPartSongDotLl.addView(imageView, linearLayoutParams);
        }
        mPartSongDotLl.setVisibility(VISIBLE);
    }

    /**
     * 歌曲文件就绪后播放等待中的歌曲
     */
    public void playPendingSong(RoomSongBean song) {
        // Acts only after prepareSong has found the files not ready, and then acts only once. The
        // field is volatile so a write made on one thread is seen by another.
        if (waitingPlaySongSemaphore) {
            showSongPlaying(song);
            waitingPlaySongSemaphore = false;
        }
    }

    public void addSongListener(PlaySingListener listener) {
        // Duplicate listeners are skipped, based on equals.
        if (!mSongListeners.contains(listener)) {
            mSongListeners.add(listener);
        }
    }

    /**
     * 清除指定小黄点
     */
    public void removeCountdownDot(int remainedSecond) {
        if (mPartSongDotLl != null && mPartSongDotLl.getVisibility() == View.VISIBLE) {
            // The index counts from the left. With three dots, remainedSecond 3 removes index 0.
            // The next call, with 2, finds two dots and removes index 0 again, and 1 then removes
            // the last dot. Values outside the range, such as 5 with three dots, are ignored.
            int index = mPartSongDotLl.getChildCount() - remainedSecond;
            if (index >= 0 && index < mPartSongDotLl.getChildCount()) mPartSongDotLl.removeViewAt(index);
        }
    }

}
