/*
 * Drives one shared video player for cards shown in a Weex page: one FeedVideoSurfaceView and one
 * player are created in the constructor, and attachCard moves that view into the current card's
 * video container. The player reports through a PlayerEventForwarder; its delegate and this
 * class's renderProgress turn player events into PlaybackListener calls with integer states and
 * int progress. Media enters through addToPlaylist, and pause, resume and the player stop in
 * stopPlayback do nothing to the player until a playlist exists. When a card's media finishes, the
 * delegate replays the same card. destroy releases the player, the surface and the network
 * receiver, after which methods that touch the player skip it.
 */
package com.obtara.module.claw.weex.componet.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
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
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.obtara.common.res.toast.ToastUtils;
import com.obtara.common.sdk.player.ExoPlayerImpl;
import com.obtara.common.sdk.player.PlayListItem;
import com.obtara.common.sdk.player.PlayerController;
import com.obtara.common.sdk.player.Progress;
import com.obtara.common.sdk.player.listener.PlayerWrapper;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.StringUtils2;
import com.obtara.common.sdk.utils.ThreadUtils;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.common.sdk.utils.playlist.PlayerEventForwarder;
import com.obtara.common.sdk.utils.playlist.PlaylistManager;
import com.obtara.module.claw.api.ClawApi;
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
 * Implementing ProgressListener lets the forwarder push progress straight to renderProgress below,
 * separately from the delegate set in the constructor.
 */
public class WeexPlayerHelper implements PlayerEventForwarder.ProgressListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "WeexPlayerHelper";
    /**
     * Built on the same PlayerWrapper as player and attached to it as its view, so player events
     * arrive here.
     */
    private PlayerEventForwarder playerEventHandler;
    private PlayerController player;
    private FeedVideoSurfaceView videoView;
    private VideoSurfaceCallback surfaceCallback;
    private int playIndex;
    private int seekPosition;
    private CardPlayerHost currentCard;
    private PlaylistManager playlist;
    /**
     * Last progress values, cast to int; the position is clamped so it never exceeds the duration
     * when positive.
     */
    private int videoDuration = 0;
    private int videoPosition = 0;
    /**
     * -1 means no current item; detachView resets it to -1, and resetPlayback does nothing while
     * it is -1.
     */
    private int playingIndex = -1;
    /**
     * Indexes paused by the user; as a set, pausing the same index twice stores it once. Cleared
     * on every detachView.
     */
    private Set<Integer> pausedIndexes = new HashSet<>();
    /**
     * Every URL passed to addToPlaylist, in order; the playlist is rebuilt from this whole list on
     * each call.
     */
    private ArrayList<String> playlistUrls = new ArrayList<>();
    /**
     * Completions counted by the delegate; replay copies the value into the host's play state.
     */
    private int completedCount = 0;
    private NetWorkStateReceiver networkReceiver;
    private String currentTag;
    private int playMode = 1;

    /**
     * Notified in insertion order; addListener keeps a listener from being added twice.
     */
    private List<PlaybackListener> listeners = new ArrayList<>();

    public WeexPlayerHelper(@NonNull Context context) {
        videoView = new FeedVideoSurfaceView(context);
        videoView.setKeepSurface(false);
        videoView.setScaleType(1);

        // The wrapper takes the ExoPlayer-backed player and the storage cache directory; the
        // forwarder below casts player back to PlayerWrapper, so the two must stay the same
        // object.
        player = new PlayerWrapper(new ExoPlayerImpl(context), StorageDirs.getPlayerCacheDir());
        playerEventHandler = new PlayerEventForwarder((PlayerWrapper) player);
        player.attachView(playerEventHandler);

        surfaceCallback = new VideoSurfaceCallback();
        surfaceCallback.setVideoView(videoView);
        // The callback is both registered for videoView's surface events and handed the player
        // through attach, so the surface and the player are linked from the start.
        videoView.getHolder().addCallback(surfaceCallback);
        this.surfaceCallback.attach(player);

        playerEventHandler.setProgressListener(this);

        playlistUrls.clear();
        listeners.clear();
        // Delegate that maps forwarded player states to listener states for playingIndex and
        // handles the finishing state.
        playerEventHandler.setDelegate(new PlayerEventForwarder.PlaybackCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onStateChanged(boolean playWhenReady, int playbackState) {

                if (PatchProxy.proxy(new Object[]{new Byte(playWhenReady ? (byte) 1 : (byte) 0), new Integer(playbackState)}, this, changeQuickRedirect, false, 15022, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                onProgressUpdate();
                switch (playbackState) {
                    // Player state 2 is reported to listeners as state 4.
                    case 2:
                        for (PlaybackListener listener : listeners) {
                            listener.onStateChanged(playingIndex, 4);
                        }
                        break;

                    case 3:
                        // State 3 counts only while playWhenReady is true: listeners get 6, and a
                        // GONE video view is made visible again.
                        if (playWhenReady) {
                            for (PlaybackListener listener : listeners) {
                                listener.onStateChanged(playingIndex, 6);
                            }

                            if (videoView.getVisibility() == View.GONE) {
                                videoView.setVisibility(View.VISIBLE);
                            }
                        }
                        break;

                    // State 4 is handled only when the current card holds a FeedWorkInfo. Zeroing
                    // the saved progress means the replay below reaches seekTo(0), since replay
                    // seeks to a positive saved progress and otherwise to 0.
                    case 4:
                        if (currentCard != null) {
                            if (currentCard != null && currentCard.getAbsCardBean() instanceof FeedWorkInfo) {

                                FeedWorkInfo feed = (FeedWorkInfo) currentCard.getAbsCardBean();
                                //播放完毕，进度归零
                                feed.setProgress(0);
                                if (feed != null && feed.getWorkInfo() != null && TextUtils.isEmpty(feed.getWorkInfo().getWorkid())) {
                                    ClawApi.addWorkPlayNum(feed.getWorkInfo().getWorkid()).subscribe(new ToastingSubscriber<Object>() {
                                    });
                                }

                                // The counter resets when it equals the value the card returns
                                // from getPlayState, which replay fills from completedCount; the
                                // same card is then replayed.
                                completedCount++;
                                if (completedCount == currentCard.getPlayState()) {   //所有歌曲播完一遍
                                    resetCompletedCount();
                                }
                                replay(currentCard);
                            }
                        }
                        break;
                }
            }

            @Override
            public void renderPlayListItem(PlayListItem item) {
            }

            @Override
            public void renderPaused(boolean isUserIntent) {

            }

            @Override
            public void onError(Exception error) {

                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 15023, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only an ExoPlaybackException stops playback; any other exception is ignored
                // here.
                if (error instanceof ExoPlaybackException) {
                    stopPlayback();
                }
            }

            @Override
            public void renderProgress(Progress progress) {
                // Same fan-out and clamp as the class's own renderProgress, except the listener
                // loop is skipped when the list is empty.
                if (PatchProxy.proxy(new Object[]{progress}, this, changeQuickRedirect, false, 15021, new Class[]{Progress.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (!CommonUtils.isEmptyCollection(listeners)) {
                    for (PlaybackListener playbackListener : listeners) {
                        playbackListener.onProgressChanged((int) progress.getPosition(), (int) progress.getDuration());
                    }
                }
                videoPosition = (int) progress.getPosition();
                videoDuration = (int) progress.getDuration();
                // Example: position 61000 with duration 60000 is stored as 60000; a position of 0
                // or below is kept as is.
                if (videoPosition > 0 && videoPosition > videoDuration) {
                    videoPosition = videoDuration;
                }
                onProgressUpdate();
            }

        });
        // Registered on the ArmsUtils context; destroy unregisters with the same context.
        registerNetworkReceiver(ArmsUtils.getContext());
    }

    private void onProgressUpdate() {

    }

    private void clearPausedIndexes() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15014, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        pausedIndexes.clear();
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    private void resetCompletedCount() {
        completedCount = 0;
    }


    /**
     * Stops the player only once a playlist exists and zeroes seekPosition. Listeners then get
     * state 3 for playIndex whenever it is not negative, even if there was no player to stop.
     */
    public void stopPlayback() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14995, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (player != null && playlist != null) {
            player.stop();
        }
        if (seekPosition > 0) {
            seekPosition = 0;
        }
        for (PlaybackListener listener : listeners) {
            if (playIndex > -1) {
                listener.onStateChanged(playIndex, 3);
            }
        }
    }

    /**
     * Does nothing while playingIndex is -1; otherwise lets the current card stop its own playback
     * through its stop method, then stops the shared player.
     */
    public void resetPlayback() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15003, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (playingIndex == -1) {
            return;
        }
        if (currentCard != null) {
            if (currentCard instanceof CardPlayerHost) {
                currentCard.stop();
            }
        }
        stopPlayback();
    }

    /**
     * Reads the container when the posted task runs, 500 after the call, not when the call is
     * made, so a container replaced in between is the one used.
     */
    private void attachVideoView(final CardPlayerHost playerHost) {

        if (PatchProxy.proxy(new Object[]{playerHost}, this, changeQuickRedirect, false, 15005, new Class[]{CardPlayerHost.class}, Void.TYPE).isSupported) {
            return;
        }
        ThreadUtils.postDelayed(() -> {
            if (PatchProxy.proxy(new Object[]{playerHost}, this, changeQuickRedirect, false, 15017, new Class[]{CardPlayerHost.class}, Void.TYPE).isSupported) {
                return;
            }
            final FrameLayout videoContainer = playerHost.getVideoContainer();
            if (videoContainer == null) {
                return;
            }
            // A container whose first child is already a FeedVideoSurfaceView is left alone, so
            // attaching the same card again does not add a second view.
            if (videoContainer.getChildCount() > 0 && videoContainer.getChildAt(0) instanceof FeedVideoSurfaceView) {
                return;
            }
            // A View can have only one parent, so it must leave the previous card's container
            // before addView below, which would throw otherwise.
            if (videoView.getParent() != null) {
                ViewParent container = videoView.getParent();
                if (container instanceof ViewGroup) {
                    ((ViewGroup) container).removeView(videoView);
                }
            }
            // Params left over from an earlier parent may hold the surface size set by
            // VideoSurfaceCallback; they are reset to fill the new container.
            ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                videoView.setLayoutParams(layoutParams);
                videoView.requestLayout();
            }
            videoContainer.addView(videoView);
        }, 500);
    }

    /**
     * Uses contains, so a listener equal to one already in the list is ignored and each is
     * notified once per event.
     */
    public void addListener(PlaybackListener listener) {

        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 15010, new Class[]{PlaybackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Restarts a card from its saved progress. A missing network type only shows a toast and does
     * not stop the replay. Nothing here calls start on the player: it resets, moves the view,
     * reports a play and seeks.
     */
    public void replay(CardPlayerHost playerHost) {

        if (PatchProxy.proxy(new Object[]{playerHost}, this, changeQuickRedirect, false, 14999, new Class[]{CardPlayerHost.class}, Void.TYPE).isSupported) {
            return;
        }
        if (NetworkUtils.updateNetworkType() == -1) {
            ToastUtils.showToast(ArmsUtils.getContext(), "网络开小差啦");
        }
        if (playerHost == null) {
            return;
        }
        // resetPlayback runs before attachCard while currentCard still points at the previous
        // card, so that card is the one told to stop.
        resetPlayback();
        // The host keeps completedCount, which the completion handler later compares with the
        // counter.
        playerHost.setPlayState(completedCount);
        setPlayMode(1);
        attachCard(playerHost);
        AbsCardBean playItem = playerHost.getAbsCardBean();
        FeedWorkInfo feedWorkInfo;
        if (playItem instanceof FeedWorkInfo) {
            feedWorkInfo = (FeedWorkInfo) playItem;
            // A play is reported only for a FeedWorkInfo with a non-empty work id.
            if (feedWorkInfo != null && feedWorkInfo.getWorkInfo() != null && !TextUtils.isEmpty(feedWorkInfo.getWorkInfo().getWorkid())) {
                ClawApi.addWorkPlayNum(feedWorkInfo.getWorkInfo().getWorkid()).subscribe(new ToastingSubscriber<Object>() {
                });
            }
        }

        // Example: a saved progress of 30000 seeks to 30000; 0 or a negative value seeks to 0.
        if (playItem != null && playItem.getProgress() > 0) {
            seekTo(playItem.getProgress());
        } else {
            seekTo(0);
        }
        CLog.d(TAG, "开始重新播放");
    }

    public boolean isPlaying() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15006, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Returns false once destroy has set the player to null.
        return player != null ? player.getPlayerState().isPlaying() : false;
    }

    /**
     * Full teardown: destroy releases the player and receiver, then the listeners are dropped so
     * no later callback reaches them.
     */
    public void release3() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15016, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        destroy();
        clearListeners();
    }

    /**
     * A pause not marked as user-initiated, so pausedIndexes stays unchanged.
     */
    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15009, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        pausePlayback(false);
    }

    public void togglePlayPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15015, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // When nothing is playing, this stops rather than starts, so listeners receive state 3.
        if (isPlaying()) {
            pause();
        } else {
            stopPlayback();
        }
    }

    public void resume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15008, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Starts the player only after addToPlaylist has created a playlist. Listeners are not
        // notified here; state 6 comes later through the delegate.
        if (player != null && playlist != null) {
            player.start();
        }
    }

    public void clearListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15012, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        listeners.clear();
    }

    /**
     * Each call creates a new receiver and overwrites networkReceiver, so
     * unregisterNetworkReceiver can remove only the latest one.
     */
    public void registerNetworkReceiver(Context mContext) {

        if (PatchProxy.proxy(new Object[]{mContext}, this, changeQuickRedirect, false, 14996, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        networkReceiver = new NetWorkStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(networkReceiver, filter);
    }

    /**
     * Must get the context used to register. Android throws IllegalArgumentException for a
     * receiver that is not registered, which destroy catches.
     */
    public void unregisterNetworkReceiver(Context mContext) {

        if (PatchProxy.proxy(new Object[]{mContext}, this, changeQuickRedirect, false, 14997, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        if (networkReceiver != null) {
            mContext.unregisterReceiver(networkReceiver);
        }
    }

    public void seekTo(int time) {

        if (PatchProxy.proxy(new Object[]{new Integer(time)}, this, changeQuickRedirect, false, 15000, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Skipped after destroy; replay passes the card's saved progress straight through.
        if (player != null) {
            player.seekTo(time);
        }
    }

    /**
     * Detaches the forwarder first so no more events arrive, then stops and destroys the player
     * and nulls it. The surface release and the receiver removal each run in their own try, so a
     * failure in one does not skip the other.
     */
    public void destroy() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15001, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (player != null) {
            player.detachView(playerEventHandler);
            player.stop();
            player.destroy();
            player = null;
        }
        try {
            if (videoView != null) {
                videoView.getHolder().getSurface().release();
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

    public int getPlayingIndex() {
        return playingIndex;
    }

    public int getPlayMode() {
        return playMode;
    }

    /**
     * Appends the url and reloads the whole accumulated list: after calls with "a" then "b" the
     * player gets [a, b], and a repeated url is added again. Empty urls and calls after destroy
     * are ignored. The playlist is created here on first use.
     */
    public void addToPlaylist(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 15007, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (player == null || android.text.TextUtils.isEmpty(url)) {
            return;
        }
        if (playlist == null) {
            playlist = new PlaylistManager();
        }
        playlist.clearPlaylist();
        playlistUrls.add(url);
        playlist.addItems(playlistUrls);
        player.loadPlayList(playlist, true);
    }

    /**
     * Detaches when no tag is recorded or the tag matches: the current card is dropped,
     * playingIndex goes back to -1 and the view leaves its container. Paused indexes are cleared
     * whether or not the tag matched.
     */
    public void detachView(String tag) {

        if (PatchProxy.proxy(new Object[]{tag}, this, changeQuickRedirect, false, 15002, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(currentTag) || currentTag.equals(tag)) {
            currentCard = null;
            playingIndex = -1;
            if (videoView != null && videoView.getParent() != null) {
                ViewParent container = videoView.getParent();
                if (container instanceof ViewGroup) {
                    ((ViewGroup) container).removeView(videoView);
                }
            }
        }
        clearPausedIndexes();
        CLog.i(TAG, "detachView" + currentTag);
    }

    public int getCompletedCount() {
        return completedCount;
    }

    /**
     * Records the host as current even when it has no container. A container wider than 0 has been
     * laid out and gets the view now; a container not yet measured waits for its next global
     * layout.
     */
    public void attachCard(final CardPlayerHost playerHost) {
        if (PatchProxy.proxy(new Object[]{playerHost}, this, changeQuickRedirect, false, 15004, new Class[]{CardPlayerHost.class}, Void.TYPE).isSupported) {
            return;
        }
        currentCard = playerHost;
        if (playerHost.getVideoContainer() != null && playerHost.getVideoContainer().getWidth() > 0) {
            attachVideoView(playerHost);
        } else if (playerHost.getVideoContainer() != null) {

            playerHost.getVideoContainer().getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onGlobalLayout() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15024, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            if (playerHost.getVideoContainer() != null) {
                                // The listener removes itself before attaching, so it runs once
                                // instead of on every later layout pass.
                                playerHost.getVideoContainer().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                            attachVideoView(playerHost);
                        }
                    });
        }
    }


    /**
     * With isUserIntent, the current playingIndex is recorded, including -1 when nothing is
     * current. Listeners get state 2 even when no playlist exists to pause.
     */
    public void pausePlayback(boolean isUserIntent) {

        if (PatchProxy.proxy(new Object[]{new Byte(isUserIntent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15013, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (isUserIntent) {
            pausedIndexes.add(getPlayingIndex());
        }
        if (player != null && playlist != null) {
            player.pause();
        }
        for (PlaybackListener listener : listeners) {
            listener.onStateChanged(playingIndex, 2);
        }
    }

    /**
     * Called by the forwarder as the progress listener. Position and duration are cast to int
     * before listeners see them; the stored position is then clamped to the duration as in the
     * delegate.
     */
    @Override
    public void renderProgress(Progress progress) {
        if (PatchProxy.proxy(new Object[]{progress}, this, changeQuickRedirect, false, 14998, new Class[]{Progress.class}, Void.TYPE).isSupported) {
            return;
        }
        for (PlaybackListener listener : listeners) {
            listener.onProgressChanged((int) progress.getPosition(), (int) progress.getDuration());
        }
        videoPosition = (int) progress.getPosition();
        videoDuration = (int) progress.getDuration();
        if (videoPosition > 0 && videoPosition > videoDuration) {
            videoPosition = videoDuration;
        }
        onProgressUpdate();
    }

    /**
     * Inner receiver for connectivity broadcasts; it calls the enclosing helper's isPlaying, so it
     * reports on that helper's player only.
     */
    public class NetWorkStateReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        NetWorkStateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 15025, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                return;
            }
            // The toast shows only when NetworkUtils.updateNetworkType() returns -1 while something is playing.
            if (NetworkUtils.updateNetworkType() == -1) {
                if (isPlaying()) {
                    ToastUtils.showToast(ArmsUtils.getContext(), "网络开小差啦");
                }
            }
        }
    }


}
