/*
 * Shows the default topic list in the topic picker, backed by a TopTopicsPager through
 * BasePageListFragment, with pulling disabled. A tap on a topic reports it, passes the TopicInfo
 * to userInfoConsumer and dismisses the enclosing SearchTopicContainerDialogFragment; a scroll
 * closes that dialog's keyboard. The presenter and TopicAdapter are obtained through
 * ObjectProvider. getAdapter builds the adapter on whatever getPresenter returns, so
 * SearchTopicByKeyFragment changes the data source by overriding getPresenter alone. failReload
 * lets the parent dialog reload this list when it holds nothing.
 */
package com.obtara.module.search.fragment;


import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.cjj.loadmore.RecyclerViewWithFooter;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.service.claw.bean.TopicInfo;
import com.obtara.module.core.R;
import com.obtara.module.core.cache.ObjectProvider;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListFragment;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;
import com.obtara.module.core.component.architecture.paging.PagingListView;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.architecture.paging.PagingView;
import com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter;
import com.obtara.module.core.component.architecture.paging.ext.OnItemClickListener;
import com.obtara.module.core.component.widget.pulltorefresh.CbRefreshLayout;
import com.obtara.module.search.adapter.TopicAdapter;
import com.obtara.module.search.bean.TopicChildrenInfo;

import app.analytics.params.ClickSourceParams;
import app.search.TopTopicsPager;

import io.reactivex.functions.Consumer;

import rx.functions.Func0;

public class SearchTopicFragment extends BasePageListFragment {
    public void failReload() {
        // A base item count of 0 triggers a reload; a list that already has items is left as it
        // is.
        if (getPresenter().getBaseItemCount() == 0) {
            getPresenter().reload();
        }
    }

    @Override
    protected PagingView getDefaultListView(CbRefreshLayout refreshLayout, RecyclerViewWithFooter footer, View footerEmptyView) {
        PagingView pagingView = super.getDefaultListView(refreshLayout, footer, footerEmptyView);
        // Passes false for both arguments of setPullEnabled, which disables pulling on the refresh
        // layout.
        refreshLayout.setPullEnabled(false, false);
        footer.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Every scroll state change, including the start of a drag, hides the keyboard
                // when the fragment is hosted by the container dialog.
                if (getParentFragment() != null && getParentFragment() instanceof SearchTopicContainerDialogFragment) {
                    ((SearchTopicContainerDialogFragment) getParentFragment()).hideKeyBoard();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        return pagingView;
    }

    @Override
    protected PagingListView.EmptyViewRenderer getEmptyViewRender() {
        return new PagingListView.EmptyViewRenderer() {
            @Override
            public void showEmptyState(CbRefreshLayout refreshLayout) {
                // The empty state shows the hot-topic description, and the retry button is hidden.
                refreshLayout.setEmptyImageAndText(R.drawable.play_search_empty, getString(R.string.play_hot_topic_des));
                refreshLayout.showEmptyView();
                refreshLayout.getEmptyView().findViewById(R.id.retry_btn).setVisibility(View.GONE);
            }

            @Override
            public void updateFooter(PagingPresenter pagingPresenter, RecyclerViewWithFooter footer) {
                // A blank end text keeps the footer empty at the end of the list.
                footer.setEnd("");
            }
        };
    }

    /**
     * Public, and also assigned through setUserInfoConsumer; the container sets it before adding
     * this fragment.
     */
    public Consumer<TopicInfo> userInfoConsumer;

    public Consumer<TopicInfo> getUserInfoConsumer() {
        return userInfoConsumer;
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_title_page_list_layout, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Load mode 3 is set on whatever getPresenter returns; in SearchTopicByKeyFragment that is
        // its TopicChildrenPager, which is set to 1 right afterwards.
        getPresenter().setLoadMode(3);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getAdapter().setOnItemClickListener(new OnItemClickListener<BaseClickableRecyclerAdapter<TopicChildrenInfo>>() {
            @Override
            public void onItemClick(BaseClickableRecyclerAdapter<TopicChildrenInfo> adapter, View itemView, int position) {
                // Taps do nothing while the list is empty.
                if (getPresenter().getItemCount() == 0) {
                    return;
                }
                // The cast requires the presenter's items to be TopicInfo instances.
                TopicInfo topicInfo = (TopicInfo) getPresenter().getItem(position);
                // This report is sent before the consumer runs and sits outside the try block; the
                // second report below follows only a successful accept.
                ActionNodeReport.reportClick("创作流程_发布页_添加话题弹窗", "搜索结果话题", MapUtil.toMap("topic", topicInfo.getTopic()));
                try {
                    userInfoConsumer.accept(topicInfo);
                    ActionNodeReport.reportClick("添加话题弹窗", "搜索结果话题", ClickSourceParams.fromBundle(getArguments()));
                    // Dismisses the picker only when hosted by the container dialog, after the
                    // consumer has taken the topic.
                    if (getParentFragment() != null && getParentFragment() instanceof SearchTopicContainerDialogFragment) {
                        ((SearchTopicContainerDialogFragment) getParentFragment()).dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setUserInfoConsumer(Consumer<TopicInfo> userInfoConsumer) {
        this.userInfoConsumer = userInfoConsumer;
    }

    @Override
    protected TopicAdapter getAdapter() {
        // The adapter is built on getPresenter(), so a subclass that overrides getPresenter gets
        // an adapter over its own pager.
        return ObjectProvider.of(this).getOrCreate("adapter", new Func0<TopicAdapter>() {
            @Override
            public TopicAdapter call() {
                return new TopicAdapter(getPresenter());
            }
        });
    }

    @NonNull
    @Override
    protected BasePageListPresenter getPresenter() {
        // TopTopicsPager is returned as a BasePageListPresenter, the type BasePageListFragment
        // works with.
        return ObjectProvider.of(this).getOrCreate("presenter", new Func0<TopTopicsPager>() {
            @Override
            public TopTopicsPager call() {
                return new TopTopicsPager();
            }
        });
    }
}
