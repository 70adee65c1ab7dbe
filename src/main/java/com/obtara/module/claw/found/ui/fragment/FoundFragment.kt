/*
 * Shows a paged list of FoundMultiEntity items in a RecyclerView with pull-to-refresh. It turns
 * fragment lifecycle, visibility and scroll changes into PlayLifeCycleEvent posts on the event
 * bus, so playback can pause, resume, refresh or stop. The adapter and presenter come from
 * ObjectProvider under fixed keys. The list view built in getDefaultListView sends pulls to
 * onRefreshing, which scrolls to the top and reloads through the presenter. Scroll callbacks store
 * visible positions in fields that the idle handler reads to send exposure reports.
 * onObserverCompleted reports the first rows after each load and sets feedStartIndex, which those
 * scroll reports subtract from adapter positions.
 */
package com.obtara.module.claw.found.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cjj.loadmore.RecyclerViewWithFooter
import com.jess.arms.base.statistics.model.ActionNodeReport
import com.jess.arms.integration.EventBusManager
import com.jess.arms.utils.CLog
import com.obtara.common.res.snackbar.SnackbarUtils
import com.obtara.module.claw.R
import com.obtara.module.claw.audiofeed.abs.Refreshable
import com.obtara.module.claw.feed.event.PlayLifeCycleEvent
import com.obtara.module.claw.found.presenter.FoundListPresenter
import com.obtara.module.claw.found.entity.FoundMultiEntity
import com.obtara.module.claw.found.ui.adapter.FoundAdapter
import com.obtara.module.claw.found.util.DataUtils
import com.obtara.module.core.biz.follow.FollowManager
import com.obtara.module.core.cache.ObjectProvider
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListFragment
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter
import com.obtara.module.core.component.architecture.pager.pagingext.PageVisibilityHelper
import com.obtara.module.core.component.architecture.paging.BaseRecyclerAdapter
import com.obtara.module.core.component.architecture.paging.PagingListView
import com.obtara.module.core.component.architecture.paging.PagingPresenter
import com.obtara.module.core.component.architecture.paging.PagingView
import com.obtara.module.core.component.widget.pulltorefresh.CbRefreshLayout
import rx.functions.Func0

class FoundFragment : BasePageListFragment<FoundMultiEntity>(), Refreshable, PageVisibilityHelper.PageVisibilityListener {

    /**
     * Set in getDefaultListView and null before it; onRefreshing dereferences it with !!.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * These four are written in onScrolled and stay null until the first scroll callback;
     * LinearLayoutManager gives RecyclerView.NO_POSITION (-1) when nothing matches.
     */
    private var firstVisibleItemPosition: Int? = null
    private var firstCompletelyVisibleItemPosition: Int? = null
    private var lastVisibleItemPosition: Int? = null
    /**
     * Starts true; onScrolled sets it false once the first fully visible row is 2 or more, and the
     * idle handler sets it back to true, so TOP_ITEM_VISIBLE is posted once per return to the top.
     */
    private var isRecommendTodayVideoCompletelyVisible: Boolean? = true
    private var lastCompletelyVisibleItemPosition: Int? = null
    /**
     * Index of the first TYPE_IMAGE item in the last loaded page; adapter positions minus this
     * value index presenter.items, e.g. position 5 with offset 2 reads items[3].
     */
    private var feedStartIndex = 0//信息流开始数据的位置

    /**
     * Returns 0 for a null view or a non-linear layout manager, which callers cannot tell apart
     * from a real first position of 0.
     */
    private fun getFirstVisiblePosition(recyclerView: RecyclerView?): Int {
        val layoutManager = recyclerView?.layoutManager
        val firstVisiblePosition = when (layoutManager) {
            is LinearLayoutManager -> layoutManager.findFirstVisibleItemPosition()
            else -> 0
        }
        return firstVisiblePosition
    }

    private fun getLastVisiblePosition(recyclerView: RecyclerView?): Int {
        val layoutManager = recyclerView?.layoutManager
        val lastVisiblePosition = when (layoutManager) {
            is LinearLayoutManager -> layoutManager.findLastVisibleItemPosition()
            else -> 0
        }
        return lastVisiblePosition
    }

    /**
     * Looks the adapter up under the key "adapter", with a factory that builds a FoundAdapter
     * around the presenter; the result is cast unchecked to the base adapter type.
     */
    override fun getAdapter(): BaseRecyclerAdapter<FoundMultiEntity> {
        return ObjectProvider.of(this).getOrCreate("adapter", object : Func0<FoundAdapter> {
            override fun call(): FoundAdapter {
                return FoundAdapter(presenter)
            }
        }) as BaseRecyclerAdapter<FoundMultiEntity>
    }


    /**
     * Posts RESUME only while the fragment is visible; a nested fragment also needs an unhidden
     * parent and a true user-visible hint, while a top-level one ignores the hint.
     */
    private fun notifyResume() {
        if (isVisible) {
            if (parentFragment != null) {
                if (!parentFragment!!.isHidden && userVisibleHint) {
                    postPlayLifeCycleEvent(PlayLifeCycleEvent.RESUME)
                }
            } else {
                postPlayLifeCycleEvent(PlayLifeCycleEvent.RESUME)
            }
        }
    }

    /**
     * Stores the recycler, replaces the list view's refresh setup so pulling calls onRefreshing,
     * and installs the layout manager and scroll listener that drive the play events and exposure
     * reports.
     */
    override fun getDefaultListView(cbRefreshLayout: CbRefreshLayout, recyclerView: RecyclerViewWithFooter, initLoadingView: View): PagingView {
        this.recyclerView = recyclerView as RecyclerView?
        val listView = object : PagingListView<FoundMultiEntity>(cbRefreshLayout,
                recyclerView, initLoadingView, adapter, presenter) {
            override fun setupRefresh(cbRefreshLayout: CbRefreshLayout, presenter: PagingPresenter<FoundMultiEntity>) {
                cbRefreshLayout.setPullEnabled(true, false)
                cbRefreshLayout.setOnPullRefreshListener(object : CbRefreshLayout.OnPullRefreshListener {
                    override fun onRefreshOffset(offset: Int) {
                    }

                    override fun onRefreshReady(canRefresh: Boolean) {
                    }

                    // onRefreshing may do nothing if the presenter is already loading or the view
                    // is gone.
                    override fun onRefresh() {
                        //重写刷新行为
                        this@FoundFragment.onRefreshing()
                    }
                })
            }

        }
        // Must stay a LinearLayoutManager: onScrolled casts to it without a check.
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.getContext())
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // Runs once each time scrolling settles, so at most one exposure report per
                // settle, for the last visible row.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    // Positions 0 and 1 count as the top; the flag check keeps this from repeating
                    // on every idle while still at the top.
                    if (firstCompletelyVisibleItemPosition != null && firstCompletelyVisibleItemPosition!! <= 1 && isRecommendTodayVideoCompletelyVisible == false) {
                        postPlayLifeCycleEvent(PlayLifeCycleEvent.TOP_ITEM_VISIBLE)
                        isRecommendTodayVideoCompletelyVisible = true
                    }
                    try {
                        lastVisibleItemPosition?.let { position ->
                            ActionNodeReport.reportShow("信息流", "展示",
                                    object : HashMap<String, Any?>() {
                                        init {
                                            put("card_id", presenter.items[position - feedStartIndex].feedWorkInfo?.feedid)
                                            put("card_type", DataUtils.instance.getContentKind(presenter.items[position - feedStartIndex].feedWorkInfo))
                                            put("loc", 9)
                                            put("moment_type", DataUtils.instance.getLayoutType(presenter.items[position - feedStartIndex].feedWorkInfo))
                                            put("line", position - feedStartIndex)
                                            put("oltype", presenter.items[position - feedStartIndex].feedWorkInfo?.workInfo?.user?.onlineStatus)
                                            put("clktag", presenter.items[position - feedStartIndex].feedWorkInfo?.clktag)
                                        }
                                    })
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            // Called on every scroll step; nothing is updated while the adapter is null.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                when (recyclerView) {
                    is RecyclerView -> {
                        val itemCount = recyclerView.adapter?.itemCount
                        if (itemCount != null) {
                            firstVisibleItemPosition = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                            firstCompletelyVisibleItemPosition = (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                            lastVisibleItemPosition = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                            lastCompletelyVisibleItemPosition = (recyclerView.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()

                            // E.g. a first fully visible position of 2 means rows 0 and 1 are at
                            // least partly off screen.
                            if (firstCompletelyVisibleItemPosition!! >= 2) {
                                //第一个item完全不可见
                                isRecommendTodayVideoCompletelyVisible = false
                            }
                            // Unlike TOP_ITEM_VISIBLE, this has no flag, so TOP_ITEM_HIDDEN is
                            // posted on every scroll step while row 2 or later is the first
                            // visible.
                            if (firstVisibleItemPosition!! >= 2) {
                                //第一个item已经不可见了说明开始向第二页滑动，这个时候就发送一个隐藏的事件
                                postPlayLifeCycleEvent(PlayLifeCycleEvent.TOP_ITEM_HIDDEN)
                            }
                        }
                    }
                }

            }
        }
        )
        return listView

    }

    /**
     * Same lookup pattern as getAdapter, under the key "presenter"; the factory passes this
     * fragment to FoundListPresenter.
     */
    override fun getPresenter(): BasePageListPresenter<FoundMultiEntity> {
        return ObjectProvider.of(this).getOrCreate("presenter", object : Func0<FoundListPresenter> {
            override fun call(): FoundListPresenter {
                return FoundListPresenter(this@FoundFragment)
            }
        }) as BasePageListPresenter<FoundMultiEntity>
    }

    /**
     * Picks the empty message by whether the user follows anyone, and tags the page with
     * "contenttype" 3 or 2 before the page-show report.
     */
    override fun getEmptyViewRender(): PagingListView.EmptyViewRenderer<FoundMultiEntity> {
        return object : PagingListView.EmptyViewRenderer<FoundMultiEntity>() {
            override fun showEmptyState(cbRefreshLayout: CbRefreshLayout) {
                if (FollowManager.getInstance().hasFollowed()) {
                    pageNode.pageExtraParams = com.jess.arms.utils.MapUtil.toMap("contenttype", "3")
                    cbRefreshLayout.setEmptyText("您和您关注的用户尚未发布作品\n你可以到创作中心，发布新作品哦")
                    cbRefreshLayout.showEmptyView()
                } else {
                    pageNode.pageExtraParams = com.jess.arms.utils.MapUtil.toMap("contenttype", "2")
                    cbRefreshLayout.setEmptyText("您未关注任何用户\n您可以到榜单，最新页面关注更多用户")
                    cbRefreshLayout.showEmptyView()
                }
                // Runs after pageExtraParams is set, so the report carries the chosen content
                // type.
                updatePageNodeAndReportPageShow()
            }

            /**
             * Shows a snackbar, then falls back to the default network-error display.
             */
            override fun showNetworkError(cbRefreshLayout: CbRefreshLayout) {
                SnackbarUtils.showSnackbar("当前网络不给力")
                super.showNetworkError(cbRefreshLayout)
            }

            override fun updateFooter(presenter: PagingPresenter<FoundMultiEntity>, recyclerView: RecyclerViewWithFooter) {
                // An empty list gets a blank end text; a non-empty one gets the end-of-list text.
                if (presenter.itemCount <= 0) {
                    recyclerView.setEnd("")
                } else {
                    recyclerView.setEnd("没有更多了~")
                }

            }
        }

    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.claw_fragment_found, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        //退出
        postPlayLifeCycleEvent(PlayLifeCycleEvent.DESTROY)
    }

    /**
     * Unlike notifyResume, this posts RESUME on unhide without checking the parent or the
     * user-visible hint.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            //停止播放
            postPlayLifeCycleEvent(PlayLifeCycleEvent.PAUSE)
        } else {
            //开始播放
            postPlayLifeCycleEvent(PlayLifeCycleEvent.RESUME)
        }
    }

    /**
     * Called after each load to report exposure for the rows likely on screen; a null page reports
     * nothing.
     */
    fun onObserverCompleted(data: MutableList<FoundMultiEntity>?, isLastPage: Boolean) {
        if (data != null) {
            try {
                //这里进行曝光上报
                var lastIndex = Math.max(0, getLastVisiblePosition(recyclerView) - getFirstVisiblePosition(recyclerView))
                if (lastIndex == 0) {
                    lastIndex = 3
                }

                // Reset on every load so a page without a TYPE_IMAGE item leaves the feed offset at 0
                // rather than a stale value.
                feedStartIndex = 0
                for (i in 0 until data.size) {
                    // Scans the new page, but the reports below read presenter.items.
                    if (data[i].itemType == FoundMultiEntity.TYPE_IMAGE) {
                        feedStartIndex = i
                        break
                    }
                }
                // Inclusive range: lastIndex 4 with feedStartIndex 1 reports items[0] to items[3];
                // if feedStartIndex exceeds lastIndex the range is empty. An index past the list
                // throws, and the catch skips the remaining reports.
                for (i in (0..lastIndex - feedStartIndex)) {
                    ActionNodeReport.reportShow("信息流", "展示",
                            object : HashMap<String, Any?>() {
                                init {
                                    put("card_id", presenter.items[i].feedWorkInfo?.feedid)
                                    put("card_type", DataUtils.instance.getContentKind(presenter.items[i].feedWorkInfo))
                                    put("loc", 9)
                                    put("moment_type", DataUtils.instance.getLayoutType(presenter.items[i].feedWorkInfo))
                                    put("line", i)
                                    put("oltype", presenter.items[i].feedWorkInfo?.workInfo?.user?.onlineStatus)
                                    put("clktag", presenter.items[i].feedWorkInfo?.clktag)
                                }
                            })
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * When no refresh is running, posts REFRESH if the list is empty or the last reload is older
     * than reloadTimeout() milliseconds; this only posts the event and does not call reload.
     */
    override fun onPageSelected(b: Boolean) {
        super.onPageSelected(b)
        val view = getView()!!
        val swipeRefresh: CbRefreshLayout = view.findViewById(R.id.swipe_refresh)!!
        if (!swipeRefresh.isRefreshing) {
            if (isEmpty || System.currentTimeMillis() - presenter.lastReloadTime > reloadTimeout()) {
                postPlayLifeCycleEvent(PlayLifeCycleEvent.REFRESH)
            }
        }

    }

    override fun onPause() {
        super.onPause()
        //页面已经隐藏了，需要停止播放
        postPlayLifeCycleEvent(PlayLifeCycleEvent.PAUSE)
    }


    /**
     * Every lifecycle signal in this class goes out through this single post on EventBusManager.
     */
    protected fun postPlayLifeCycleEvent(eventType: Int) {
        EventBusManager.getInstance().post(PlayLifeCycleEvent(eventType))
    }

    /**
     * Skips while a load is running or the view is gone; the work is posted to the recycler, and
     * the view is checked again inside because it may have been destroyed in between.
     */
    override fun onRefreshing() {
        if (presenter.isLoading()) {
            return
        }
        if (view == null) {
            return
        }

        recyclerView!!.post(object : Runnable {
            override fun run() {
                if (view == null) {
                    return
                }
                // Order: scroll to the top, show the header and spinner, reload, then post REFRESH
                // so listeners hear of it after the reload has started.
                recyclerView!!.scrollToPosition(0)
                val swipeRefresh = view!!.findViewById<CbRefreshLayout>(R.id.swipe_refresh)!!
                swipeRefresh.showRefreshHeader()
                swipeRefresh.setRefreshing(true)
                presenter.reload()
                postPlayLifeCycleEvent(PlayLifeCycleEvent.REFRESH)
            }
        })

    }

    override fun onResume() {
        super.onResume()
        notifyResume()
    }

    override fun onStop() {
        super.onStop()
        postPlayLifeCycleEvent(PlayLifeCycleEvent.STOP)
    }

    /**
     * For a top-level visible fragment losing the hint, notifyResume still posts RESUME and PAUSE
     * follows; a nested fragment posts only PAUSE.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        notifyResume()
        CLog.d(TAG, "setUserVisibleHint()=" + isVisibleToUser)
        if (!isVisibleToUser) {
            postPlayLifeCycleEvent(PlayLifeCycleEvent.PAUSE)
        }
    }
}
