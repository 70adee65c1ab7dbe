/*
 * App-wide controller for feed video autoplay, wrapping one ExoPlayer-backed presenter shared by
 * every page. autoPlayVisible measures each visible AutoPlayable holder and picks the one whose
 * container shows the most height. playHolder then makes that holder current, calls its play(),
 * seeks to its saved progress and starts a one-second elapsed-time tick. Player events come back
 * through PlayerEventRouter and reach one PlayStateListener as state codes and progress values.
 * Current position, holder, list, listener and skip positions are shared across pages. detachView
 * clears them only for the page that last started selection, and a connectivity receiver
 * registered at construction warns when the network drops during playback.
 */
package com.obtara.module.play.topic.autoplay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkUtils;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.player.ExoPlayerImpl;
import com.obtara.common.sdk.player.NamedValue;
import com.obtara.common.sdk.player.PlaybackProgress;
import com.obtara.common.sdk.player.PlayerPresenter;
import com.obtara.common.sdk.player.impl.DefaultPlayerPresenter;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.player.PlayList;
import com.obtara.common.sdk.utils.player.PlayerEventRouter;
import com.obtara.module.core.storage.StorageDirs;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class PostPlayHelper implements PlayerEventRouter.ProgressListener {
    private static final String TAG = "";
    private PlayerPresenter playerController;
    private PlayerEventRouter playbackController;
    private PlayList playList;

    /**
     * Adapter position of the current holder, or -1 when nothing is current. Listener callbacks
     * about state and progress are skipped while it is -1.
     */
    private int currentPosition = -1;
    /**
     * Position last handed to playHolder. autoPlayVisible only plays when this is -1 or equals the
     * newly chosen position, and stopAndReset sets it back to -1.
     */
    private int pendingPosition = -1;
    private RecyclerView.ViewHolder currentHolder;
    private RecyclerView recyclerView;
    /**
     * Set by stopPlayer and cleared by playUrl. Once it is true, the progress timer stops
     * rescheduling itself.
     */
    private boolean stopped = false;
    private static PostPlayHelper instance;
    private NetworkReceiver networkReceiver;
    private boolean showMobileTip = true;

    /**
     * 发起播放的页面标识
     */
    private String startClassName;

    /**
     * 点击源
     */

    private String clksrc;

    /**
     * 播放的秒数
     */

    public int elapsedSeconds;
    /**
     * Positions autoPlayVisible must not start. stopIfOutOfView drops an entry once its holder is
     * out of view, and the whole set is cleared on page selection, data changes and detach.
     */
    private Set<Integer> skipPositions = new HashSet<>();
    /**
     * Counts delayed re-measurements when a visible position has no usable holder. At most two
     * retries are scheduled, and the count resets once a holder is found.
     */
    private int retryCount = 0;
    private int totalDuration = 0;
    private int currentProgress = 0;

    /**
     * Each tick increments elapsedSeconds and schedules the next tick one second later. The chain
     * ends at the first tick after stopped becomes true, or when its messages are removed.
     */
    Handler progressTimer = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (stopped) {
                return;
            }
            progressTimer.sendEmptyMessageDelayed(0, 1000L);

            elapsedSeconds++;
        }
    };

    /**
     * Created lazily on the first call from the application context, so a single player and
     * receiver serve every page.
     */
    public static PostPlayHelper getInstance() {
        if (instance == null) {
            instance = new PostPlayHelper(ArmsUtils.getContext());
        }
        return instance;
    }

    private PostPlayHelper(Context app) {
        // The presenter caches media under the player cache directory. The router is registered as
        // a view of the presenter so it receives player events and forwards them to the callback
        // below.
        playerController = new DefaultPlayerPresenter(new ExoPlayerImpl(app),
                StorageDirs.getPlayerCacheDir());
        playbackController = new PlayerEventRouter(playerController);
        playerController.addView(playbackController);
        playbackController.setProgressListener(this);
        playbackController.setListener(new PlayerEventRouter.PlayerCallback() {
            @Override
            public void renderPlayListItem(NamedValue pairs) {

            }

            @Override
            public void renderProgress(PlaybackProgress progress) {
                // The listener gets the raw position and duration. The stored copy is then
                // clamped, for example position 12500 with duration 12000 is stored as 12000, and
                // a position of 0 is never clamped.
                if (listener != null) {
                    listener.onProgressChanged((int) progress.getPosition(), (int) progress.getDuration());
                }
                currentProgress = (int) progress.getPosition();
                totalDuration = (int) progress.getDuration();
                if (currentProgress > 0 && currentProgress > totalDuration) {
                    currentProgress = totalDuration;
                }
                // Every progress or state event also checks whether the current holder was
                // recycled, and re-runs selection if so.
                retryAutoPlay();
            }

            @Override
            public void renderPaused(boolean isPaused) {
            }

            @Override
            public void onPlayerError(Exception ex) {
                // Only ExoPlaybackException stops playback; other exceptions passed here are
                // ignored.
                if (ex instanceof ExoPlaybackException) {
                    stopPlayer();
                }
            }

            @Override
            public void onStateChanged(boolean playWhenReady, int playbackState) {
                retryAutoPlay();
                // Buffering is reported as state 4, and ready with playWhenReady as 6. Ready while
                // paused, ended and idle send nothing from here.
                if (playbackState == Player.STATE_BUFFERING) {
                    if (null != listener) {
                        listener.onPlayStateChanged(currentPosition, 4);
                    }
                } else if (playbackState == Player.STATE_READY) {
                    if (playWhenReady) {
                        if (null != listener) {
                            listener.onPlayStateChanged(currentPosition, 6);
                        }
                    }
                }
            }
        });
        // Registered on the application context once, when the singleton is built.
        registerNetworkReceiver(ArmsUtils.getContext());
    }

    /**
     * 当前holder已不在列表中时，重新按可见区域计算并播放
     */
    private void retryAutoPlay() {
        // A layout position of -1 means the current holder is no longer laid out. Selection is
        // then re-run on the next frame with the last page key. recyclerView is checked again
        // inside the task because detachView may clear it before the task runs.
        if (null != currentHolder) {
            if (currentHolder.getLayoutPosition() == -1 && null != recyclerView) {
                CLog.i(TAG, "");
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null == recyclerView) {
                            return;
                        }
                        autoPlayVisible(recyclerView, startClassName);
                    }
                });
            }
        }


    }

    public void setClksrc(String clksrc) {
        this.clksrc = clksrc;
    }

    /**
     * 停下并重置播放器
     */
    public void stopAndReset() {
        // The pending position is cleared first, so the next autoPlayVisible may start any
        // position rather than only the previous one.
        pendingPosition = -1;
        stopPlayer();
        // Progress 0 is reported for the stopped position so its card can reset its progress
        // display.
        if (null != listener && currentPosition > -1) {
            listener.onProgressChanged(currentPosition, 0);
        }
    }

    /**
     * 播放器停下来
     */
    void stopPlayer() {
        // stopped is set first so the timer ends on its next tick. The player itself is only
        // stopped once a playlist exists, that is after playUrl received a non-blank URL.
        stopped = true;
        if (playerController != null && playList != null) {
            // 停止播放
            playerController.stop();
        }
        // Elapsed seconds go back to zero, and state 3 is sent for the current position when one
        // exists.
        if (elapsedSeconds > 0) {
            elapsedSeconds = 0;
        }
        if (null != listener && currentPosition > -1) {
            listener.onPlayStateChanged(currentPosition, 3);
        }

    }

    /**
     * 释放当前
     */
    public void releaseCurrent() {
        // Does nothing when no position is current. Otherwise it asks the holder to stop itself,
        // then stops the player and resets.
        if (currentPosition == -1) {
            return;

        }
        if (currentHolder != null && currentHolder instanceof AutoPlayable) {
            ((AutoPlayable) currentHolder).stop();
        }

        stopAndReset();
    }

    /**
     * 设置当前的holder
     *
     * @param holder holder
     */
    public void setCurrentHolder(RecyclerView.ViewHolder holder) {
        // The adapter position is read at the moment of assignment. RecyclerView returns -1 for a
        // holder without a valid position, which leaves nothing current.
        currentPosition = holder.getAdapterPosition();
        this.currentHolder = holder;
    }

    /**
     * 播放视频
     *
     * @param url 播放的url
     */
    public void playUrl(String url) {
        // stopped is cleared even when the URL is blank and nothing is attached. The one playlist
        // is reused: it is cleared and then holds exactly this one URL.
        stopped = false;
        if (playerController != null && !StringUtils.isBlank(url)) {
            if (playList == null) {
                playList = new PlayList();
            }
            playList.clearItems();

            ArrayList<String> item = new ArrayList<>();
            item.add(url);
            playList.addItems(item);
            playerController.attachPlayList(playList, true);
        }
    }

    public void clearSkipPositions() {
        skipPositions.clear();
    }

    public void detachView(String startClassName) {
        // An unset key, meaning selection has never run, or a matching key clears the page's
        // holder, listener, list and timer. A detach from another page leaves them untouched. Skip
        // positions are cleared in both cases.
        if (TextUtils.isEmpty(this.startClassName) || this.startClassName.equals(startClassName)) {
            currentHolder = null;
            listener = null;
            currentPosition = -1;
            recyclerView = null;
            progressTimer.removeCallbacksAndMessages(null);
        }

        clearSkipPositions();
        CLog.i(TAG, "detachView" + this.startClassName);
    }

    /**
     * 播放器是否在播放
     *
     * @return 是否在播放
     */
    public boolean isPlaying() {
        if (playerController != null) {
            // Reads the player's own playback info, not the card's stored state.
            return playerController.getPlaybackInfo().isPlaying();
        }
        return false;
    }

    private PlayStateListener listener;

    public void setPlayStateListener(PlayStateListener listener) {
        this.listener = listener;
    }

    public void seekTo(int seekToValue) {
        if (playerController != null) {
            playerController.seekTo(seekToValue);
        }
    }

    /**
     * 获取当前播放的位置
     *
     * @return 当前播放位置
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    public interface PlayStateListener {


        void onPlayStateChanged(int position, int playState);


        void onProgressChanged(int currentProgress, int totalTime);
    }


    /**
     * 自动播放可见高度最大的视频
     *
     * @param recyclerView
     * @param startClassName
     */
    public void autoPlayVisible(final RecyclerView recyclerView, String startClassName) {
        // The list and page key are overwritten on each call, so the latest caller owns retries
        // and detach.
        CLog.i(TAG, "autoPlayByCalPosition" + startClassName);
        this.recyclerView = recyclerView;
        this.startClassName = startClassName;
        // On mobile data, nothing plays when the play_in_mobile_net preference is false (the
        // default is true). Otherwise a tip is shown once for the life of the singleton.
        if (NetworkUtils.isMobileNetwork(NetworkUtils.getNetworkType())) {
            if (!AppPrefs.getPrefs().getBoolean("play_in_mobile_net", true)) {
                return;
            }
            if (showMobileTip) {
                showMobileTip = false;
                SnackbarUtils.showMessage(ArmsUtils.getContext(), "当前为蜂窝移动网络，您可以到通用设置里关闭自动播放");
            }
        }
        // Requires a LinearLayoutManager. With no layout manager set, nothing plays.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (linearLayoutManager == null) {
            return;
        }
        int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

        // A value of -1 from either lookup means no item is visible.
        if (firstVisibleItem < 0 || lastVisibleItem < 0) {
            return;
        }
        int maxVisibleHeight = 0;
        int position = -1;
        for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
            // A missing or unlaid holder schedules a fresh selection 100 ms later and abandons
            // this pass, up to two times. After that the loop continues and simply skips that
            // position.
            if (holder == null || holder.getLayoutPosition() == -1) {
                // holder可能已被回收，稍后重试
                if (retryCount < 2) {
                    CommonUtils.postToMainThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CLog.i(TAG, "" + retryCount);
                            retryCount++;
                            autoPlayVisible(recyclerView, startClassName);
                        }
                    }, 100);
                    return;
                }
            } else {
                retryCount = 0;
            }
            int[] selfLocation = new int[2];
            int[] parentLocation = new int[2];
            if (holder instanceof AutoPlayable) {
                AutoPlayable videoHolder = (AutoPlayable) holder;
                videoHolder.getVideoContainer().getLocationInWindow(selfLocation);
                recyclerView.getLocationInWindow(parentLocation);
                int bottom;
                View container = videoHolder.getVideoContainer();
                bottom = parentLocation[1] + recyclerView.getHeight();
                int selfBottom = selfLocation[1] + container.getHeight();

                // The visible height is the overlap of the container with the list bounds. For
                // example, with the list at 200 and height 1000 (bottom 1200), a container at 1100
                // with height 400 shows min(1200, 1500) - 1100 = 100px. Because the comparison is
                // strict, ties keep the earlier item.
                int top = Math.max(selfLocation[1], parentLocation[1]);
                int selfVisibleHeight = Math.min(bottom, selfBottom) - top;

                if (selfVisibleHeight > maxVisibleHeight) {
                    maxVisibleHeight = selfVisibleHeight;
                    position = i;
                }
            }

        }


        // position stays -1 when no AutoPlayable container was measured.
        if (skipPositions.contains(position)) {
            return;
        }
        // Plays when nothing is pending, or when the best item is the one already pending, for
        // example when a pass runs again after a rebind.
        if (pendingPosition == -1 || pendingPosition == position) {
            playAt(position, recyclerView);
        }


    }

    /**
     * 滚动时，当前播放的视频滑出可见区域则停止播放
     *
     * @param recyclerView
     */
    public void stopIfOutOfView(final RecyclerView recyclerView) {
        // Nothing is current, so there is nothing to stop.
        if (getCurrentPosition() == -1) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItem = manager.findFirstVisibleItemPosition();
        int lastVisibleItem = manager.findLastVisibleItemPosition();
        if (firstVisibleItem < 0 || lastVisibleItem < 0) {
            return;
        }

        try {
            // Skip entries whose holder has scrolled fully out of view are removed so they become
            // eligible again. Any exception from this pass is printed and ignored, so the stop
            // check below still runs.
            if (skipPositions.size() > 0) {
                for (int integer : skipPositions) {
                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(integer);
                    if (holder != null) {
                        if (holder instanceof AutoPlayable) {
                            AutoPlayable videoHolder = (AutoPlayable) holder;
                            if (isOutOfView(recyclerView, videoHolder)) {
                                skipPositions.remove(integer);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(getCurrentPosition());
        if (holder != null && holder instanceof AutoPlayable) {
            final AutoPlayable videoHolder = (AutoPlayable) holder;
            if (isOutOfView(recyclerView, videoHolder)) {
                // Stops only when the card reports state 4 or the player reports playing. The
                // current holder is then asked to stop its own view.
                if (videoHolder.getCardBean() instanceof PlayableCard && ((videoHolder.getCardBean()).getPlayState() == 4 || isPlaying())) {
                    stopPlayer();
                    if (currentHolder != null && currentHolder instanceof AutoPlayable) {
                        ((AutoPlayable) currentHolder).stop();
                    }
                }
            }
        } else if (currentHolder != null) {
            // When the current position has no attached holder, for example after it was recycled
            // off screen, the remembered holder's card decides whether to stop.
            if (((AutoPlayable) currentHolder).getCardBean() instanceof PlayableCard && ((((AutoPlayable) currentHolder).getCardBean()).getPlayState() == 4 || isPlaying())) {
                stopPlayer();
                if (currentHolder != null && currentHolder instanceof AutoPlayable) {
                    ((AutoPlayable) currentHolder).stop();
                }
            }
        }


    }

    private boolean isOutOfView(RecyclerView recyclerView, AutoPlayable videoHolder) {
        int[] selfLocation = new int[2];
        int[] parentLocation = new int[2];
        videoHolder.getVideoContainer().getLocationInWindow(selfLocation);
        recyclerView.getLocationInWindow(parentLocation);
        // Counts as out of view only when the container is wholly above or wholly below the list.
        // With the list spanning 200 to 1200, a container starting at 1250 is out, while one
        // starting at 1150 is still in.
        boolean outOfView = selfLocation[1] + videoHolder.getVideoContainer().getHeight() < parentLocation[1]
                || selfLocation[1] > parentLocation[1] + recyclerView.getHeight();
        return outOfView;
    }

    /**
     * 在recylcerView的posittion位置播放
     *
     * @param posittion    播放的位置
     * @param recyclerView 滚动列表
     */
    public void playAt(int posittion, RecyclerView recyclerView) {
        // Looks up the attached holder for the position and does not release the previous holder
        // first.
        playHolder(posittion, recyclerView.findViewHolderForAdapterPosition(posittion), false);
    }

    /**
     * @param position 播放的位置
     * @param holder   holder
     */
    public void playHolder(int position, RecyclerView.ViewHolder holder, boolean forceRelease) {
        // A network type of -1 shows the no-network message, but playback is still attempted.
        if (-1 == NetworkUtils.updateNetworkType()) {
            SnackbarUtils.showMessage(ArmsUtils.getContext(), "网络开小差啦");
        }
        if (null != holder && holder instanceof AutoPlayable) {

            // A holder that is no longer laid out is ignored.
            if (holder.getLayoutPosition() == -1) {
                return;
            }
            AutoPlayable videoHolder = (AutoPlayable) holder;
            PlayableCard playableCard = videoHolder.getCardBean();

            // 当前播放的位置跟对应的holder位置相等的时候。不播
            if (position == getCurrentPosition() && holder == currentHolder) {
                if (playableCard.isPlaying()) {
                    return;
                }
            }
            if (forceRelease) {
                releaseCurrent();
            }
            setCurrentHolder(holder);
            CLog.i(TAG, "" + holder.getLayoutPosition());
            videoHolder.play();

            // Resumes from the card's saved progress; zero or negative progress starts from the
            // beginning.
            if (playableCard.getProgress() > 0) {
                seekTo(playableCard.getProgress());
            } else {
                seekTo(0);
            }
            // The position is recorded so later autoPlayVisible calls only replay it until
            // stopAndReset clears it. The tick chain is restarted so only one timer runs.
            pendingPosition = position;
            progressTimer.removeCallbacksAndMessages(null);
            progressTimer.sendEmptyMessageDelayed(0, 1000L);
        }

    }

    /**
     * Called from the constructor; listens for connectivity change broadcasts.
     */
    public void registerNetworkReceiver(Context context) {
        networkReceiver = new NetworkReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(networkReceiver, filter);

    }

    /**
     * Progress is handled by the PlayerEventRouter callback set in the constructor, so this
     * listener method does nothing.
     */
    @Override
    public void renderProgress(PlaybackProgress progress) {

    }

    class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Refreshes the cached network type on every broadcast, and warns only when the
            // connection is lost while the player is playing.
            int status = NetworkUtils.updateNetworkType();
            if (-1 == status && isPlaying()) {
                SnackbarUtils.showMessage(ArmsUtils.getContext(), "网络开小差啦");
            }
        }
    }

}
