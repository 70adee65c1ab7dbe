/*
 * Shows topics matching a typed keyword inside the topic picker dialog. It reuses the list,
 * adapter and scroll handling of SearchTopicFragment, but swaps in a TopicChildrenPager, its own
 * layout and its own empty state. SearchTopicContainerDialogFragment calls setKeyWord with each
 * debounced non-empty query, which points the presenter at the keyword and reloads it. Tapping a
 * result hands the TopicInfo to the inherited userInfoConsumer and dismisses the parent dialog. An
 * item without a topic id is first checked through SearchApi.validateTopic and is passed on only
 * when the answer has status 1.
 */
package com.obtara.module.search.fragment;


import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cjj.loadmore.RecyclerViewWithFooter;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.res.snackbar.SnackbarHelper;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.service.claw.bean.TopicInfo;
import com.obtara.module.core.R;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.cache.ObjectProvider;
import com.obtara.module.core.component.architecture.paging.PagingListView;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter;
import com.obtara.module.core.component.architecture.paging.ext.OnItemClickListener;
import com.obtara.module.core.component.widget.pulltorefresh.CbRefreshLayout;
import com.obtara.module.search.api.SearchApi;
import com.obtara.module.search.bean.TopicChildrenInfo;
import com.obtara.module.search.bean.TopicValidateInfo;

import app.analytics.params.ClickSourceParams;
import app.search.TopicChildrenPager;

import rx.functions.Func0;

/**
 * 搜索话题{@link SearchTopicFragment}
 */
public class SearchTopicByKeyFragment extends SearchTopicFragment {

    @Override
    protected PagingListView.EmptyViewRenderer getEmptyViewRender() {
        // Same empty handling as the parent list but with the no-search-result text; the retry
        // button is hidden, so the empty view offers no retry action.
        return new PagingListView.EmptyViewRenderer() {
            @Override
            public void showEmptyState(CbRefreshLayout refreshLayout) {
                refreshLayout.setEmptyImageAndText(R.drawable.play_search_empty, getString(R.string.play_topic_search_empty));
                refreshLayout.showEmptyView();
                refreshLayout.getEmptyView().findViewById(R.id.retry_btn).setVisibility(View.GONE);
            }

            @Override
            public void updateFooter(PagingPresenter pagingPresenter, RecyclerViewWithFooter footer) {
                // An empty end text leaves the footer blank when paging reaches the end.
                footer.setEnd("");
            }
        };
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_page_list_layout, container, false);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate already set load mode 3 through getPresenter, which dispatches to this
        // class's TopicChildrenPager, so this call replaces that value with 1.
        getPresenter().setLoadMode(1);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This listener is set after super.onViewCreated has set the parent's listener on the same
        // adapter; if the adapter keeps a single listener, this one is the one in effect.
        getAdapter().setOnItemClickListener(new OnItemClickListener<BaseClickableRecyclerAdapter<TopicChildrenInfo>>() {
            @Override
            public void onItemClick(BaseClickableRecyclerAdapter<TopicChildrenInfo> adapter, View itemView, int position) {
                // Ignores taps while the presenter holds no items, so getItem is never asked for a
                // position in an empty list.
                if (getPresenter().getItemCount() == 0) {
                    return;
                }
                TopicInfo topicInfo = getPresenter().getItem(position);
                try {
                    ActionNodeReport.reportClick("创作流程_发布页_添加话题弹窗", "搜索结果话题", MapUtil.toMap("topic", topicInfo.getTopic()));
                    // TextUtils.isEmpty is true for a null or "" id; such items go through server
                    // validation before being accepted, while items with an id are accepted at
                    // once.
                    if (TextUtils.isEmpty(topicInfo.getTopicId())) {
                        ServiceLocator.getInstance().getService(SearchApi.class).validateTopic(topicInfo.getTopic()).subscribe(new ErrorToastSubscriber<TopicValidateInfo>() {
                            @Override
                            public void onNext(TopicValidateInfo topicValidateInfo) {
                                // Status 1 accepts the topic; any other status leaves the dialog
                                // open and shows the server's message in a snackbar.
                                if (1 == topicValidateInfo.getStatus()) {
                                    try {
                                        // accept may throw, so it is wrapped; the dismiss below
                                        // still runs after a caught exception.
                                        userInfoConsumer.accept(topicInfo);
                                        ActionNodeReport.reportClick("添加话题弹窗", "搜索结果话题", ClickSourceParams.fromBundle(getArguments()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // The picker closes only when this fragment is hosted by the
                                    // container dialog; anywhere else it stays open.
                                    if (getParentFragment() instanceof SearchTopicContainerDialogFragment) {
                                        ((SearchTopicContainerDialogFragment) getParentFragment()).dismiss();
                                    }
                                } else {
                                    SnackbarHelper.showMessage(getActivity(), topicValidateInfo.getMessage());
                                }
                            }
                        });
                    } else {
                        userInfoConsumer.accept(topicInfo);
                        if (getParentFragment() instanceof SearchTopicContainerDialogFragment) {
                            ((SearchTopicContainerDialogFragment) getParentFragment()).dismiss();
                        }
                    }
                } catch (Exception e) {
                    // Catches failures from reporting, from setting up the validation call or from
                    // the consumer, and only prints them.
                    e.printStackTrace();
                }
            }
        });
    }

    public void setKeyWord(String keyWord){
        // The topic is set before reset and reload so that the reload requests results for the new
        // keyword.
        getPresenter().setTopic(keyWord);
        getPresenter().reset();
        getPresenter().reload();
    }

    @NonNull
    @Override
    protected TopicChildrenPager getPresenter() {
        // Overrides the parent's presenter under the same "presenter" key; because the parent's
        // getAdapter and onCreate call getPresenter virtually, they also work with this
        // TopicChildrenPager.
        return ObjectProvider.of(this).getOrCreate("presenter", new Func0<TopicChildrenPager>() {
            @Override
            public TopicChildrenPager call() {
                return new TopicChildrenPager();
            }
        });
    }
}
