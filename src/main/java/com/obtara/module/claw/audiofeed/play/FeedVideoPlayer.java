/*
 * Plays feed videos through one shared player and one shared surface view that move from card to
 * card in a RecyclerView. autoPlayVisible picks the most visible card and passes it to
 * playAtPosition and playHolder. playHolder stops the previous card, binds the new holder, moves
 * the surface into its container with attachCard, seeks to the saved progress and starts a
 * one-second counter. Player callbacks feed progress and state to the registered
 * PlayStateListener, and onScrolled stops playback once the card leaves the list. detachView
 * clears the page-bound state, and release tears down the player and the network receiver and
 * drops the singleton.
 */
package com.obtara.module.claw.audiofeed.play;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkUtils;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.jess.arms.utils.MapUtil;
import com.stats.DataStats;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.player.ExoPlayerImpl;
import com.obtara.common.sdk.player.NamedValue;
import com.obtara.common.sdk.player.PlaybackProgress;
import com.obtara.common.sdk.player.PlayerPresenter;
import com.obtara.common.sdk.player.impl.DefaultPlayerPresenter;
import com.obtara.common.sdk.player.impl.PlayerSurfaceHolder;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.player.PlayList;
import com.obtara.common.sdk.utils.player.PlayerEventRouter;
import com.obtara.module.claw.api.WorkApi;
import com.obtara.module.claw.audiofeed.abs.AbsCardBean;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo;
import com.obtara.module.claw.audiofeed.utils.FeedFlag;
import com.obtara.module.core.storage.StorageDirs;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class FeedVideoPlayer implements PlayerEventRouter.ProgressListener {
	private static final String TAG = "";
	/**
	 * Built lazily by getInstance and set back to null by release, so the next getInstance call
	 * builds a new player and surface.
	 */
	private static FeedVideoPlayer instance;
	private PlayerPresenter player;
	private PlayList mediaSource;
	private PlayerEventRouter dispatcher;
	private PlayerSurfaceHolder surfaceCallback;

	/**
	 * Adapter position of the bound card, or -1 (RecyclerView.NO_POSITION) when none;
	 * stopCurrentCard and onScrolled do nothing while it is -1.
	 */
	private int playingPosition = -1;

	/**
	 * Set by stopPlayback and pauseInternal, cleared by resume and prepareSource; while true the
	 * next timer tick ends the tick chain.
	 */
	private boolean paused = false;
	private FeedVideoSurfaceView videoView;
	/**
	 * Cleared after the first cellular-network snackbar, so that message shows at most once per
	 * player instance.
	 */
	private boolean mobileTipPending = true;
	private FeedPlayer currentCard;

	private PlayStateListener listener;

	/**
	 * Positions the user paused on purpose; autoPlayVisible will not start them again until
	 * onScrolled sees them leave the view or clearPausedPositions empties the set.
	 */
	private Set<Integer> pausedPositions = new HashSet<>();

	private RecyclerView.ViewHolder currentViewHolder;

	private RecyclerView recyclerView;

	private int retryCount = 0;

	private NetworkChangeReceiver networkReceiver;

	private int duration = 0;
	private int progress = 0;

	/**
	 * Seconds counted by the timer since the last start or resume; stopPlayback reports the value
	 * and sets it back to 0.
	 */
	public int playedSeconds = 0;

	Handler timer = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (paused) {
				return;
			}
			// Each tick schedules the next one before counting, so one message chain runs until a
			// tick finds paused set; callers remove pending messages before restarting so only one
			// chain exists.
			timer.sendEmptyMessageDelayed(0, 1000);
			playedSeconds++;
		}
	};

	private String source;

	public String getSource() {
		return source;
	}

	private String pageKey;

	/**
	 * When the bound holder has no layout position any more, this reruns autoPlayVisible on the
	 * next frame with the stored list and page key; every progress and state callback calls it.
	 */
	private void retryAutoPlay() {
		if (currentViewHolder != null && currentViewHolder.getLayoutPosition() == RecyclerView.NO_POSITION && recyclerView != null) {
			CLog.i(TAG, "");
			recyclerView.post(new Runnable() {
				@Override
				public void run() {
					// detachView may null the list between post and run.
					if (recyclerView == null) {
						return;
					}
					autoPlayVisible(recyclerView, pageKey);
				}
			});
		}
	}

	/**
	 * Wires a fixed chain: player presenter, then event router as its view, then surface callback
	 * tied to the presenter; this instance is both progress listener and player callback.
	 */
	private FeedVideoPlayer(Context context) {
		videoView = new FeedVideoSurfaceView(context);
		videoView.setKeepSurface(true);
		videoView.setScaleType(1);
		player = new DefaultPlayerPresenter(new ExoPlayerImpl(context), StorageDirs.getPlayerCacheDir());
		dispatcher = new PlayerEventRouter((DefaultPlayerPresenter) player);
		// 事件的分发处理再由分发器自行处理
		player.addView(dispatcher);
		surfaceCallback = new PlayerSurfaceHolder();
		videoView.getHolder().addCallback(surfaceCallback);
		// Surface create and destroy events now reach the presenter, and the surface is kept
		// across reparenting.
		surfaceCallback.attachPresenter(player);

		dispatcher.setProgressListener(this);
		dispatcher.setListener(new PlayerEventRouter.PlayerCallback() {
			@Override
			public void renderPaused(boolean paused) {
			}

			@Override
			public void renderProgress(PlaybackProgress progress) {
				if (listener != null) {
					// The listener gets the raw values, before the clamp below.
					listener.onProgressChanged((int) (progress.getPosition()), (int) progress.getDuration());
				}
				FeedVideoPlayer.this.progress = (int) progress.getPosition();
				FeedVideoPlayer.this.duration = (int) progress.getDuration();
				// Position is capped at duration: position 5000 with duration 4000 is stored as
				// 4000.
				if (FeedVideoPlayer.this.progress > 0 && FeedVideoPlayer.this.progress > FeedVideoPlayer.this.duration) {
					FeedVideoPlayer.this.progress = FeedVideoPlayer.this.duration;
				}
				retryAutoPlay();
			}

			@Override
			public void renderPlayListItem(NamedValue item) {
			}

			/**
			 * 监听播放状态事件
			 */
			@Override
			public void onStateChanged(boolean playWhenReady, int playbackState) {
				retryAutoPlay();
				// Router state 2 maps to listener status 4; state 3 with playWhenReady maps to
				// status 6 and reveals the view that attachVideoView hid.
				if (playbackState == 2) {
					if (listener != null) {
						listener.onPlayStateChanged(playingPosition, 4);
					}
				} else if (playbackState == 3 && playWhenReady) {
					if (listener != null) {
						listener.onPlayStateChanged(playingPosition, 6);
					}
					// 准备好了之后显示
					if (videoView.getVisibility() == View.GONE && currentCard != null) {
						videoView.setVisibility(View.VISIBLE);
					}

				}

				// State 4 sends one more play-count call for the current work, in addition to the
				// one playHolder sends at start.
				if (playbackState == 4) {
					if (currentCard != null && currentCard.getAbsCardBean() instanceof FeedWorkInfo) {
						WorkApi.addWorkPlayNum(((FeedWorkInfo) currentCard.getAbsCardBean()).getWorkInfo().getWorkid()).subscribe(new ErrorToastSubscriber<Object>() {});
					}
				}
			}

			/**
			 * 处理播放异常
			 */
			@Override
			public void onPlayerError(Exception player) {
				// Only ExoPlaybackException stops playback; other errors are ignored here.
				if (player instanceof ExoPlaybackException) {
					stopPlayback();
				}
			}

		});

		// Registered with the application context once per instance; release unregisters it.
		registerNetworkReceiver(ArmsUtils.getContext());

	}

	public static FeedVideoPlayer getInstance() {
		if (instance == null) {
			instance = new FeedVideoPlayer(ArmsUtils.getContext());
		}
		return instance;
	}

	/**
	 * 业务方设置的播放类型，仅用于统计
	 */
	public void setPlayType(int playType) {
		this.playType = playType;
	}

	/**
	 * The adapter position can be NO_POSITION if the holder is not bound yet, and then
	 * stopCurrentCard will skip the next stop.
	 */
	public void setCurrentHolder(RecyclerView.ViewHolder holder) {
		this.playingPosition = holder.getAdapterPosition();
		this.currentViewHolder = holder;
	}

	public int getPlayingPosition() {
		return playingPosition;
	}

	public boolean isPlaying() {
		if (player != null) {
			return player.getPlaybackInfo().isPlaying();
		}
		return false;
	}

	public void playAtPosition(int position, RecyclerView recyclerView) {
		// Forces playType to 1, replacing any value set through setPlayType, before the statistics
		// event in playHolder.
		this.playType = 1;
		RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
		playHolder(position, holder);
	}

	public void playHolder(int position, RecyclerView.ViewHolder holder) {
		// A network type of -1 only shows a message; playback still goes on.
		if (NetworkUtils.getNetworkType() == -1) {
			SnackbarUtils.showMessage(ArmsUtils.getContext(), "网络开小差啦");
		}
		// Only a FeedPlayer holder that is laid out can play; any other holder makes this call do
		// nothing.
		if (holder != null && holder instanceof FeedPlayer && holder.getLayoutPosition() != RecyclerView.NO_POSITION) {
			// Same position, same holder and a bean already playing means nothing to do, which
			// keeps repeated auto-play calls from restarting the video.
			if (position == getPlayingPosition() && holder == currentViewHolder) {
				AbsCardBean absCardBean = ((FeedPlayer) holder).getAbsCardBean();
				if (absCardBean != null && absCardBean.isPlaying()) {
					return;
				}
			}

			// Must run before setCurrentHolder, because stopCurrentCard acts on the previous
			// holder and position.
			stopCurrentCard();
			setCurrentHolder(holder);
			CLog.i(TAG, "" + holder.getLayoutPosition());

			FeedPlayer pHolder = (FeedPlayer) holder;

			AbsCardBean absCardBean = pHolder.getAbsCardBean();
			if (absCardBean == null) {
				return;
			}

			// 开始播放，播放数加一
			if (absCardBean instanceof FeedWorkInfo && ((FeedWorkInfo) absCardBean).getWorkInfo() != null &&
					!TextUtils.isEmpty(((FeedWorkInfo) absCardBean).getWorkInfo().getWorkid())) {
				WorkApi.addWorkPlayNum(((FeedWorkInfo) absCardBean).getWorkInfo().getWorkid()).subscribe(new ErrorToastSubscriber<Object>() {});
			}
			pHolder.play();

			// Moves the shared surface into this card after the card has started.
			attachCard(pHolder);

			// 之前播放到一半，接着播放
			if (absCardBean.getProgress() > 0) {
				seekTo(absCardBean.getProgress());
			} else {
				// The player is shared, so a card with no saved progress must be reset to 0 or it
				// would go on from the last card's position.
				seekTo(0);
			}

			reportAction("");

			DataStats.onEvent("playcard_play", MapUtil.toMap("playtype", playType + ""));
			// Drops any old tick chain and starts a fresh one-second count for this card.
			timer.removeCallbacksAndMessages(null);
			timer.sendEmptyMessageDelayed(0, 1000);
		}
	}

	private int playType;

	public void stopCurrentCard() {
		if (playingPosition == RecyclerView.NO_POSITION) {
			return;
		}
		if (currentViewHolder != null && currentViewHolder instanceof FeedPlayer) {
			((FeedPlayer) currentViewHolder).stop();
		}
		stopPlayback();
	}

	/**
	 * 准备数据源
	 */
	public void prepareSource(String url) {
		paused = false;
		if (player == null || StringUtils.isBlank(url)) {
			return;
		}
		if (mediaSource == null) {
			mediaSource = new PlayList();
		}
		mediaSource.clearItems();
		ArrayList<String> urls = new ArrayList<String>();
		urls.add(url);
		mediaSource.addItems(urls);
		player.attachPlayList(mediaSource, true);
	}

	/**
	 * A pause that is not recorded in pausedPositions, so auto-play may start this card again.
	 */
	public void pause() {
		pauseInternal(false);
	}

	public void resume() {
		paused = false;
		// The player resumes only once a playlist exists, but the timer restarts either way.
		if (player != null && mediaSource != null) {
			player.resume();
		}

		reportAction("");
		timer.removeCallbacksAndMessages(null);
		timer.sendEmptyMessageDelayed(0, 1000);
	}

	public void clearPausedPositions() {
		pausedPositions.clear();
	}

	public void reportAction(String btnName) {
		reportClick(btnName, "");
	}

	/**
	 * Flushes the time played: after 12 ticks it reports "12" as listened time and resets to 0;
	 * the listener then gets status 3.
	 */
	public void stopPlayback() {

		paused = true;
		if (player != null && mediaSource != null) {
			player.stop();
		}
		if (playedSeconds > 0) {
			reportClick("", playedSeconds + "");
			playedSeconds = 0;
		}

		if (listener != null && playingPosition > -1) {
			listener.onPlayStateChanged(playingPosition, 3);
		}
	}

	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * A container width of 0 means it is not laid out yet; the one-shot layout listener removes
	 * itself and attaches after the first layout pass.
	 */
	public void attachCard(final FeedPlayer pHolder) {
		currentCard = pHolder;
		final FrameLayout videoContainer = pHolder.getVideoContainer();
		if (videoContainer.getWidth() > 0) {
			attachVideoView(pHolder);
		} else {
			videoContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					pHolder.getVideoContainer().getViewTreeObserver().removeOnGlobalLayoutListener(this);
					attachVideoView(pHolder);
				}
			});
		}
	}

	/**
	 * 暂停播放，normal 为 true 时记录当前位置，之后不再自动播放
	 */
	public void pauseInternal(boolean normal) {
		paused = true;
		if (normal) {
			pausedPositions.add(getPlayingPosition());
		}
		if (player != null && mediaSource != null) {
			reportAction("");
			player.pause();
		}
		if (listener != null) {
			listener.onPlayStateChanged(playingPosition, 2);
		}

	}

	/**
	 * The surface can have only one parent, so it is removed from the previous card first, then
	 * added full size and left GONE until the ready state shows it.
	 */
	private void attachVideoView(FeedPlayer holder) {
		FrameLayout videoContainer = holder.getVideoContainer();
		if (videoContainer == null) {
			return;
		}

		if (videoView.getParent() != null) {
			ViewParent parent = videoView.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(videoView);
			}
		}

		videoView.setVisibility(View.GONE);

		ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		videoView.setLayoutParams(lp);
		videoContainer.addView(videoView);
	}

	public void detachView(String key) {
		// Clears state only when no page key is stored or the key matches, so another page's
		// teardown leaves the active page alone; the paused set is cleared in either case.
		if (TextUtils.isEmpty(pageKey) || pageKey.equals(key)) {
			currentCard = null;
			currentViewHolder = null;
			listener = null;
			playingPosition = RecyclerView.NO_POSITION;
			recyclerView = null;

			timer.removeCallbacksAndMessages(null);

			if (videoView != null && videoView.getParent() != null) {
				ViewParent parent = videoView.getParent();
				if (parent instanceof ViewGroup) {
					((ViewGroup) parent).removeView(videoView);
				}
			}
		}
		clearPausedPositions();
		CLog.i(TAG, "detachView" + pageKey);
	}

	public void release() {
		// The router is removed before stop and destroy; player is then null, so every later call
		// that checks player does nothing.
		if (player != null) {
			player.removeView(dispatcher);
			player.stop();
			player.destroy();
			player = null;
		}

		try {
			if (videoView != null) {
				// Surface release is wrapped so a failure does not stop the receiver teardown
				// below.
				videoView.getHolder().getSurface().release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		instance = null;
		//释放后注销接受者
		try {
			unregisterNetworkReceiver(ArmsUtils.getContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setPlayListener(PlayStateListener listener) {
		this.listener = listener;
	}

	public void seekTo(int position) {
		if (player != null) {
			player.seekTo(position);
		}
	}

	public interface PlayStateListener {
		void onPlayStateChanged(int position, int status);

		void onProgressChanged(int current, int duration);
	}

	/**
	 * Left empty; progress is handled by the PlayerCallback set in the constructor.
	 */
	@Override
	public void renderProgress(PlaybackProgress progress) {

	}

	/**
	 * Stores the list and page key for retryAutoPlay, then plays the visible card with the most
	 * pixels on screen, if more than 30% of its video area shows.
	 */
	public void autoPlayVisible(final RecyclerView recyclerView, final String key) {
		CLog.i(TAG, "autoPlayByCalPosition" + key);
		this.recyclerView = recyclerView;
		this.pageKey = key;
		if (NetworkUtils.isMobileNetwork(NetworkUtils.getNetworkType())) {
			// On a cellular network, auto-play stops here when the "play_in_mobile_net" setting is
			// false; it defaults to true.
			if (!AppPrefs.getPrefs().getBoolean("play_in_mobile_net", true)) {
				return;
			}
			if (mobileTipPending) {
				mobileTipPending = false;
				SnackbarUtils.showMessage(ArmsUtils.getContext(), "当前为蜂窝移动网络，您可以到通用设置里关闭自动播放");
			}
		}
		if (FeedFlag.enabled && ("".equals(source) || "".equals(source))) {
			return;
		}
		// Assumes a LinearLayoutManager; any other layout manager throws ClassCastException.
		LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
		if (layoutManager == null) {
			return;
		}
		int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
		int lastItemPosition = layoutManager.findLastVisibleItemPosition();
		if (firstItemPosition < 0 || lastItemPosition < 0) {
			return;
		}

		int max = 0;
		int pos = RecyclerView.NO_POSITION;
		int height;
		for (int i = firstItemPosition; i <= lastItemPosition; i++) {
			RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
			if (holder != null && holder.getLayoutPosition() != RecyclerView.NO_POSITION) {
				retryCount = 0;
			} else if (retryCount < 2) { // 没有找到View，稍后重试
				CommonUtils.postToMainThreadDelayed(new Runnable() {
					@Override
					public void run() {
						CLog.i(TAG, "" + retryCount);
						retryCount++;
						autoPlayVisible(recyclerView, key);
					}
				}, 100);
				return;
			}
			int[] location = new int[2];
			int[] rvLocation = new int[2];
			if (holder instanceof FeedPlayer) {
				FeedPlayer viewHolder = (FeedPlayer) holder;
				viewHolder.getVideoContainer().getLocationInWindow(location);

				recyclerView.getLocationInWindow(rvLocation);
				View view = viewHolder.getVideoContainer();
				// Worked case: list top 100 and height 1000 gives y1 1100; container top 900 and
				// height 400 gives y2 1300; overlap is 1100 minus 900, so 200 pixels, percent 0.5.
				int y1 = rvLocation[1] + recyclerView.getHeight();
				int y2 = location[1] + view.getHeight();
				int y_top = Math.max(location[1], rvLocation[1]);
				int y_bottom = Math.min(y1, y2);
				height = y_bottom - y_top;
				float percent = ((float) height / view.getHeight());
				CLog.i(TAG, percent + "");
				// Strictly greater, so on a tie the earlier position wins; 0.3 of the container
				// must show.
				if (height > max && percent > 0.3f) {
					max = height;
					pos = i;
				}
			}
		}

		// A user-paused winner is not replaced by the next best card; nothing plays.
		if (pausedPositions.contains(pos)) {
			return;
		}
		if (pos == RecyclerView.NO_POSITION) {
			return;
		}

		playAtPosition(pos, recyclerView);
	}

	private String getWorkId() {
		if (currentCard != null && currentCard.getAbsCardBean() instanceof FeedWorkInfo) {
			return ((FeedWorkInfo) currentCard.getAbsCardBean()).getWorkInfo().getWorkid();
		}
		return "";
	}

	/**
	 * Any exception while building the map, such as a bean that is not FeedWorkInfo, is printed
	 * and that report is dropped.
	 */
	public void reportClick(String nodeId, String listenedTime) {
		try {
			if (currentCard == null || currentCard.getAbsCardBean() == null) {
				return;
			}
			Map propertyTypeMap = MapUtil.toMultiMap(MapUtil.KV.of("workid", getWorkId()),
					MapUtil.KV.of("playtype", playType),
					MapUtil.KV.of("", source),
					MapUtil.KV.of("grouptype", ((FeedWorkInfo) (currentCard.getAbsCardBean())).getGroupType()),
					MapUtil.KV.of("oltype", ((FeedWorkInfo) (currentCard.getAbsCardBean())).getWorkInfo().getUser().getOnlineStatus()));
			// Only stopPlayback passes a listened time, so only that report carries
			// "listenedtime".
			if (!TextUtils.isEmpty(listenedTime)) {
				propertyTypeMap.put("listenedtime", listenedTime);
			}
			ActionNodeReport.reportClick("", nodeId, propertyTypeMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Must be called from the list's scroll callback; it prunes the paused set and stops the
	 * current card once its video area is fully off screen.
	 */
	public void onScrolled(RecyclerView recyclerView) {
		if (getPlayingPosition() == RecyclerView.NO_POSITION) {
			return;
		}
		LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
		int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
		int lastItemPosition = layoutManager.findLastVisibleItemPosition();
		if (firstItemPosition < 0 || lastItemPosition < 0) {
			return;
		}

		try {
			if (pausedPositions.size() > 0) {
				// Positions scrolled fully out of view are removed, so they can auto-play again
				// later; exceptions during this loop are printed and skipped.
				for (Integer i : pausedPositions) {
					RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
					if (holder != null && holder instanceof FeedPlayer) {
						FeedPlayer pHolder = (FeedPlayer) holder;
						if (isOutOfView(recyclerView, pHolder)) {
							pausedPositions.remove(i);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(getPlayingPosition());
		if (holder != null && holder instanceof FeedPlayer) {
			FeedPlayer pHolder = (FeedPlayer) holder;
			if (isOutOfView(recyclerView, pHolder)) {
				AbsCardBean cardBean = pHolder.getAbsCardBean();
				if (cardBean instanceof FeedWorkInfo) {
					// Stops only if the card is loading or the player is playing; a paused card
					// stays bound.
					if (cardBean.getPlayState() == AbsCardBean.STATE_LOADING || isPlaying()) {
						stopPlayback();
						stopCurrentCard();
					}
				}
			}
		} else if (holder == null && currentCard != null) {
			stopPlayback();
			currentCard.stop();
		}
	}

	/**
	 * 视频区域完全不在 recyclerview 可见范围内时返回 true
	 */
	private boolean isOutOfView(RecyclerView recyclerView, FeedPlayer pHolder) {
		int[] location = new int[2];
		int[] rvLocation = new int[2];
		pHolder.getVideoContainer().getLocationInWindow(location);
		recyclerView.getLocationInWindow(rvLocation);
		return location[1] + pHolder.getVideoContainer().getHeight() < rvLocation[1] || location[1] > rvLocation[1] + recyclerView.getHeight();
	}

	public void registerNetworkReceiver(Context context) {
		// Each call builds a new receiver and overwrites the field, so unregister only reaches the
		// latest one.
		networkReceiver = new NetworkChangeReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		context.registerReceiver(networkReceiver, intentFilter);
	}

	public void unregisterNetworkReceiver(Context context) {
		if (networkReceiver != null) {
			context.unregisterReceiver(networkReceiver);
		}
	}

	class NetworkChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only shows the message while video is playing; it never pauses or stops the player.
			if (NetworkUtils.getNetworkType() == -1) {
				if (isPlaying()) {
					SnackbarUtils.showMessage(ArmsUtils.getContext(), "网络开小差啦");
				}
			}
		}
	}
}
