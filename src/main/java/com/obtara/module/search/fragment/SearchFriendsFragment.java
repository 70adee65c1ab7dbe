package com.obtara.module.search.fragment;


import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.cjj.loadmore.RecyclerViewWithFooter;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.module.core.R;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.cache.ObjectProvider;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListFragment;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;
import com.obtara.module.core.component.architecture.paging.PagingListView;
import com.obtara.module.core.component.architecture.paging.PagingView;
import com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter;
import com.obtara.module.core.component.architecture.paging.ext.OnItemClickListener;
import com.obtara.module.core.component.widget.progress.Rx1LoadingTransformers;
import com.obtara.module.core.component.widget.pulltorefresh.CbRefreshLayout;
import com.obtara.module.search.adapter.SearchFriendsAdapter;
import com.obtara.module.search.api.SearchApi;
import com.obtara.module.search.bean.FriendsInfo;

import app.torrerio.TorreRio;
import app.search.FriendSearchPager;
import app.analytics.params.ClickSourceParams;

import io.reactivex.functions.Consumer;

import rx.functions.Func0;

public class SearchFriendsFragment extends BasePageListFragment {
    /**
     * Page name used as the first argument of every click report in this fragment and its
     * subclass.
     */
    protected String getPname() {
        return "at好友弹窗";
    }
    /**
     * Receives the chosen user after the block check passes. It stays null until
     * setUserInfoConsumer is called, and while null a click does nothing past the check.
     */
    public Consumer<UserInfo> userInfoConsumer;

    @Override
    protected SearchFriendsAdapter getAdapter() {
        // The adapter is built on getPresenter(), which dispatches virtually, so a subclass's
        // pager override also feeds this adapter.
        return ObjectProvider.of(this).getOrCreate("adapter", new Func0<SearchFriendsAdapter>() {
            @Override
            public SearchFriendsAdapter call() {
                return new SearchFriendsAdapter(SearchFriendsFragment.this.getPresenter());
            }
        });
    }

    @Override
    @NonNull
    protected BasePageListPresenter getPresenter() {
        // Cached per fragment under the "presenter" key through ObjectProvider.of(this); the Func0
        // only supplies the FriendSearchPager to create.
        return ObjectProvider.of(this).getOrCreate("presenter", new Func0<FriendSearchPager>() {
            @Override
            public FriendSearchPager call() {
                return new FriendSearchPager();
            }
        });
    }


    @Override
    protected PagingView getDefaultListView(CbRefreshLayout ptfLayout, RecyclerViewWithFooter rvView, View emptyView) {
        PagingView pagingView = super.getDefaultListView(ptfLayout, rvView, emptyView);
        // Both pull flags of the refresh layout are turned off on the parent's list view.
        ptfLayout.setPullEnabled(false, false);
        rvView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any change of scroll state closes the keyboard, but only when the parent is the
                // search dialog; otherwise scrolling does nothing.
                if (getParentFragment() != null && (getParentFragment() instanceof SearchFriendsContainerDialogFragment)) {
                    ((SearchFriendsContainerDialogFragment) getParentFragment()).hideKeyBoard();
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
            public void showEmptyState(CbRefreshLayout layout) {
                // Unlike the keyword subclass, this renderer has no null check on layout.
                layout.setEmptyImageAndText(R.drawable.play_search_empty, getString(R.string.play_search_empty_des));
                layout.showEmptyView();
                layout.getEmptyView().findViewById(R.id.retry_btn).setVisibility(View.GONE);
            }
        };
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        getAdapter().setOnItemClickListener(new OnItemClickListener<BaseClickableRecyclerAdapter<FriendsInfo>>() {
            @Override
            public void onItemClick(BaseClickableRecyclerAdapter<FriendsInfo> adapter, View view, final int position) {
                // Clicks are ignored while the presenter holds no items.
                if (getPresenter().getItemCount() == 0) {
                    return;
                }
                final FriendsInfo friendsInfo = (FriendsInfo) getPresenter().getItem(position);
                // The click is reported before the block check, so a blocked user still produces a
                // report.
                report(friendsInfo);
                // Asks the server whether this user can be mentioned and shows a loading indicator
                // meanwhile. The request needs getUserInfo to be non-null.
                ServiceLocator.getInstance().getService(SearchApi.class).isBlocked(friendsInfo.getUserInfo().getUserid())
                        .compose(Rx1LoadingTransformers.withLoading(getActivity(), "加载中..."))
                        .subscribe(new ErrorToastSubscriber<String>() {
                            @Override
                            public void onNext(String s) {
                                // "1" 表示不可@该用户
                                if ("1".equals(s)) {
                                    SnackbarUtils.showMessage(getActivity(), "由于用户隐私设置，您不可@");
                                } else {
                                    // The steps below run only when a consumer is set. Any
                                    // exception in them, such as a null nickname, is printed and
                                    // swallowed.
                                    if (null != userInfoConsumer) {
                                        try {
                                            if (getParentFragment() instanceof SearchFriendsContainerDialogFragment) {
                                                ((SearchFriendsContainerDialogFragment) getParentFragment()).dismiss();
                                            }
                                            // Removes two fixed three-character markers from the
                                            // nickname, writing the result back into the shared
                                            // UserInfo.
                                            friendsInfo.getUserInfo().setNickname(friendsInfo.getUserInfo().getNickname().replaceAll("ДΘΠ", "")
                                                    .replaceAll("ΘΠД", ""));
                                            // The consumer gets the same UserInfo object that is
                                            // then passed to TorreRio.saveFriend.
                                            userInfoConsumer.accept(friendsInfo.getUserInfo());
                                            TorreRio.saveFriend(friendsInfo.getUserInfo());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        });

            }
        });
    }

    /**
     * Picks the report label from the search type: localType gets the recent-user label and any
     * other value the followed-user label. Both labels carry the click-source params plus the
     * "atuser" id.
     */
    public void report(FriendsInfo friendsInfo) {
        if (FriendsInfo.localType == friendsInfo.getSearchType()) {
            ActionNodeReport.reportClick(getPname(), "最近at用户", MapUtil.toMultiUniversalMap(
                    ClickSourceParams.fromBundle(getArguments()),
                    MapUtil.KV.of("atuser", friendsInfo.getUserInfo().getUserid())));
        } else {
            ActionNodeReport.reportClick(getPname(), "我关注的人用户", MapUtil.toMultiUniversalMap(ClickSourceParams.fromBundle(getArguments()), MapUtil.KV.of("atuser", friendsInfo.getUserInfo().getUserid())));
        }
    }

    private void initView(View root) {
    }

    /**
     * Must be called before the user clicks an item, since the click handler reads the field when
     * the server replies.
     */
    public void setUserInfoConsumer(Consumer<UserInfo> userInfoConsumer) {
        this.userInfoConsumer = userInfoConsumer;
    }


}
