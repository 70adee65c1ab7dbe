/*
 * Base paged-list fragment that drives feed video autoplay through the shared PostPlayHelper
 * singleton. Scroll idle, page selection and resume call into play or lifePlay, which post to the
 * RecyclerView so the helper can pick the most visible AutoPlayable holder after layout. Every
 * scroll step lets the helper stop a clip that has left the list. Becoming hidden, becoming
 * invisible, pausing and pull-to-refresh all stop playback. Subclasses shape this behaviour
 * through supportAutoPlay, resumeAutoPlay, stopPausePlayer and isCanRefresh, and they supply the
 * click source. The helper is obtained in onCreate and detached in onDestroy using this fragment's
 * key.
 */
package com.obtara.module.play.topic.autoplay;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cjj.loadmore.RecyclerViewWithFooter;
import com.utils.AudioUtils;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListFragment;
import com.obtara.module.core.component.architecture.paging.PagingListView;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.architecture.paging.PagingView;
import com.obtara.module.core.component.widget.pulltorefresh.CbRefreshLayout;

public abstract class BaseAutoPlayFragment extends BasePageListFragment {

    protected RecyclerView recyclerView;
    /**
     * Makes the first onResume skip autoplay, so the first playback comes from page selection or
     * from the list becoming idle after a scroll.
     */
    private boolean isFirstIn = true;
    /**
     * Mirrors the last onHiddenChanged value so lifePlay refuses to start playback while the
     * fragment is hidden.
     */
    protected boolean hidden;
    protected PostPlayHelper postPlayHelper;

    public abstract String getClksrc();


    /**
     * Key handed to the helper as the page that started playback. detachView compares against it,
     * so only the owner of the current playback clears the shared references. It is derived from
     * the class's hash code, so all instances of one subclass share the same key.
     */
    private String getStartClassName() {
        return this.getClass().hashCode() + "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        postPlayHelper = PostPlayHelper.getInstance();
    }

    @Override
    public void onDestroy() {
        if (postPlayHelper != null) {
            postPlayHelper.detachView(getStartClassName());
        }
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When resumeAutoPlay is true, only stopPlayer runs and the pending position is kept, so
        // the same item can resume. Otherwise stopAndReset also clears the pending position and
        // reports progress 0 to the listener.
        if (!isVisibleToUser && postPlayHelper != null) {
            if (resumeAutoPlay()) {
                postPlayHelper.stopPlayer();
            } else {
                postPlayHelper.stopAndReset();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (hidden && postPlayHelper != null) {
            if (resumeAutoPlay()) {
                postPlayHelper.stopPlayer();
            } else {
                postPlayHelper.stopAndReset();
            }
        }
    }

    @Override
    public void onPageSelected(boolean isFirst) {
        super.onPageSelected(isFirst);
        // Clears the skip positions first, so a newly selected page considers every visible item
        // again.
        if (supportAutoPlay() && resumeAutoPlay()) {
            postPlayHelper.clearSkipPositions();
            play();
        }
    }

    @Override
    public void onPageUnselected() {
        super.onPageUnselected();
    }

    @Override
    protected PagingView getDefaultListView(CbRefreshLayout refreshLayout,
                                            RecyclerViewWithFooter recyclerView,
                                            View emptyOrErrorLayout) {
        // Wraps the default paging view to hook into pull-to-refresh and data changes while
        // keeping the standard paging behaviour.
        PagingListView pagingListView = new PagingListView(refreshLayout, recyclerView, emptyOrErrorLayout,
                getAdapter(), getPresenter()) {
            @Override
            protected void setupRefresh(final CbRefreshLayout refreshLayout, final PagingPresenter presenter) {
                refreshLayout.setPullEnabled(isCanRefresh(), false);
                refreshLayout.setOnPullRefreshListener(new CbRefreshLayout.OnPullRefreshListener() {
                    @Override
                    public void onRefreshOffset(int offset) {
                    }

                    @Override
                    public void onRefreshReady(boolean ready) {
                    }

                    @Override
                    public void onRefresh() {
                        // Playback stops as soon as a reload begins, so the old clip does not keep
                        // running while the list items are replaced.
                        presenter.reload();
                        postPlayHelper.stopPlayer();
                    }
                });
            }

            @Override
            public void onDataSetChanged(boolean notifyAdapter) {
                super.onDataSetChanged(notifyAdapter);
                // After new data arrives, stored skip positions may point at different items, so
                // the set is emptied.
                if (supportAutoPlay()) {
                    postPlayHelper.clearSkipPositions();
                }
            }
        };

        // Kept in a field so play() from onResume and onPageSelected can reach the list later.
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (supportAutoPlay()) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Selection waits until scrolling settles, then posts twice (main thread,
                        // then RecyclerView.post) so holder positions are measured after the final
                        // layout pass.
                        CommonUtils.postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (null != postPlayHelper) {
                                    lifePlay(recyclerView);
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (null != postPlayHelper) {
                    // Runs on every scroll delta, so a playing clip stops as soon as its container
                    // leaves the list bounds, not only when scrolling ends.
                    postPlayHelper.stopIfOutOfView(recyclerView);
                }
            }
        });

        return pagingListView;
    }

    /**
     * The attached, visible, resumed and not-hidden checks run when the posted task executes
     * rather than when it is posted, so a page that left the screen in between does not start
     * playback.
     */
    private void lifePlay(final RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }

        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded() && !unVisiable() && !hidden) {
                    postPlayHelper.autoPlayVisible(recyclerView, getStartClassName());
                }
            }
        });

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // stopPausePlayer returns true here. A subclass can return false to keep playback running
        // while the fragment is paused.
        boolean isStop = stopPausePlayer();
        if (isStop) {
            if (resumeAutoPlay()) {
                postPlayHelper.stopPlayer();
            } else {
                postPlayHelper.stopAndReset();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On returning to the foreground, playback restarts only after the first resume, and only
        // when the page is visible, not hidden, and both autoplay hooks allow it.
        if (!unVisiable() && !hidden && !isFirstIn && supportAutoPlay() && resumeAutoPlay()) {
            play();
        }
        isFirstIn = false;
        // Audio focus is requested on every resume, including the first one.
        AudioUtils.requestAudioFocus();
    }

    public void play() {
        // The click source is set before each play, so the shared helper attributes the playback
        // to this page.
        postPlayHelper.setClksrc(getClksrc());
        lifePlay(recyclerView);
    }

    public boolean unVisiable() {
        // Counts as not visible when either the user-visible hint is false or the fragment is not
        // resumed.
        return !getUserVisibleHint() || !isResumed();
    }

    public boolean stopPausePlayer() {
        return true;
    }

    /**
     * 页面重新可见时是否恢复自动播放
     *
     * @return true，恢复自动播放；false，不可见时停止并重置播放器
     */
    protected boolean resumeAutoPlay() {
        return true;
    }

    protected boolean supportAutoPlay() {
        return true;
    }

    protected boolean isCanRefresh() {
        return true;
    }
}
