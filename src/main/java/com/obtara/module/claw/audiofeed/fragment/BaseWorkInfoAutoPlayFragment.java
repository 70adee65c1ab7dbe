/*
 * Runs auto-play for paged feed lists through the shared FeedVideoPlayer instance.
 * getDefaultListView builds the PagingListView, makes pull-to-refresh stop playback and reload,
 * and listens to scrolling. When the list goes idle, lifePlay waits for the next layout pass, then
 * plays the visible item if the fragment is added, resumed, user-visible and not hidden, and
 * records exposure either way. Hide, pause, page and visibility callbacks stop or restart
 * playback, and the search show/dismiss broadcasts pause or resume it. The player is registered
 * under a per-class key and detached from it in onDestroy.
 */
package com.obtara.module.claw.audiofeed.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cjj.loadmore.RecyclerViewWithFooter;
import com.jess.arms.utils.ArmsUtils;
import com.utils.AudioUtils;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.service.core.model.ChatUserEvent;
import com.obtara.module.claw.audiofeed.abs.Playable;
import com.obtara.module.claw.audiofeed.play.FeedVideoPlayer;
import com.obtara.module.claw.audiofeed.utils.AutoPlayEvent;
import com.obtara.module.claw.topic.utils.FeedExposureTracker;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListFragment;
import com.obtara.module.core.component.architecture.paging.PagingListView;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.architecture.paging.PagingView;
import com.obtara.module.core.component.widget.pulltorefresh.CbRefreshLayout;

import org.simple.eventbus.Subscriber;

public abstract class BaseWorkInfoAutoPlayFragment extends BasePageListFragment implements Playable{

    /**
     * Created and registered in onCreate and unregistered in onDestroy, so it is live for the
     * fragment's whole lifetime, not just while it is visible.
     */
    private BroadcastReceiver globleBroadcastReceiver;
    /**
     * Assigned in onCreate. The refresh, scroll and broadcast callbacks use it without a null
     * check, so they rely on onCreate having run first.
     */
    protected FeedVideoPlayer postVideoHelper;

    protected RecyclerView recyclerView;
    /**
     * Lets onResume skip auto-play on the very first resume and only replay on later ones.
     */
    private boolean isFirstIn=true;

    /**
     * Read by setupRefresh to turn pull-to-refresh on or off. Subclasses override it to turn
     * pulling off.
     */
    protected boolean isCanRefresh(){
        return true;
    }

    /**
     * Mirrors the last onHiddenChanged value. Playback is only started when this is false.
     */
    protected boolean hidden;
    @Override
    protected PagingView getDefaultListView(CbRefreshLayout swipeRefreshLayout, RecyclerViewWithFooter recyclerView, View parentView) {
        PagingListView  pagingListView = new PagingListView(swipeRefreshLayout, recyclerView, parentView, getAdapter(), getPresenter()){
            @Override
            protected void setupRefresh(CbRefreshLayout swipeRefreshLayout, final PagingPresenter presenter) {
                swipeRefreshLayout.setPullEnabled(isCanRefresh(),false);
                swipeRefreshLayout.setOnPullRefreshListener(new CbRefreshLayout.OnPullRefreshListener() {
                    @Override
                    public void onRefreshReady(boolean fromPullRefreshReady) {
                        // Stops playback as soon as the pull gesture is ready, before the reload
                        // begins.
                        postVideoHelper.stopPlayback();
                    }
                    @Override
                    public void onRefresh() {
                        // Exposure records are cleared first, so items shown again after the
                        // reload are counted again.
                        FeedExposureTracker.clearExposed();
                        presenter.reload();
                        postVideoHelper.stopPlayback();
                    }
                    @Override
                    public void onRefreshOffset(int offset) {

                    }
                });
            }
            @Override
            public void onDataSetChanged(boolean refresh) {
                super.onDataSetChanged(refresh);
                if (null != postVideoHelper) {
                    // Paused positions belong to the old item list. They are dropped whenever the
                    // data set changes so a resume cannot seek the wrong item.
                    postVideoHelper.clearPausedPositions();
                }
            }

        };
        // Kept so that play(), lifePlay and subclasses can reach the list outside this method.
        this.recyclerView=recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    // Play is scheduled through the main thread, and lifePlay posts again onto the
                    // view, so the visible-item check runs after the list has finished laying out.
                    CommonUtils.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (null != postVideoHelper) {
                                lifePlay(recyclerView);
                            }
                        }
                    });
                    // Exposure is recorded right away on idle and again inside lifePlay.
                    FeedExposureTracker.trackExposure(recyclerView,getPresenter().getItems(),getLoc(),getCard_type());
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Forwarded on every scroll so the player can follow the item it is playing as it
                // moves.
                postVideoHelper.onScrolled(recyclerView);
            }
        });
        return pagingListView;
    }

    /**
     * Empty default card type passed to exposure tracking. Subclasses override it.
     */
    public String getCard_type() {
        return "";
    }

    public String getLoc(){
        return "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        globleBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Showing the search overlay pauses a playing item but fully stops one that is not
                // playing.
                if(FeedWrapperFragment.HOME_SEARCH_SHOW_ACTION.equals(intent.getAction())){
                    if(postVideoHelper.isPlaying()){
                        postVideoHelper.pause();
                    }else{
                        postVideoHelper.stopPlayback();
                    }
                }else if(FeedWrapperFragment.HOME_SEARCH_DISS_ACTION.equals(intent.getAction())){
                    // Dismissing search resumes playback only if the fragment is resumed,
                    // user-visible and not hidden.
                    if(!unVisiable()&&!hidden){
                        play();
                    }
                }
            }
        };
        postVideoHelper=FeedVideoPlayer.getInstance();
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction(FeedWrapperFragment.HOME_SEARCH_SHOW_ACTION);
        intentFilter.addAction(FeedWrapperFragment.HOME_SEARCH_DISS_ACTION);
        LocalBroadcastManager.getInstance(ArmsUtils.getContext()).registerReceiver(globleBroadcastReceiver,intentFilter);
    }

    /**
     * getClass() returns the same Class object for every instance of a subclass, so all instances
     * of that subclass share this key with the player.
     */
    private String  getStartClassName(){
        return getClass().hashCode()+"";
    }

    private void lifePlay(RecyclerView recyclerView){
        if(recyclerView==null)
            return;
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Checked inside the posted runnable rather than before posting, because the
                // fragment may be hidden or paused by the time it runs.
                if (isAdded() && !unVisiable() && !hidden  ) {
                    postVideoHelper.autoPlayVisible(recyclerView, getStartClassName());
                }
                // Runs even when play is skipped, so exposure is still recorded for a hidden or
                // paused fragment.
                FeedExposureTracker.trackExposure(recyclerView,getPresenter().getItems(),getLoc(),getCard_type());
            }
        });
    }

    @Override
    public void onDestroy() {
        if (postVideoHelper != null) {
            // Uses the same key that autoPlayVisible registered with.
            postVideoHelper.detachView(getStartClassName());
        }
        if(globleBroadcastReceiver!=null){
            LocalBroadcastManager.getInstance(ArmsUtils.getContext()).unregisterReceiver(globleBroadcastReceiver);
        }
        super.onDestroy();
    }

    @Subscriber
    public void onEvent(ChatUserEvent chatUserEvent) {
        // Rebinds every item with payload 1, so the adapter can do a partial update instead of a
        // full rebind.
        getAdapter().notifyItemRangeChanged(0, getPresenter().getItemCount(),1);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Stored before calling super, so any code reached from super or from later checks sees
        // the new value.
        this.hidden=hidden;
        super.onHiddenChanged(this.hidden);
        if (this.hidden) {
            if (null != postVideoHelper) {
                postVideoHelper.stopPlayback();
            }
        }
    }

    @Override
    public void onPageSelected(boolean fromClick) {
        super.onPageSelected(fromClick);
        if (null != postVideoHelper) {
            // Paused positions are cleared before play() on each selection, so the page starts its
            // items fresh instead of resuming old positions.
            postVideoHelper.clearPausedPositions();
        }
        play();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(!isVisibleToUser){
            if (null != postVideoHelper) {
                postVideoHelper.stopPlayback();
            }
        }
    }

    @Override
    public void onPageUnselected() {
        super.onPageUnselected();
    }

    @Override
    public void onPause() {
        super.onPause();
        // stopPausePlayer defaults to true, so playback stops on pause unless a subclass returns
        // false.
        if (stopPausePlayer() && postVideoHelper != null) {
            postVideoHelper.stopPlayback();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // For example, the first onResume sees isFirstIn true and skips play. It is then set to
        // false, so returning from another screen later does replay.
        if(!unVisiable()&&!hidden&&!isFirstIn){
            play();
        }
        isFirstIn=false;
        AudioUtils.requestAudioFocus();
    }

    public boolean unVisiable(){
        // Returns true when the fragment is either not user-visible or not resumed.
        return !getUserVisibleHint() || !isResumed();
    }

    public boolean stopPausePlayer(){
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    public abstract String getClksrc();

    @Override
    public void play() {
        // The source is set before lifePlay so playback is attributed to this page's getClksrc
        // value.
        postVideoHelper.setSource(getClksrc());
        lifePlay(recyclerView);
    }

    @Subscriber
    public void onEvent(AutoPlayEvent autoPlayEvent) {
        // The event only triggers lifePlay, which still applies the added, visible and hidden
        // checks.
        CommonUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
                lifePlay(recyclerView);
            }
        });
    }

}
