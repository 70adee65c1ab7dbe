/*
 * Keeps one shared video player and surface view for inline feed videos, and moves them into
 * whichever card of a RecyclerView is most visible. autoPlayByPosition picks the card. playHolder
 * stops the previous one, records the new holder and position, starts the card and attaches the
 * view. onRecyclerScrolled stops playback once the card leaves the list. Player callbacks pass
 * progress and numeric state codes to the PlayStateListener, and rerun auto play when the current
 * holder loses its layout position. A one-second Handler chain counts played seconds, which
 * stopPlayback and detachView report and reset.
 */
package com.obtara.module.claw.audiofeed.play;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.google.android.exoplayer2.Player;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.jess.arms.utils.MapUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.stats.DataStats;
import com.obtara.common.res.room.RoomState;
import com.obtara.common.res.toast.ToastUtils;
import com.obtara.common.sdk.prefs.PrefsHelper;
import com.obtara.common.sdk.player.ExoPlayerImpl;
import com.obtara.common.sdk.player.NamedValue;
import com.obtara.common.sdk.player.PlayerPresenter;
import com.obtara.common.sdk.player.PlaybackProgress;
import com.obtara.common.sdk.player.impl.PlayerSurfaceHolder;
import com.obtara.common.sdk.player.impl.DefaultPlayerPresenter;
import com.obtara.common.sdk.utils.StringUtils2;
import com.obtara.common.sdk.utils.ThreadUtils;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.common.sdk.utils.player.PlayerEventRouter;
import com.obtara.common.sdk.utils.player.PlayList;
import com.obtara.module.claw.api.ClawApi;
import com.obtara.module.core.storage.StorageDirs;
import com.obtara.module.claw.audiofeed.abs.AbsCardBean;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo;
import com.obtara.module.claw.audiofeed.utils.AudioFeedUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The class is a lazily built singleton. It implements the router's ProgressListener only to
 * register itself, with an empty renderProgress; real progress handling goes through the
 * PlayerCallback set in the constructor.
 */
public class PostVideoHelper implements PlayerEventRouter.ProgressListener {

    /**
     * Static hook passed to every PatchProxy.proxy call. Each guarded method returns early, or
     * returns the proxied result, whenever that call reports isSupported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives the connectivity broadcasts registered in registerNetReceiver. It only shows a
     * toast, when the network check returns -1 while the shared player is playing; it does not
     * stop or pause playback.
     */
    public class NetWorkStateReceiver extends BroadcastReceiver {

        NetWorkStateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The tracking hook is called before the PatchProxy guard, so it runs even when the
            // rest of onReceive is skipped.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 11937, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                return;
            }
            // The network type is read again on every broadcast; any result other than -1 leaves
            // the receiver silent.
            if (NetworkUtils.updateNetworkType() == -1) {//无网络
                if(isPlaying()){
                    ToastUtils.show(ArmsUtils.getContext(), "网络开小差啦");
                }
            }
        }
    }

    private static final String TAG = "PostVideoHelper";

    /**
     * The single instance handed out by getInstance; release sets it back to null.
     */
    private static PostVideoHelper instance;


    /**
     * One surface view shared by all cards; attachVideoView moves it between card containers
     * instead of creating a view per card.
     */
    private FeedVideoSurfaceView videoView;
    private PlayerPresenter player;
    private PlayList playList;
    private PlayerSurfaceHolder surfaceCallback;
    private PlayerEventRouter playerListener;

    private PlayStateListener stateListener;
    /**
     * Adapter position of the current holder, or -1 when nothing is current. stopCurrentHolder and
     * onRecyclerScrolled return early on -1, and stopPlayback then skips its state callback.
     */
    private int playPosition = -1;
    private RecyclerView recyclerView;
    /**
     * When true, the next progressHandler message does not reschedule itself, which ends the
     * one-second chain. pause and stopPlayback set it; resume and playUrl clear it.
     */
    private boolean paused = false;
    private FeedVideoPlayable currentCard;
    private RecyclerView.ViewHolder currentHolder;
    /**
     * Starts true and is cleared the first time autoPlayByPosition shows the mobile network toast,
     * so that toast appears once per instance.
     */
    private boolean netTipShown = true;
    private NetWorkStateReceiver netReceiver;

    /**
     * Positions paused with pause(true). autoPlayByPosition will not auto play them,
     * onRecyclerScrolled drops a position once its card is fully out of view, and detachView
     * empties the set.
     */
    private Set<Integer> pausedPositions = new HashSet<>();
    /**
     * Counts delayed retries in autoPlayByPosition when a visible position has no laid-out holder.
     * At 2 the scan stops retrying, and the count resets to 0 when a holder is found.
     */
    private int retryCount = 0;
    /**
     * Tag of the list that last called autoPlayByPosition. detachView only tears down state when
     * its argument matches this tag or the tag is empty.
     */
    private String listTag;
    /**
     * Last duration and position seen in renderProgress; the stored position is clamped so it
     * never exceeds a smaller duration.
     */
    private int duration = 0;
    private int progress = 0;

    /**
     * Seconds counted by progressHandler since the last report. stopPlayback and detachView send
     * it as listenedtime when it is positive, then reset it to 0.
     */
    public int playedSeconds;
    private String clickSource;
    /**
     * Sent in play reports and the playcard_play event. playAtPosition sets it to 1; otherwise the
     * value from setPlayType is used.
     */
    private int playType;

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the helper. Each message adds one to playedSeconds and posts the next one a second
     * later. Example: a chain started at time 0 and paused at 3.5 seconds counts ticks at 1, 2 and
     * 3; the tick at 4 sees paused and stops, leaving playedSeconds at 3.
     */
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 11936, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            super.handleMessage(msg);
            if (paused) {
                return;
            }
            // Rescheduling happens only while not paused. Callers clear pending messages before
            // starting a chain, so that a second chain does not double the count.
            progressHandler.sendEmptyMessageDelayed(0, 1000);
            playedSeconds++;
        }
    };

    public static PostVideoHelper getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11900, new Class[0], PostVideoHelper.class);
        if (result.isSupported) {
            return (PostVideoHelper) result.result;
        }
        // Built lazily on first use with the context from ArmsUtils. release clears instance, so
        // the next call builds a new player and view.
        if (instance == null) {
            instance = new PostVideoHelper(ArmsUtils.getContext());
        }
        return instance;
    }

    /**
     * Builds the view, then the presenter over an ExoPlayer-backed implementation with the player
     * cache directory, then the router. The surface holder is then linked both to the view's
     * SurfaceHolder and to the presenter, so surface events reach the player.
     */
    private PostVideoHelper(Context context) {
        videoView = new FeedVideoSurfaceView(context);
        videoView.setKeepSurface(true);
        videoView.setScaleType(1);
        player = new DefaultPlayerPresenter(new ExoPlayerImpl(context), StorageDirs.getPlayerCacheDir());
        playerListener = new PlayerEventRouter((DefaultPlayerPresenter) player);
        // The router is added to the presenter as a view, so player events flow from the presenter
        // through the router to the listeners set below.
        player.addView(playerListener);
        surfaceCallback = new PlayerSurfaceHolder();
        videoView.getHolder().addCallback(surfaceCallback);
        surfaceCallback.attachPresenter(player);

        playerListener.setProgressListener(this);
        // These callbacks read and write the helper's own fields, so they act on whatever card is
        // current when the event arrives.
        playerListener.setListener(new PlayerEventRouter.PlayerCallback() {

            @Override
            public void renderPlayListItem(NamedValue currentItem) {

            }

            @Override
            public void renderPaused(boolean buffering) {

            }

            @Override
            public void renderProgress(PlaybackProgress progress) {
                if (PatchProxy.proxy(new Object[]{progress}, this, changeQuickRedirect, false, 11930, new Class[]{PlaybackProgress.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The listener receives the raw values before clamping; only the stored progress
                // is clamped. Example: a position of 5200 with a duration of 5000 is passed on as
                // 5200 but stored as 5000.
                if (stateListener != null) {
                    stateListener.onProgressChanged((int) progress.getPosition(), (int) progress.getDuration());
                }
                PostVideoHelper.this.progress = (int) progress.getPosition();
                PostVideoHelper.this.duration = (int) progress.getDuration();
                if(PostVideoHelper.this.progress > 0 &&  PostVideoHelper.this.progress > PostVideoHelper.this.duration){
                    PostVideoHelper.this.progress = PostVideoHelper.this.duration;
                }
                // Each progress tick also checks whether the current holder has lost its layout
                // position.
                recoverIfDetached();
            }

            @Override
            public void onStateChanged(boolean playWhenReady, int playState) {
                if (PatchProxy.proxy(new Object[]{(byte) (playWhenReady ? 1 : 0), playState}, this, changeQuickRedirect, false, 11931, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Buffering reports state 4, and ready with playWhenReady reports state 6. Other
                // combinations of state and flag send nothing to the listener.
                if (playState == Player.STATE_BUFFERING) {
                    if (stateListener != null) {
                        stateListener.onPlayStateChanged(playPosition, 4);
                    }
                    recoverIfDetached();
                } else if (playState == Player.STATE_READY && playWhenReady) {
                    if (stateListener != null) {
                        stateListener.onPlayStateChanged(playPosition, 6);
                    }
                    // attachVideoView hides the view when it moves it into a card, so the view is
                    // shown here only once playback is ready and a card is current.
                    if (videoView.getVisibility() == View.GONE) {
                        if (currentCard != null) {
                            videoView.setVisibility(View.VISIBLE);
                        }
                    }
                    recoverIfDetached();
                }
                // Play counts are sent here at the end and also in playHolder at the start, so a
                // video played through triggers both calls. The subscriber has an empty body.
                if (playState == Player.STATE_ENDED && currentCard != null && currentCard.getAbsCardBean() instanceof FeedWorkInfo) {//播放结束并且当前有播放卡片，发送播放统计
                    ClawApi.addWorkPlayNum(((FeedWorkInfo) currentCard.getAbsCardBean()).getWorkInfo().getWorkid()).subscribe(new ToastingSubscriber<Object>() {
                    });
                }
            }

            @Override
            public void onPlayerError(Exception ex) {
                if (PatchProxy.proxy(new Object[]{ex}, this, changeQuickRedirect, false, 11932, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only an ExoPlaybackException stops playback; other exceptions are ignored.
                if (ex instanceof ExoPlaybackException) {
                    stopPlayback();
                }
            }
        });

        registerNetReceiver(ArmsUtils.getContext());
    }

    /**
     * Required by PlayerEventRouter.ProgressListener; progress is handled in the PlayerCallback's
     * renderProgress instead.
     */
    @Override
    public void renderProgress(PlaybackProgress progress) {

    }

    /**
     * 当前holder已不在列表中时重新计算自动播放
     */
    private void recoverIfDetached() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11901, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A layout position of -1 (RecyclerView.NO_POSITION) means the current holder is no longer
        // laid out, so auto play is recalculated for the stored list.
        if (currentHolder != null && currentHolder.getLayoutPosition() == -1 && recyclerView != null) {
            CLog.i(TAG, "-1了重新来");
            // The recalculation is posted rather than run inline, so it runs after the player
            // callback returns. recyclerView is checked again inside run because detachView may
            // have cleared it in the meantime.
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11933, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    if (recyclerView == null) {
                        return;
                    }
                    autoPlayByPosition(recyclerView, listTag);
                }
            });
        }
    }

    private String getCurrentWorkId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11924, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returns an empty string when no card is current or its bean is not a FeedWorkInfo;
        // reportPlay puts this value straight into the workid field.
        if (currentCard != null && currentCard.getAbsCardBean() instanceof FeedWorkInfo) {
            return ((FeedWorkInfo) currentCard.getAbsCardBean()).getWorkInfo().getWorkid();
        }
        return "";
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public boolean isPlaying() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11907, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Returns false after release, when player is null.
        return player != null && player.getPlaybackInfo().isPlaying();
    }

    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11910, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A plain pause does not record the position, so auto play may restart this card later.
        pause(false);
    }

    public void resume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11908, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The one-second timer is restarted even when no playlist exists, but player.resume only
        // runs once playUrl has built one.
        paused = false;
        if (player != null && playList != null) {
            player.resume();
        }
        reportEvent("恢复播放");
        // Clearing first keeps a single one-second chain running.
        progressHandler.removeCallbacksAndMessages(null);
        progressHandler.sendEmptyMessageDelayed(0, 1000);
    }

    public void clearPausedPositions() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11927, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        pausedPositions.clear();
    }

    /**
     * Stops the player but keeps the playlist, card and holder, so a later resume or playHolder
     * can start again.
     */
    public void stopPlayback() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11912, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Setting paused ends the seconds chain at its next tick; the pending message stays queued
        // but returns without rescheduling.
        paused = true;
        if (player != null && playList != null) {
            player.stop();
        }
        // Example: after 12 ticks this reports listenedtime "12" and zeroes the counter, so an
        // immediate second stop reports nothing.
        if (playedSeconds > 0) {
            reportPlay("播放结束", "" + playedSeconds);
            playedSeconds = 0;
        }
        if (stateListener != null && playPosition > -1) {
            stateListener.onPlayStateChanged(playPosition, 3);
        }
    }

    public void stopCurrentHolder() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11903, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (playPosition == -1) {
            return;
        }
        // The holder's own stop runs before stopPlayback, which then sends state 3 for the old
        // position.
        if (currentHolder != null && currentHolder instanceof FeedVideoPlayable) {
            ((FeedVideoPlayable) currentHolder).stop();
        }
        stopPlayback();
    }

    public void playUrl(String videoUrl) {
        if (PatchProxy.proxy(new Object[]{videoUrl}, this, changeQuickRedirect, false, 11902, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // paused is cleared even when the URL is empty and nothing gets loaded.
        paused = false;
        if (player != null && !android.text.TextUtils.isEmpty(videoUrl)) {
            // The PlayList is built once and reused; clearing it before adding leaves exactly one
            // URL in it, the newest.
            if (playList == null) {
                playList = new PlayList();
            }
            playList.clearItems();
            ArrayList<String> list = new ArrayList<>();
            list.add(videoUrl);
            playList.addItems(list);
            player.attachPlayList(playList, true);
        }
    }

    /**
     * Sends a play report with no listened time, so reportPlay leaves out the listenedtime field.
     */
    public void reportEvent(String type) {
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 11925, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        reportPlay(type, "");
    }

    /**
     * 当前holder
     * <p>
     * holder可能是一个即将移除的holder
     */
    public void setCurrentHolder(RecyclerView.ViewHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 11904, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        // getAdapterPosition can be -1 for a holder whose item is being removed, which leaves
        // playPosition at -1 as if nothing were current.
        this.playPosition = holder.getAdapterPosition();
        this.currentHolder = holder;
    }

    public void setClickSource(String clickSource) {
        this.clickSource = clickSource;
    }


    /**
     * Records the card at once. The video view is attached immediately only when the container
     * already has a width; otherwise a one-shot layout listener attaches it after the next layout.
     */
    public void attachToCard(final FeedVideoPlayable card) {
        if (PatchProxy.proxy(new Object[]{card}, this, changeQuickRedirect, false, 11906, new Class[]{FeedVideoPlayable.class}, Void.TYPE).isSupported) {
            return;
        }
        if (card == null || card.getVideoContainer() == null) {
            return;
        }
        currentCard = card;

        FrameLayout videoContainer = card.getVideoContainer();
        int width = videoContainer.getWidth();
        if (width > 0) {
            attachVideoView(card);
        } else {
            videoContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11934, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    if (card == null || card.getVideoContainer() == null) {
                        return;
                    }
                    // The listener removes itself before attaching, so the view is attached once
                    // and not on every later layout pass.
                    card.getVideoContainer().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    attachVideoView(card);
                }
            });
        }
    }

    /**
     * With save true, the current position joins pausedPositions, so autoPlayByPosition will not
     * restart it until it scrolls out of view.
     */
    public void pause(boolean save) {
        if (PatchProxy.proxy(new Object[]{(byte) (save ? 1 : 0)}, this, changeQuickRedirect, false, 11911, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        paused = true;
        if (save) {
            pausedPositions.add(getPlayPosition());
        }
        // The report and player.pause run only once a playlist exists, but state 2 is sent to the
        // listener in either case.
        if (player != null && playList != null) {
            reportEvent("暂停播放");
            player.pause();
        }
        if (stateListener != null) {
            stateListener.onPlayStateChanged(playPosition, 2);
        }
    }

    /**
     * Moves the shared video view into the card's container so it fills it, and keeps it hidden
     * until the ready state in onStateChanged shows it.
     */
    private void attachVideoView(FeedVideoPlayable card) {
        if (PatchProxy.proxy(new Object[]{card}, this, changeQuickRedirect, false, 11905, new Class[]{FeedVideoPlayable.class}, Void.TYPE).isSupported) {
            return;
        }
        if (card == null || card.getVideoContainer() == null) {
            return;
        }
        FrameLayout videoContainer = card.getVideoContainer();
        // A View can have only one parent, so it is removed from the previous card's container
        // before addView.
        if (videoView.getParent() != null) {
            ViewParent vp = videoView.getParent();
            if (vp instanceof ViewGroup) {
                ((ViewGroup) vp).removeView(videoView);
            }
        }
        videoView.setVisibility(View.GONE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        videoView.setLayoutParams(layoutParams);
        videoContainer.addView(videoView);
    }

    /**
     * Tears down playback state for one list: it reports played seconds, forgets the card, holder,
     * listener, position and list, stops the timer, removes the view and stops the player.
     */
    public void detachView(String rvTag) {
        if (PatchProxy.proxy(new Object[]{rvTag}, this, changeQuickRedirect, false, 11913, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A tag that does not match the stored one leaves playback alone; pausedPositions is
        // cleared in both cases.
        if (TextUtils.isEmpty(listTag) || listTag.equals(rvTag)) {
            if (playedSeconds > 0) {
                reportPlay("播放结束", "" + playedSeconds);
                playedSeconds = 0;
            }
            // With these cleared, later callbacks do nothing for this list: the listener gets
            // nothing, recoverIfDetached finds no holder, and onRecyclerScrolled returns on
            // position -1.
            currentCard = null;
            currentHolder = null;
            stateListener = null;
            this.playPosition = -1;
            recyclerView = null;
            // Stops the seconds chain at once instead of waiting for its next tick.
            progressHandler.removeCallbacksAndMessages(null);
            if (videoView != null && videoView.getParent() != null) {
                ViewParent vp = videoView.getParent();
                if (vp instanceof ViewGroup) {
                    ((ViewGroup) vp).removeView(videoView);
                }
            }
            // stateListener is already null and playPosition is -1 at this point, so this stop
            // sends no state 3 callback. Counted seconds were already reported above.
            stopPlayback();
            ThreadUtils.cancelAll();
        }
        clearPausedPositions();
        CLog.i(TAG, "detachView" + listTag);
    }

    public void unregisterNetReceiver(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 11923, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // netReceiver is not cleared here. release wraps this call in try, since unregistering a
        // receiver that is not registered throws.
        if (netReceiver != null) {
            context.unregisterReceiver(netReceiver);
        }
    }


    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public String getClickSource() {
        return clickSource;
    }

    /**
     * Detaches the router from the presenter first so no more callbacks arrive, stops and destroys
     * the player, then nulls it, so later methods that check player do nothing.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11914, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (player != null) {
            player.removeView(playerListener);
            player.stop();
            player.destroy();
            player = null;
        }
        try {
            if (videoView != null) {
                // Errors from releasing the surface are caught and printed, so the rest of release
                // still runs.
                videoView.getHolder().getSurface().release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        instance = null;
        try {
            unregisterNetReceiver(ArmsUtils.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ThreadUtils.cancelAll();
    }

    public void setPlayStateListener(PlayStateListener listener) {
        stateListener = listener;
    }

    /**
     * Does nothing after release. playHolder calls it with the bean's saved progress, or with 0.
     */
    public void seek(int msec) {
        if (PatchProxy.proxy(new Object[]{msec}, this, changeQuickRedirect, false, 11915, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (player != null) {
            player.seekTo(msec);
        }
    }

    /**
     * Chooses which visible card should play. The list and tag are stored first, so
     * recoverIfDetached can rerun this method even when a gate below returns. The method then
     * checks the auto play preference, the room state and the tab source. It scans the visible
     * positions for the video container with the largest visible height above 30% of its own
     * height, and hands that position to playAtPosition.
     */
    public void autoPlayByPosition(final RecyclerView recyclerView, final String rvTag) {
        if (PatchProxy.proxy(new Object[]{recyclerView, rvTag}, this, changeQuickRedirect, false, 11917, new Class[]{RecyclerView.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        CLog.i(TAG, "autoPlayByCalPosition" + rvTag);
        this.recyclerView = recyclerView;
        this.listTag = rvTag;
        int connectType = NetworkUtils.getNetworkType();
        // Mode 2 auto plays on any network, and shows its toast once per helper instance when
        // NetworkUtils.isMobileNetwork(connectType) holds. Mode 1 returns when NetworkUtils.isMobileNetwork(connectType) holds. Mode 0 never
        // auto plays. Any other value falls through to auto play.
        int netAutoPlays = PrefsHelper.getDefault().getInt("play_video_auto_net", 2);
        if (netAutoPlays == 2) {
            if (NetworkUtils.isMobileNetwork(connectType)) {
                if (netTipShown) {
                    netTipShown = false;
                    ToastUtils.show(ArmsUtils.getContext(), "当前为蜂窝移动网络，您可以到通用设置里关闭自动播放");
                }
            }
        } else if (netAutoPlays == 1) {//仅wifi
            if (NetworkUtils.isMobileNetwork(connectType)) {
                return;
            }
        } else if (netAutoPlays == 0) { //不自动播放
            return;
        }
        // No auto play while RoomState reports a small window or KTV.
        if (RoomState.getInstance().isSmallWindowShowing() || RoomState.getInstance().isKtvOn()) {
            return;
        }

        // 在线tab、关注tab页面 不自动播放
        if (AudioFeedUtils.disableTabAutoPlay) {
            if ("首页tab_在线tab".equals(clickSource) || "首页tab_关注tab".equals(clickSource)) {
                return;
            }
        }

        // Assumes a LinearLayoutManager; the cast fails for any other layout manager.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        // A negative first or last visible position means there is no range to scan.
        if (firstVisibleItemPosition < 0 || lastVisibleItemPosition < 0) {
            return;
        }
        int maxVisiblePosition = -1;
        int maxVisibleHeight = 0;
        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
            // A visible position without a laid-out holder schedules a retry 100 ms later and ends
            // this pass. At most two retries run, and the count is raised inside the retry itself.
            // After that the scan carries on, and such a position is skipped by the type check
            // below.
            if (viewHolder == null || viewHolder.getLayoutPosition() == -1) {
                if (retryCount < 2) {
                    ThreadUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11935, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            CLog.i(TAG, "重试" + retryCount);
                            retryCount++;
                            autoPlayByPosition(recyclerView, rvTag);
                        }

                    }, 100L);
                    return;
                }
            } else {
                // Finding a laid-out holder resets the count for the next scan.
                retryCount = 0;
            }
            int[] locations = new int[2];
            int[] locationRv = new int[2];
            // Holders that are not FeedVideoPlayable, including null, are skipped.
            if (!(viewHolder instanceof FeedVideoPlayable)) {
                continue;

            }
            if (viewHolder != null) {
                try {
                    if (((FeedVideoPlayable) viewHolder).getVideoContainer() == null) {
                        continue;
                    }
                    ((FeedVideoPlayable) viewHolder).getVideoContainer().getLocationInWindow(locations);
                    recyclerView.getLocationInWindow(locationRv);
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
                FeedVideoPlayable pViewHolder = (FeedVideoPlayable) viewHolder;
                View view = pViewHolder.getVideoContainer();

                // The visible height is the overlap of the container's window span with the list's
                // span. Example: a list at top 200 with height 1000 ends at 1200, and a container
                // at top 1000 with height 400 ends at 1400. The overlap is min(1200, 1400) minus
                // max(1000, 200), which is 200, so the rate is 200/400 = 0.5.
                int rvViewBottom = locationRv[1] + recyclerView.getHeight();
                int itemViewBottom = locations[1] + view.getHeight();
                int orginTop = Math.max(locations[1], locationRv[1]);
                int intersectHeight = Math.min(rvViewBottom, itemViewBottom) - orginTop;

                float rate = intersectHeight / (float) view.getHeight();
                CLog.i(TAG, rate + "");
                // A position wins only if its overlap beats the best so far and exceeds 30% of its
                // own height, so with equal overlaps the earlier position stays.
                if (intersectHeight > maxVisibleHeight && rate > 0.3f) {
                    maxVisiblePosition = i;
                    maxVisibleHeight = intersectHeight;
                }
            }
        }

        // A position paused by the user blocks auto play for this pass; the scan does not fall
        // back to the next-best card.
        if (pausedPositions.contains(maxVisiblePosition)) {
            return;
        }
        // -1 means no container passed the 30% test.
        if (maxVisiblePosition == -1) {
            return;
        }
        playAtPosition(maxVisiblePosition, recyclerView);
    }

    /**
     * Runs on scroll while something is current. It drops paused positions whose cards are now
     * fully out of view, then stops playback when the current holder is gone or its container has
     * left the visible area.
     */
    public void onRecyclerScrolled(RecyclerView recyclerView) {
        if (PatchProxy.proxy(new Object[]{recyclerView}, this, changeQuickRedirect, false, 11918, new Class[]{RecyclerView.class}, Void.TYPE).isSupported) {
            return;
        }

        if (getPlayPosition() == -1) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        if (firstVisibleItemPosition < 0 || lastVisibleItemPosition < 0) {
            return;
        }
        //滑出可见区域的暂停位置要取消掉
        try {
            if (pausedPositions.size() > 0) {
                // Only positions with a bound FeedVideoPlayable holder can be checked; positions
                // whose holder is null stay in the set. An exception during the loop is printed
                // and ends the pruning.
                for (Iterator<Integer> iterator = pausedPositions.iterator(); iterator.hasNext(); ) {
                    int notPlayingPosition = iterator.next();
                    RecyclerView.ViewHolder notPlayingViewHolder = recyclerView.findViewHolderForAdapterPosition(notPlayingPosition);
                    if (notPlayingViewHolder != null && notPlayingViewHolder instanceof FeedVideoPlayable) {
                        FeedVideoPlayable f = (FeedVideoPlayable) notPlayingViewHolder;
                        if (isOutOfView(recyclerView, f)) {
                            iterator.remove();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(getPlayPosition());
        if (viewHolder == null || !(viewHolder instanceof FeedVideoPlayable)) {
            // A null holder means the current position has no bound holder, so the stored card is
            // stopped directly.
            if (viewHolder == null && currentCard != null) {
                stopPlayback();
                currentCard.stop();
            }
            return;
        }
        if (isOutOfView(recyclerView, (FeedVideoPlayable) viewHolder)) {
            // For FeedWorkInfo cards, a card that is neither loading nor playing is left as it is;
            // otherwise both stop calls run. Cards with other bean types are not stopped here.
            if (viewHolder instanceof FeedVideoPlayable && ((FeedVideoPlayable) viewHolder).getAbsCardBean() instanceof FeedWorkInfo) {
                if (((FeedVideoPlayable) viewHolder).getAbsCardBean().getPlayState() != AbsCardBean.STATE_LOADING && !isPlaying()) {
                    return;
                }
                stopPlayback();
                stopCurrentHolder();
            }
        }
    }

    /**
     * 视频区域是否完全滑出列表可见范围
     */
    private boolean isOutOfView(RecyclerView recyclerView, FeedVideoPlayable playable) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{recyclerView, playable}, this, changeQuickRedirect, false, 11919, new Class[]{RecyclerView.class, FeedVideoPlayable.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Returns false when any input is missing, so a card without a container counts as in
        // view.
        if (recyclerView == null || playable == null || playable.getVideoContainer() == null) {
            return false;
        }
        int[] locationVideo = new int[2];
        int[] loactionRecyclerView = new int[2];
        playable.getVideoContainer().getLocationInWindow(locationVideo);
        recyclerView.getLocationInWindow(loactionRecyclerView);

        // True only when the container lies fully above or fully below the list. Example: a
        // container at top 50 with height 100 ends at 150, above a list starting at 200, so the
        // result is true.
        return locationVideo[1] + playable.getVideoContainer().getHeight() < loactionRecyclerView[1] ||
                locationVideo[1] > (loactionRecyclerView[1] + recyclerView.getHeight());
    }

    public void playAtPosition(int position, RecyclerView recyclerView) {
        if (PatchProxy.proxy(new Object[]{position, recyclerView}, this, changeQuickRedirect, false, 11920, new Class[]{Integer.TYPE, RecyclerView.class}, Void.TYPE).isSupported) {
            return;
        }
        // Auto play sets the play type to 1 before playing; a direct call to playHolder keeps the
        // type given to setPlayType.
        playType = 1;
        playHolder(position, recyclerView.findViewHolderForAdapterPosition(position));
    }

    public void playHolder(int position, RecyclerView.ViewHolder holder) {
        if (PatchProxy.proxy(new Object[]{position, holder}, this, changeQuickRedirect, false, 11921, new Class[]{Integer.TYPE, RecyclerView.ViewHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        // Shows a toast when NetworkUtils.updateNetworkType() returns -1, but still goes on trying to play.
        if (-1 == NetworkUtils.updateNetworkType()) {
            ToastUtils.show(ArmsUtils.getContext(), "网络开小差啦");
        }
        // The network toast above is shown before these checks, so it can appear even when nothing
        // ends up playing.
        if (holder == null || !(holder instanceof FeedVideoPlayable)) {
            return;
        }
        if (((FeedVideoPlayable) holder).getVideoContainer() == null) {
            return;
        }

        if (holder.getLayoutPosition() == -1) {
            return;
        }
        FeedVideoPlayable playable = (FeedVideoPlayable) holder;
        // The same holder at the same position, with a bean that reports playing, is left alone,
        // so repeated auto play passes do not restart it.
        if (position == getPlayPosition() && holder == currentHolder) {
            AbsCardBean workInfo1 = playable.getAbsCardBean();
            if (workInfo1 != null && workInfo1.isPlaying()) {
                return;
            }
        }

        // The previous card is stopped and its seconds reported before the new holder becomes
        // current, so that report still carries the old card's data.
        stopCurrentHolder();
        setCurrentHolder(holder);

        CLog.i(TAG, "辅助" + holder.getLayoutPosition());
        AbsCardBean bean = playable.getAbsCardBean();
        // With a null bean the holder is already current but nothing plays.
        if (bean == null) {
            return;
        }
        if (bean instanceof FeedWorkInfo && ((FeedWorkInfo) bean).getWorkInfo() != null && !TextUtils.isEmpty(((FeedWorkInfo) bean).getWorkInfo().getWorkid())) {
            ClawApi.addWorkPlayNum(((FeedWorkInfo) bean).getWorkInfo().getWorkid()).subscribe(new ToastingSubscriber<Object>() {
            });
        }
        // The card is started before the view is attached; seek then moves to the bean's saved
        // progress, or to the start.
        playable.play();
        attachToCard(playable);

        if (bean.getProgress() > 0) {
            seek(bean.getProgress());
        } else {
            seek(0);
        }

        reportEvent("开始播放");
        DataStats.onEvent("playcard_play", MapUtil.toMap("playtype", "" + playType));


        // Clears any pending tick before starting a new one-second chain; the chain only counts
        // while paused is false.
        progressHandler.removeCallbacksAndMessages(null);
        progressHandler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Creates a new receiver on each call and stores it in netReceiver, replacing any earlier one.
     */
    public void registerNetReceiver(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 11922, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        netReceiver = new NetWorkStateReceiver();
        IntentFilter mFilter = new IntentFilter();
        // The receiver is registered once per helper instance, from the constructor, and is
        // unregistered in release.
        mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(netReceiver, mFilter);
    }


    /**
     * Builds the report from the current card and returns without reporting when no card or bean
     * is current. An exception from the casts to FeedWorkInfo or from the nested lookups is
     * printed, and that report is dropped.
     */
    public void reportPlay(String eventName, String listendTime) {
        if (PatchProxy.proxy(new Object[]{eventName, listendTime}, this, changeQuickRedirect, false, 11926, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            if (currentCard == null || currentCard.getAbsCardBean() == null) {
                return;
            }
            Map multiMap = MapUtil.toMultiMap(MapUtil.KV.of("workid", getCurrentWorkId()),
                    MapUtil.KV.of("playtype", playType),
                    MapUtil.KV.of("clksrc", clickSource),
                    MapUtil.KV.of("grouptype", ((FeedWorkInfo) currentCard.getAbsCardBean()).getGroupType()),
                    MapUtil.KV.of("oltype", ((FeedWorkInfo) currentCard.getAbsCardBean()).getWorkInfo().getUser().getOnlineStatus()));
            // listenedtime is added only for a non-empty value, so the "" passed by reportEvent
            // leaves it out.
            if (!TextUtils.isEmpty(listendTime)) {
                multiMap.put("listenedtime", listendTime);
            }
            ActionNodeReport.reportClick("播放卡片", eventName, multiMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Receives the position together with the state codes this class sends: 2 from pause, 3 from
     * stopPlayback, 4 on buffering and 6 when ready with playWhenReady. It also receives unclamped
     * progress and duration from the player.
     */
    public interface PlayStateListener {
        void onPlayStateChanged(int playPOsition, int state);

        void onProgressChanged(int progress, int duration);
    }

}
