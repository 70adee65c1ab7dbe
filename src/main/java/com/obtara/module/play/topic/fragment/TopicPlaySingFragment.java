/*
 * Shows the PlaySing tab of a topic page as a paged, auto-playing list driven by a
 * TopicPlaySingPager presenter and a TopicPlaySingAdapter, each cached per fragment by
 * ObjectProvider. setupFragmentComponent injects the route's topic name, artist id and song id.
 * The presenter receives all three, and the topic name and song id are also stored in static
 * params on TopicPlaySingPager that the page node and show report use. Since those params are
 * shared, each instance restores its own on setup and resume, and a static live count clears them
 * once the last instance is destroyed.
 */
package com.obtara.module.play.topic.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cjj.loadmore.RecyclerViewWithFooter;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.module.core.cache.ObjectProvider;
import com.obtara.module.core.component.architecture.paging.BaseRecyclerAdapter;
import com.obtara.module.core.component.architecture.paging.PagingListView;
import com.obtara.module.core.component.architecture.paging.PagingView;
import com.obtara.module.core.component.widget.pulltorefresh.CbRefreshLayout;
import com.obtara.module.play.R;
import com.obtara.module.play.topic.pager.TopicPlaySingPager;
import com.obtara.module.play.topic.adapter.TopicPlaySingAdapter;
import com.obtara.module.play.topic.autoplay.BaseAutoPlayFragment;

public class TopicPlaySingFragment extends BaseAutoPlayFragment {

    /**
     * Route extras fill these fields only when inject runs in setupFragmentComponent, so they are
     * null until then.
     */
    @Autowired(name = "topicname")
    String topicName;
    @Autowired(name = "artistid")
    String artistId;
    @Autowired(name = "songid")
    String songId;

    /**
     * Number of instances between setupFragmentComponent and onDestroy. The field is static, so
     * every instance of this fragment shares it.
     */
    private static int sLiveCount;

    @Override
    protected void updatePageNodeAndReportPageShow() {
        addPageNodeToParent();
        if (isReportPageNodeShow()) {
            // The query params come from static state, so the report reflects the topic and song
            // last set on TopicPlaySingPager.
            ActionNodeReport.reportShow(com.jess.arms.base.page.PageNames.getFragmentPagePath(this), TopicPlaySingPager.buildQueryParams());
        }
    }

    @Override
    public String getClksrc() {
        return null;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        getPresenter().setLoadMode(3);
        // The page node uses the same shared params as the show report.
        setPageNode(new com.jess.arms.base.page.PageNode("片段tab", TopicPlaySingPager.buildQueryParams()));
    }

    @NonNull
    @Override
    protected TopicPlaySingPager getPresenter() {
        // ObjectProvider keeps one presenter per fragment under the key presenter. The presenter
        // captures the injected fields when first built, so it must not be created before inject
        // runs.
        return ObjectProvider.of(this).getOrCreate("presenter", () -> new TopicPlaySingPager(topicName, artistId, songId));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static params set in setupFragmentComponent once the last live instance is torn down.
        if (--sLiveCount <= 0) {
            // Clamping to zero keeps a destroy without a matching setup from driving the count
            // below zero.
            sLiveCount = 0;
            TopicPlaySingPager.setTopicParams(null, null);
        }
    }

    @Override
    protected PagingView getDefaultListView(CbRefreshLayout refreshLayout, RecyclerViewWithFooter recyclerView, View content) {
        PagingView pagingView = super.getDefaultListView(refreshLayout, recyclerView, content);
        // Side gap of 15dp and vertical gap of 10dp, converted to pixels for this screen's
        // density.
        final int spaceMiddle = ArmsUtils.dip2px(ArmsUtils.getContext(), 15);
        final int topSpace = ArmsUtils.dip2px(ArmsUtils.getContext(), 10);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The first item gets only a top gap, the second gets a left and a top gap, and
                // the rest get gaps on all sides. At density 3, for example, item 4 gets 45px on
                // the left and right and 30px on the top and bottom.
                if (parent.getChildPosition(view) == 0) {
                    outRect.top = topSpace;
                } else if (parent.getChildPosition(view) == 1) {
                    outRect.left = spaceMiddle;
                    outRect.top = topSpace;
                } else {
                    outRect.left = outRect.right = spaceMiddle;
                    outRect.top = outRect.bottom = topSpace;
                }
            }
        });
        refreshLayout.setPullEnabled(false, true);
        return pagingView;
    }

    @Override
    protected PagingListView.EmptyViewRenderer getEmptyViewRender() {
        return new PagingListView.EmptyViewRenderer() {
            @Override
            public void showEmptyState(CbRefreshLayout refreshLayout) {
                refreshLayout.setEmptyImageAndText(R.drawable.play_topic_empty, getString(R.string.play_topic_empty));
                refreshLayout.showEmptyView();
            }
        };
    }

    @Override
    protected boolean resumeAutoPlay() {
        // Auto play is enabled for this list, but returning to the fragment does not resume it.
        return false;
    }

    @Override
    public void onResume() {
        // Restores this instance's topic and song ahead of super.onResume, in case another
        // instance replaced the shared params meanwhile.
        TopicPlaySingPager.setTopicParams(topicName, songId);
        super.onResume();
        // Rebinds every row once the fragment is resumed.
        getAdapter().notifyDataSetChanged();
    }

    @Override
    protected BaseRecyclerAdapter getAdapter() {
        // Cached per fragment and wired to the same cached presenter.
        return ObjectProvider.of(this).getOrCreate("adapter", () -> new TopicPlaySingAdapter(getPresenter()));
    }

    @Override
    protected boolean supportAutoPlay() {
        return true;
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        super.setupFragmentComponent(appComponent);
        // Fields are injected first, because the count and setTopicParams below depend on them
        // being filled.
        ARouter.getInstance().inject(this);
        sLiveCount++;
        TopicPlaySingPager.setTopicParams(topicName, songId);
    }
}
