/*
 * Shows a paged list that the ShareModel passed in the arguments under "key_share_data" can be
 * shared into, with a "分享给" title bar. The presenter and the adapter are each created once through
 * ObjectProvider under the keys "presenter" and "adapter". Because the adapter's factory calls
 * getPresenter, both share the same presenter instance, and the adapter keeps whatever mShareModel
 * held when it was first created. Empty, network-error and footer states are customised here,
 * while paging itself is left to BasePageListFragment.
 */
package com.obtara.module.im.message.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cjj.loadmore.RecyclerViewWithFooter;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.common.service.share.bean.ShareModel;
import com.obtara.module.core.cache.ObjectProvider;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListFragment;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;
import com.obtara.module.core.component.architecture.paging.PagingListView;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.architecture.paging.PagingView;
import com.obtara.module.core.component.widget.pulltorefresh.CbRefreshLayout;
import com.obtara.module.im.R;
import com.obtara.module.im.message.activity.presenter.ShareChatListPresenter;
import com.obtara.module.im.message.adapter.ShareChatAdapter;

import rx.functions.Func0;

/**
 * 分享到会话
 */
public class ShareChatFragment extends BasePageListFragment {

    /**
     * Stays null when the fragment has no arguments or the key is absent, and it is handed to the
     * adapter in that state.
     */
    private ShareModel mShareModel;

    @Override
    protected PagingView getDefaultListView(CbRefreshLayout refreshLayout, RecyclerViewWithFooter recyclerView, View emptyView) {
        // Keeps the base paging view and only changes the pull settings on the refresh layout.
        PagingView pagingView = super.getDefaultListView(refreshLayout, recyclerView, emptyView);
        refreshLayout.setPullEnabled(false, true);
        return pagingView;
    }

    @Override
    protected PagingListView.EmptyViewRenderer getEmptyViewRender() {
        return new PagingListView.EmptyViewRenderer() {

            @Override
            public void showEmptyState(CbRefreshLayout refreshLayout) {
                // Replaces the default empty text with a prompt, then shows the empty view.
                refreshLayout.setEmptyText("高冷的你还没有关注过任何人\n快先去和感兴趣的人打个招呼吧~");
                refreshLayout.showEmptyView();
            }

            @Override
            public void showNetworkError(CbRefreshLayout refreshLayout) {
                SnackbarUtils.showSnackbar("当前网络不给力");
                // Adds a snackbar on top of the base error handling instead of replacing it.
                super.showNetworkError(refreshLayout);
            }

            @Override
            public void updateFooter(PagingPresenter pagingPresenter, RecyclerViewWithFooter recyclerView) {
                // An empty list gets a blank end footer, so the "no more" text appears only under
                // at least one item.
                if (pagingPresenter.getItemCount() <= 0) {
                    recyclerView.setEnd("");
                } else {
                    recyclerView.setEnd("没有更多了~");
                }
            }
        };
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Read before inflation so a later first call to getAdapter can pass it to
            // ShareChatAdapter.
            mShareModel = (ShareModel) getArguments().getSerializable("key_share_data");
        }
        return inflater.inflate(R.layout.im_fragment_follow_chat_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MyTitleBar myTitleBar = view.findViewById(R.id.myTitleBar);
        myTitleBar.setSimpleMode("分享给");
    }

    @Override
    protected ShareChatAdapter getAdapter() {
        // The cached adapter is reused on later calls, and its factory pulls the presenter from
        // the same cache.
        return ObjectProvider.of(this).getOrCreate("adapter", new Func0<ShareChatAdapter>() {
            @Override
            public ShareChatAdapter call() {
                return new ShareChatAdapter(getPresenter(), mShareModel);
            }
        });
    }

    @NonNull
    @Override
    protected BasePageListPresenter getPresenter() {
        // Created at most once under the "presenter" key, so the adapter and the paging base class
        // get the same instance.
        return ObjectProvider.of(this).getOrCreate("presenter", new Func0<ShareChatListPresenter>() {
            @Override
            public ShareChatListPresenter call() {
                return new ShareChatListPresenter(ShareChatFragment.this);
            }
        });
    }
}
