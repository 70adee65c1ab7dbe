/*
 * Drives one video card for a recommendation feed. It fetches feed works, makes the first one the
 * current work, binds it to a weakly held view and controls a FeedVideoPlayer. The player's state
 * and progress callbacks are written back onto the current work and the view. buildFeedRequest
 * chains a title request, a feed request chosen by page, and a step that refills playList,
 * lastFeedId, workList and FeedCache before handing playList to the subscriber. The player calls
 * back through CardPlayerHost, and setPlayState picks a work from playList and queues its media
 * URL. release tears everything down and may null the subscription field, so it belongs last.
 */
package com.obtara.module.claw.weex.componet.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.claw.R;
import com.obtara.module.claw.api.WorkApi;
import com.obtara.module.claw.audiofeed.abs.AbsCardBean;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfoWrapper;
import com.obtara.module.claw.audiofeed.fragment.BillBoardLevel2Fragment;
import com.obtara.module.claw.audiofeed.presenter.FeedCache;
import com.obtara.module.claw.audiofeed.view.DoubleClickListener;
import com.obtara.module.claw.weex.componet.CardPlayerHost;
import com.obtara.module.claw.weex.componet.RecommandPlayerView;
import com.obtara.module.claw.weex.componet.video.FeedVideoPlayer;
import com.obtara.module.claw.weex.componet.video.PlaybackListener;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.component.components.CommonFragmentActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * @className RecommandPlayerPresenter
 * @packageName com.obtara.module.claw.weex.componet.presenter
 */
public class RecommandPlayerPresenter implements CardPlayerHost {

    private static final String TAG = "RecommandPlayerPresenter";

    /**
     * Every use re-reads viewRef.get(), but the constructor, bindVideoClick, openBillboard and
     * updatePlayerState dereference it without a null check, so the view must still be alive when
     * those run.
     */
    private WeakReference<RecommandPlayerView> viewRef;
    /**
     * Replaced wholesale on each successful load; only its first element is used, as the initial
     * currentWork.
     */
    private List<AbsCardBean> cardList = new ArrayList<>();
    /**
     * Set to the first loaded card by onNext and to a playList entry by setPlayState; the player
     * listener writes play state and progress into whichever work is current.
     */
    private FeedWorkInfo currentWork;
    private CompositeSubscription subscription = new CompositeSubscription();
    /**
     * Feed id of the last item in the most recent response; used as the paging cursor when page is
     * not 0.
     */
    private String lastFeedId = "";
    /**
     * Cleared and refilled by buildFeedRequest, and this same list object is emitted to the
     * subscriber. setPlayState indexes into it.
     */
    private List<AbsCardBean> playList = new ArrayList<>();

    @NonNull
    private FeedVideoPlayer player;
    private Bundle routeBundle = new Bundle();
    /**
     * Raw data list of the last response, possibly null; openBillboard pushes it into FeedCache
     * again before opening the billboard page.
     */
    private List<FeedWorkInfo> workList;
    /**
     * Non-empty string returned by the title request, forwarded to the view's bindData.
     */
    private String feedExtra = "";

    /**
     * Built from the class object's hash, not the instance, so every presenter yields the same tag
     * for detachView.
     */
    private String getInstanceTag() {
        return RecommandPlayerPresenter.class.hashCode() + "";
    }

    public RecommandPlayerPresenter(@NonNull WeakReference<RecommandPlayerView> view) {
        this.viewRef = view;
        // The player is created with the view's context, so a view must be present when the
        // presenter is constructed.
        player = new FeedVideoPlayer(viewRef.get().getCxt());
        player.addListener(new PlaybackListener() {
            @Override
            public void onStateChanged(int oldState, int newState) {
                if (viewRef.get() != null) {
                    // Posted to the main thread so updateView runs there whatever thread reports
                    // the change; viewRef is read again inside the lambda.
                    CommonUtils.postToMainThread(() -> viewRef.get().updateView(newState));
                }
                if (currentWork != null) {
                    currentWork.setPlayState(newState);
                }
            }

            @Override
            public void onProgress(int position, int duration) {
                if (currentWork != null) {
                    // Stores the position on the current work, while the seek bar is updated
                    // directly without posting.
                    currentWork.setProgress(position);
                }
                if (viewRef.get() != null) {
                    viewRef.get().handleSeekBar(position, duration);
                }
            }
        });
        bindVideoClick();
    }

    private void bindVideoClick() {
        // Double clicks are ignored; a single click seeks to 0, toggles pause and opens the
        // billboard page.
        viewRef.get().getVideoContainerFl().setOnClickListener(new DoubleClickListener() {
            @Override
            public void onDoubleClick() {

            }

            @Override
            public void onSingleClick() {
                if (viewRef.get() != null) {
                    player.seekTo(0);
                    player.togglePause();
                    openBillboard();
                }
            }
        });
    }

    public void loadFeed() {
        // Always requests the first page (page 0) with a page size of 50.
        subscription.add(buildFeedRequest(0, 50, new Subscriber<List<AbsCardBean>>() {
            @Override
            public void onCompleted() {
                CLog.d(TAG, "onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Logs the cause's message, or a placeholder when the exception has no cause.
                CLog.d(TAG, "onError--" + (e.getCause() != null ? e.getCause().getMessage() : "nothing msg!!"));
                if (viewRef.get() != null) {
                    viewRef.get().stopLoadAnim();
                    // The failure view appears only when nothing has been loaded yet; an earlier
                    // successful load keeps its work on screen.
                    if (currentWork == null) {
                        viewRef.get().showLoadFailView();
                    } else {
                        viewRef.get().hideLoadFailView();
                    }
                }
            }

            @Override
            public void onNext(List<AbsCardBean> list) {

                if (viewRef.get() != null) {
                    viewRef.get().stopLoadAnim();
                    viewRef.get().hideLoadFailView();
                }
                // A null list keeps the previous data; the loading animation has already been
                // stopped above.
                if (list == null) {
                    return;
                }

                if (viewRef.get() != null && viewRef.get().getStateIv() != null) {
                    viewRef.get().getStateIv().setVisibility(View.VISIBLE);
                }
                cardList.clear();
                cardList.addAll(list);
                // The first card becomes current, which assumes the list holds FeedWorkInfo
                // elements.
                currentWork = (FeedWorkInfo) cardList.get(0);
                if (viewRef.get() != null) {
                    if (viewRef.get() != null) {
                        viewRef.get().bindData(currentWork, feedExtra);
                    }
                }
            }
        }));
    }

    /**
     * When the current work is flagged as playing, switches the player to repeat mode 2 and calls
     * pausePlayback(true); otherwise does nothing.
     */
    public void resumeIfPlaying() {
        if (currentWork != null && currentWork.isPlaying()) {
            player.setRepeatMode(2);
            player.pausePlayback(true);
        }
    }

    @NonNull
    @Override
    public AbsCardBean getAbsCardBean() {
        return currentWork;
    }

    /**
     * Uses the same branch as resumeIfPlaying, otherwise replays with this presenter as host only
     * when the player is idle. A start event with the work id is reported only when work info
     * exists.
     */
    public void startPlay() {
        if (currentWork != null && currentWork.isPlaying()) {
            player.setRepeatMode(2);
            player.pausePlayback(true);
        } else {
            if (!player.isPlaying()) {
                player.setRepeatMode(2);
                player.replay(this);
                FeedWorkInfo workInfo = currentWork;
                if (workInfo != null && workInfo.getWorkInfo() != null) {
                    ActionNodeReport.reportClick("", "作品推荐_开始播放", new HashMap<String, Object>() {
                        {
                            put("workid", currentWork.getWorkInfo().getWorkid());
                            put("switchtype", "");
                        }
                    });
                }
            }
        }
    }

    @Override
    public FrameLayout getVideoContainer() {
        if (viewRef.get() != null) {
            return viewRef.get().getVideoContainerFl();
        }
        return null;
    }

    /**
     * Applies the playing branch first, then reloads page 0.
     */
    public void refresh() {
        resumeIfPlaying();
        loadFeed();
    }

    public void release() {
        // The subscriptions are cleared and the field nulled only when something is subscribed;
        // otherwise the field is kept.
        if (subscription != null && subscription.hasSubscriptions()) {
            subscription.clear();
            subscription = null;
        }
        player.releasePlayer();
        player.detachView(getInstanceTag());
        player.clearListeners();
    }

    public void onResume() {
        resumeIfPlaying();
    }

    public void onPause() {
        // Delegates to updatePlayerState(false), which replays unconditionally when the view is
        // not in front.
        updatePlayerState(false);
    }

    public void stopPlayer() {
        player.togglePause();
    }

    /**
     * Like startPlay, but the non-playing branch calls resume unconditionally instead of replaying
     * only an idle player.
     */
    public void playCurrent() {
        player.setRepeatMode(2);
        if (currentWork != null && currentWork.isPlaying()) {
            player.pausePlayback(true);
        } else {
            player.resume();
            FeedWorkInfo workInfo = currentWork;
            if (workInfo != null && workInfo.getWorkInfo() != null) {
                ActionNodeReport.reportClick("", "作品推荐_开始播放", new HashMap<String, Object>() {
                    {
                        put("workid", currentWork.getWorkInfo().getWorkid());
                        put("switchtype", "");
                    }
                });
            }
        }
    }

    @Override
    public int getPlayState() {
        // Returns the number of works in playList, not a player state.
        return playList.size();
    }

    public void openBillboard() {
        ActionNodeReport.reportClick("", "作品推荐_今日推荐");
        // Re-caches the last loaded works so the billboard fragment reads the same list.
        if (workList != null && workList.size() != 0) {
            FeedCache.setCachedList(workList);
        }
        // routeBundle is reused across calls, so it is cleared to drop keys from earlier opens;
        // the start position comes from the player's completed count.
        routeBundle.clear();
        routeBundle.putString("customer_page_title", viewRef.get().getCxt().getString(R.string.claw_weex_player_page_title));
        routeBundle.putInt("customer_position", player.getCompletedCount());
        routeBundle.putBoolean("customer_support_scrollow", true);
        routeBundle.putBoolean("customer_show_bill_rank", true);
        CommonFragmentActivity.show(
                viewRef.get().getCxt(),
                BillBoardLevel2Fragment.class.getName(),
                routeBundle);
    }

    public boolean isPlayingState() {
        // True once startPlay, playCurrent or resumeIfPlaying has set repeat mode 2.
        return player.getRepeatMode() == 2;
    }

    private Subscription buildFeedRequest(final int page, int pageSize, final Subscriber subscriber) {
        // Cleared when the request is built, before the network call runs, so playList is empty
        // until the response arrives.
        playList.clear();
        WorkApi workApi = ServiceLocator.getInstance().getService(WorkApi.class);
        return workApi.getRecommendTitle()
                .flatMap(o -> resolveFeedSource(page, workApi, o))
                .flatMap(result -> {
                    FeedWorkInfoWrapper listHttpResult = (FeedWorkInfoWrapper) result;

                    if (ValidationUtils.isNotEmptyCollection(listHttpResult.getData())) {
                        // Stays unchanged when the response data is empty.
                        lastFeedId = listHttpResult.getData().get(listHttpResult.getData().size() - 1).getFeedid();
                    }

                    workList = listHttpResult.getData();
                    FeedCache.setCachedList(listHttpResult.getData());
                    // Both branches append the data and emit playList, so page only affects which
                    // feed resolveFeedSource requests.
                    if (page == 0) {
                        if (ValidationUtils.isNotEmptyCollection(workList)) {
                            playList.addAll(workList);
                        }
                        return Observable.just((Object) playList);
                    } else {
                        if (ValidationUtils.isNotEmptyCollection(workList)) {
                            playList.addAll(workList);
                        }
                        return Observable.just((Object) playList);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(() -> updatePlayerState(false))
                .subscribe(subscriber);
    }

    public Observable resolveFeedSource(final int page, WorkApi workApi, Object worksource) {
        // Stores feedExtra only for a non-empty string; any other title result keeps the previous
        // value.
        if (worksource instanceof String && !TextUtils.isEmpty((String) worksource)) {
            this.feedExtra = (String) worksource;
        }
        // Page 0 loads the hot feed; later pages use lastFeedId as the cursor.
        if (page == 0) {
            return WorkApi.getHotWorkFeedsByType(0, new String[]{});
        } else {
            return WorkApi.getFeedWorksByType(lastFeedId, 0, "");
        }
    }

    public void updatePlayerState(boolean isVisible) {
        // Does nothing while the view is in front. Otherwise a visible call replays only an idle
        // player, and a hidden call replays regardless.
        if (!viewRef.get().isFront()) {
            if (isVisible) {
                if (!player.isPlaying()) {
                    player.replay(this);
                }
            } else {
                player.replay(this);
            }
        }
    }

    @Override
    public void setPlayState(int pos) {
        // Out-of-range positions are ignored; with three works, pos 3 changes nothing.
        if (!ValidationUtils.isEmptyCollection(playList) && pos < playList.size()) {
            currentWork = (FeedWorkInfo) playList.get(pos);
            // currentWork has already moved to the new entry even when it lacks work info, but
            // then no URL is queued.
            if (currentWork.getWorkInfo() == null) {
                return;
            }
            String url = currentWork.getWorkInfo().getMedia();
            player.queueUrl(url);
        }
    }

    @Override
    public void stop() {
        player.stopPlayback();
    }

}
