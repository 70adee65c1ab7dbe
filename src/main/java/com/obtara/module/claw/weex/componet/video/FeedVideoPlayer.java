/*
 * Plays video for feed cards through one surface view and one ExoPlayer-backed presenter that are
 * moved from card to card. Player events pass through a PlayerEventRouter and are sent on to the
 * registered PlaybackListener objects as progress and state codes. attachCard puts the shared
 * surface into a card's container, and replay detaches the card, binds it again and seeks. When
 * the completion state arrives for a FeedWorkInfo card, its progress is reset and the card is
 * replayed. queueUrl supplies media, and releasePlayerInternal tears down the presenter, the
 * surface and the network receiver.
 */
package com.obtara.module.claw.weex.componet.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.android.volley.NetworkUtils;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.player.ExoPlayerImpl;
import com.obtara.common.sdk.player.NamedValue;
import com.obtara.common.sdk.player.PlaybackProgress;
import com.obtara.common.sdk.player.PlayerPresenter;
import com.obtara.common.sdk.player.impl.DefaultPlayerPresenter;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.sdk.utils.player.PlayList;
import com.obtara.common.sdk.utils.player.PlayerEventRouter;
import com.obtara.module.claw.api.WorkApi;
import com.obtara.module.claw.audiofeed.abs.AbsCardBean;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo;
import com.obtara.module.claw.audiofeed.play.FeedVideoSurfaceView;
import com.obtara.module.claw.weex.componet.CardPlayerHost;
import com.obtara.module.core.storage.StorageDirs;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The constructor registers this object as the router's progress listener, so the renderProgress
 * method at the bottom gets progress updates as well as the callback's own method.
 */
public class FeedVideoPlayer implements PlayerEventRouter.ProgressListener {

    private static final String TAG = "d";

    private FeedVideoSurfaceView surfaceView;
    private PlayerPresenter player;
    private PlayList playlist;
    /**
     * Listeners are notified in the order they were added; addListener skips any listener the list
     * already contains.
     */
    private List<PlaybackListener> listeners = new ArrayList<>();

    // video profile infos -----------
    private int duration = 0;
    /**
     * Holds the last reported position, cast to int from PlaybackProgress and clamped so that a
     * positive value never goes past duration.
     */
    private int position = 0;
    private int resumePosition;
    // ---------------------------
    private int repeatMode = 1;
    private int lastIndex;
    /**
     * -1 means no card is bound: detachCard returns early on it and detachView resets it. It is
     * the index sent with most state notifications.
     */
    private int currentIndex = -1;// view position
    /**
     * Indexes recorded by pausePlayback(true) and emptied by detachView.
     */
    private Set<Integer> completedIndexes = new HashSet<>();
    /**
     * Holds every URL passed to queueUrl, and the full list is copied into the playlist on each
     * call.
     */
    private ArrayList<String> playUrls = new ArrayList<>();
    /**
     * Counts completions for the bound card; the completion handler compares it with the card's
     * play state and replay writes it back.
     */
    private int completedCount = 0;
    //绑定标识
    private String boundTag;
    /**
     * set surface callback attached to surfaceview
     */
    VideoSurfaceCallback surfaceCallback;

    private PlayerEventRouter playerListener;
    /**
     * The card set by attachCard and cleared by detachView; completion handling acts only when its
     * bean is a FeedWorkInfo.
     */
    private CardPlayerHost card;

    /**
     * Wiring order matters: the surface callback is given the presenter so that surface lifecycle
     * events reach the player. The network receiver is registered on the ArmsUtils context, which
     * is the same context releasePlayerInternal unregisters from.
     */
    public FeedVideoPlayer(@NonNull final Context context) {
        // init video surface
        surfaceView = new FeedVideoSurfaceView(context);
        surfaceView.setKeepSurface(false);
        surfaceView.setScaleType(1);

        player = new DefaultPlayerPresenter(new ExoPlayerImpl(context), StorageDirs.getPlayerCacheDir());
        playerListener = new PlayerEventRouter(player);
        player.addView(playerListener);

        // init surface callback
        surfaceCallback = new VideoSurfaceCallback();
        surfaceCallback.setSurfaceView(surfaceView);
        // Surface creation, change and destruction then reach VideoSurfaceCallback, which is
        // attached to the presenter on the next step.
        surfaceView.getHolder().addCallback(surfaceCallback);

        // attach to player to control surface status
        surfaceCallback.attachPresenter(player);

        //set progressListener
        playerListener.setProgressListener(this);

        playUrls.clear();
        listeners.clear();
        // listen for event
        playerListener.setListener(new PlayerEventRouter.PlayerCallback() {
            @Override
            public void renderPlayListItem(NamedValue media) {
            }

            @Override
            public void renderProgress(PlaybackProgress progress) {
                // Listeners get the raw values and only the stored field is clamped: with position
                // 5200 and duration 5000, listeners see 5200 but position becomes 5000.
                if (!ValidationUtils.isEmptyCollection(listeners)) {
                    for (PlaybackListener listener : listeners) {
                        listener.onProgress((int) progress.getPosition(), (int) progress.getDuration());
                    }
                }
                position = (int) progress.getPosition();
                duration = (int) progress.getDuration();
                if (position > 0 && position > duration) {
                    position = duration;
                }
                onProgressUpdated();
            }

            @Override
            public void renderPaused(boolean paused) {

            }

            @Override
            public void onStateChanged(boolean playWhenReady, int playbackState) {

                onProgressUpdated();

                // Router state codes are turned into listener state codes for currentIndex; any
                // other code is ignored.
                switch (playbackState) {
                    case 2:
                        for (PlaybackListener listener : listeners) {
                            listener.onStateChanged(currentIndex, 4);
                        }
                        break;
                    case 3:
                        if (playWhenReady) {
                            for (PlaybackListener listener : listeners) {
                                listener.onStateChanged(currentIndex, 6);
                            }

                            // A surface that was hidden with GONE is shown again once the player
                            // is ready and set to play.
                            if (surfaceView.getVisibility() == View.GONE) {
                                surfaceView.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    case 4:
                        // 播放完成
                        if (card != null && card.getAbsCardBean() instanceof FeedWorkInfo) {
                            // Progress is set to 0 here so that the replay below seeks to the
                            // start instead of the saved position.
                            FeedWorkInfo absCardBean = (FeedWorkInfo) card.getAbsCardBean();
                            absCardBean.setProgress(0);
                            if (absCardBean.getWorkInfo() != null && TextUtils.isEmpty(absCardBean.getWorkInfo().getWorkid())) {
                                WorkApi.addWorkPlayNum(absCardBean.getWorkInfo().getWorkid())
                                        .subscribe(new ErrorToastSubscriber<Object>() { });

                            }
                            // Example: if the card's play state is 1, the first completion makes
                            // the count 1, which matches, so it resets to 0 and replay stores 0.
                            // If the play state is 0, the count becomes 1 and replay stores 1.
                            completedCount++;
                            if (completedCount == card.getPlayState()) {
                                resetCompletedCount();
                            }
                            replay(card);

                        }
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onPlayerError(Exception error) {

                // Only ExoPlaybackException stops playback; other errors are ignored here.
                if (error instanceof ExoPlaybackException) {
                    stopPlayback();
                }
            }

        });

        // 注册网络状态回调
        registerNetworkReceiver(ArmsUtils.getContext());
    }

    private void clearCompleted() {
        completedIndexes.clear();
    }

    private void resetCompletedCount() {
        completedCount = 0;
    }


    /**
     * The presenter is stopped only once a playlist exists. Every listener still gets code 3 for
     * lastIndex whenever lastIndex is not negative.
     */
    public void stopPlayback() {
        if (player != null && playlist != null) {
            player.stop();
        }

        if (resumePosition > 0) {
            resumePosition = 0;
        }

        for (PlaybackListener listener : listeners) {
            if (lastIndex > -1) {
                listener.onStateChanged(lastIndex, 3);
            }
        }
    }


    /**
     * Stops the card's own state first and then the shared playback, which also notifies the
     * listeners.
     */
    public void detachCard() {
        if (currentIndex == -1) {
            return;
        }

        if (card != null) {
            if (card instanceof CardPlayerHost) {
                CardPlayerHost playerCardView = this.card;
                playerCardView.stop();
            }

        }

        stopPlayback();
    }

    //关联播放卡片
    public void attachCard(CardPlayerHost card) {
        // If the container already has a width, the surface is attached right away. Otherwise the
        // code waits for the next global layout and removes that one-shot listener before
        // attaching. A null container leaves the card stored but not attached.
        this.card = card;
        if (card.getVideoContainer() != null && card.getVideoContainer().getWidth() > 0) {
            attachToContainer(card);
        } else {
            if (card.getVideoContainer() != null) {
                card.getVideoContainer().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (card.getVideoContainer() != null) {
                            card.getVideoContainer().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        attachToContainer(card);
                    }
                });
            }
        }
    }

    private void attachToContainer(final CardPlayerHost card) {
        // Runs on the main thread after 500 ms. It returns early when the container is gone or its
        // first child is already a FeedVideoSurfaceView.
        CommonUtils.postToMainThreadDelayed(() -> {
            FrameLayout videoContainer = card.getVideoContainer();
            if (videoContainer == null) {
                return;
            }

            if (videoContainer.getChildCount() > 0 && videoContainer.getChildAt(0) instanceof FeedVideoSurfaceView) {
                return;
            }

            // A view can have only one parent, so the shared surface is removed from the previous
            // card's container before it is added here.
            if (surfaceView.getParent() != null) {
                ViewParent parent = surfaceView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(surfaceView);
                }
            }

            // resize surface view
            ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
            // The surface is set to fill the container; when it has no params yet, addView gives
            // it the container's defaults.
            if (layoutParams != null) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                surfaceView.setLayoutParams(layoutParams);
                surfaceView.requestLayout();
            }
            videoContainer.addView(surfaceView);
        }, 500L);

    }


    /**
     * A lost network (type -1) only shows a message, and the replay still goes ahead.
     */
    public void replay(CardPlayerHost card) {
        if (-1 == NetworkUtils.updateNetworkType()) {
            SnackbarUtils.showMessage(ArmsUtils.getContext(), "网络开小差啦");
        }
        if (card == null) {
            return;
        }

        // Detach, store the completion count as the play state, then attach again, so the surface
        // is moved back into this card's container.
        detachCard();

        card.setPlayState(completedCount);
        setRepeatMode(1);
        attachCard(card);

        AbsCardBean absCardBean = card.getAbsCardBean();

        if (absCardBean instanceof FeedWorkInfo && absCardBean != null) {
            FeedWorkInfo workBean = (FeedWorkInfo) absCardBean;
            if (workBean.getWorkInfo() != null && !TextUtils.isEmpty(workBean.getWorkInfo().getWorkid())) {
                WorkApi.addWorkPlayNum(workBean.getWorkInfo().getWorkid())
                        .subscribe(new ErrorToastSubscriber<Object>() { });

            }
        }
        // For example, a saved progress of 12000 seeks to 12000, while 0 or less seeks to 0.
        if (absCardBean != null && absCardBean.getProgress() > 0) {
            seekTo(absCardBean.getProgress());
        } else {
            seekTo(0);
        }
        CLog.d(TAG, "开始重新播放");
    }


    // *** public controls **********************************************************************************

    public boolean isPlaying() {
        // Returns false once the presenter has been released.
        if (player != null) {
            return player.getPlaybackInfo().isPlaying();
        }
        return false;
    }

    /**
     * Releases the player, the surface and the receiver before dropping the listeners.
     */
    public void releasePlayer() {
        releasePlayerInternal();

        // clear listeners
        clearListeners();
    }

    public void pause() {
        pausePlayback(false);
    }

    /**
     * When nothing is playing this calls stopPlayback, which reports code 3 to the listeners.
     */
    public void togglePause() {
        if (isPlaying()) {
            pause();
        } else {
            stopPlayback();
        }
    }

    public void resume() {
        // Ignored until queueUrl has created a playlist, and ignored after release.
        if (player != null && playlist != null) {
            player.resume();
        }
    }


    public void clearListeners() {
        listeners.clear();
    }

    public void unregisterNetworkReceiver(Context context) {
        // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; releasePlayerInternal catches it.
        if (networkReceiver != null) {
            context.unregisterReceiver(networkReceiver);
        }
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public void registerNetworkReceiver(Context context) {
        networkReceiver = new NetworkReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Listens for the connectivity-change broadcast action.
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(networkReceiver, intentFilter);
    }

    private NetworkReceiver networkReceiver;  //网络

    class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 监听网络的变化
            if (-1 == NetworkUtils.updateNetworkType()) {
                // The message appears only when the network type is -1 while a video is playing.
                if (isPlaying()) {
                    SnackbarUtils.showMessage(ArmsUtils.getContext(), "网络开小差啦");
                }
            }
        }
    }

    /**
     * Seek to the requested media position.
     */
    public void seekTo(int position) {
        // Does nothing after releasePlayerInternal has set the presenter to null.
        if (player != null) {
            player.seekTo(position);
        }
    }

    /**
     * Release the player, the surface and the network receiver.
     */
    public void releasePlayerInternal() {
        // The router is removed before stop and destroy, and the presenter is set to null, so
        // later calls that check it skip the player.
        if (player != null) {
            player.removeView(playerListener);
            player.stop();
            player.destroy();
            player = null;
        }

        // The surface release and the unregister are each wrapped on their own, so a failure in
        // one does not skip the other.
        try {
            if (surfaceView != null) {
                surfaceView.getHolder().getSurface().release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            unregisterNetworkReceiver(ArmsUtils.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }


    public void queueUrl(String url) {

        // Blank URLs and calls made after release are ignored. The playlist is cleared, refilled
        // with every URL queued so far and attached again, so after queueing a and then b it holds
        // a, b.
        if (player != null && !StringUtils.isBlank(url)) {
            if (playlist == null) {
                playlist = new PlayList();
            }
            playlist.clearItems();

            playUrls.add(url);
            playlist.addItems(playUrls);
            player.attachPlayList(playlist, true);
        }
    }

    /**
     * 回收资源
     *
     * @param tag 绑定标识
     */

    public void detachView(String tag) {
        // Unbinds the card, resets the index and removes the surface only when boundTag is empty
        // or equals tag. Completed indexes are cleared in either case.
        if (TextUtils.isEmpty(boundTag) || boundTag.equals(tag)) {
            card = null;
            currentIndex = -1;
            if (surfaceView != null) {
                if (surfaceView.getParent() != null) {
                    ViewParent parent = surfaceView.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(surfaceView);
                    }
                }
            }
        }
        clearCompleted();
        CLog.i(TAG, "detachView" + boundTag);
    }

    public int getCompletedCount() {
        return completedCount;
    }

    public void addListener(PlaybackListener listener) {
        // Duplicates are found with contains, which uses equals.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * With completed true the current index is recorded. The presenter pauses only once a playlist
     * exists, but listeners get code 2 for currentIndex either way.
     */
    public void pausePlayback(boolean completed) {

        if (completed) {
            completedIndexes.add(getCurrentIndex());
        }

        if (player != null && playlist != null) {
            player.pause();
        }

        // notify audio paused event
        for (PlaybackListener listener : listeners) {
            listener.onStateChanged(currentIndex, 2);
        }
    }


    private void onProgressUpdated() {
    }

    /**
     * Called by the router as its ProgressListener; it applies the same forwarding and clamping as
     * the callback's renderProgress in the constructor.
     */
    @Override
    public void renderProgress(PlaybackProgress progress) {
        for (PlaybackListener listener : listeners) {
            listener.onProgress((int) progress.getPosition(), (int) progress.getDuration());
        }

        position = (int) progress.getPosition();
        duration = (int) progress.getDuration();
        if (position > 0 && position > duration) {
            position = duration;
        }
        onProgressUpdated();
    }
}
