/*
 * Lists blocked users as a paged list built on BasePageListFragment, which takes its adapter,
 * presenter and empty-view renderer from the overrides here. The adapter and presenter come from
 * ObjectProvider.getOrCreate under the keys "adapter" and "presenter", and the adapter factory
 * builds the adapter around the presenter. Tapping a row opens that user's personal page. A long
 * press asks for confirmation, calls BlackListManager to unblock the user, and reloads the
 * presenter when it succeeds. The list is also reloaded on every resume, so changes made on other
 * screens appear when this one returns.
 */
package com.obtara.module.claw.personal.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cjj.loadmore.RecyclerViewWithFooter;
import com.obtara.common.res.dialog.AlertDialogFactory;
import com.obtara.common.res.snackbar.SnackbarHelper;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.common.sdk.utils.ColorUtils;
import com.obtara.common.service.base.UserBase;
import com.obtara.module.claw.R;
import com.obtara.module.claw.report.ui.BlackListManager;
import com.obtara.module.claw.personal.adapter.BlackListAdapter;
import com.obtara.module.claw.personal.model.BlackListModel;
import com.obtara.module.claw.personal.presenter.BlackListPresenter;
import com.obtara.module.core.cache.ObjectProvider;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListFragment;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;
import com.obtara.module.core.component.architecture.paging.BaseRecyclerAdapter;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.architecture.paging.PagingListView;
import com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter;
import com.obtara.module.core.component.architecture.paging.ext.OnItemClickListener;
import com.obtara.module.core.component.architecture.paging.ext.OnItemLongClickListener;
import com.obtara.module.core.component.widget.pulltorefresh.CbRefreshLayout;

import rx.functions.Func0;
import rx.Subscriber;
import rx.Subscription;

public class BlackListManageFragment extends BasePageListFragment{
    private MyTitleBar mTitleBar;

    /**
     * Assigned inside the adapter factory in getAdapter and null until that factory runs.
     */
    private BlackListAdapter mAdapter;

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates the layout; the title bar is configured in onViewCreated, after the base
        // class's onViewCreated has run.
        View rootView = inflater.inflate(R.layout.claw_fragment_black_list, container, false);
        return rootView;
    }

    @Override
    public void onResume(){
        super.onResume();
        // Reloading on every resume refreshes the list after the user returns from a personal page
        // where they may have blocked or unblocked someone.
        getPresenter().reload();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitleBar = (MyTitleBar) view.findViewById(R.id.myTitleBar);
        mTitleBar.setSimpleMode(ColorUtils.getString(R.string.claw_black_list_manager));
    }

    @Override
    protected BaseRecyclerAdapter getAdapter() {
       // The factory below builds the adapter and, as a side effect, assigns mAdapter.
       return   ObjectProvider.of(this).getOrCreate("adapter", new Func0<BaseRecyclerAdapter>() {
            @Override
            public BaseRecyclerAdapter call() {
                 // The adapter is built around the same presenter that getPresenter returns and
                 // that the fragment reloads.
                 mAdapter = new BlackListAdapter(getPresenter());
                mAdapter.setOnItemClickListener(new OnItemClickListener<BaseClickableRecyclerAdapter<BlackListModel>> (){

                    @Override
                    public void onItemClick(BaseClickableRecyclerAdapter<BlackListModel> adapter, View view, int position) {
                        BlackListModel model = adapter.getItemAt(position);
                        // A row without a UserBase has no id to open, so the tap is ignored.
                        if (model.getUserBase() == null) { return; }
                        Bundle bundle = new Bundle();
                        bundle.putString("key_user_id", model.getUserBase().getUserid());
                        // The personal page expects the user id under "key_user_id".
                        PersonalMainFragment.showPersonalPage(getContext(), bundle);
                    }
                });

                // long press asks whether to remove the user from the black list
                mAdapter.setOnItemLongClickListener(new OnItemLongClickListener<BaseClickableRecyclerAdapter<BlackListModel>>() {
                    @Override
                    public boolean onItemLongClick(BaseClickableRecyclerAdapter<BlackListModel> adapter, View view, int position) {
                        BlackListModel blackListModel = adapter.getItemAt(position);
                        UserBase userBase = blackListModel.getUserBase();
                        if(userBase == null){
                            // The long press is reported as handled even when the row has no user
                            // to unblock.
                            return true;
                        }
                        // The dialog's message is empty and its title carries the question. The
                        // first listener confirms the removal and the second just cancels the
                        // dialog.
                        com.obtara.common.res.dialog.DialogHelper.showConfirmDialog(getContext(), ColorUtils.getString(R.string.claw_black_list_manage_remove), "", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // unblockUser returns an Observable of Integer. Only onNext acts,
                                // by showing a success snackbar and reloading. Completion and
                                // errors are received silently.
                                Subscription subscribe = BlackListManager.getInstance().unblockUser(userBase.getUserid()).subscribe(new Subscriber<Integer>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(Integer integer) {
                                        SnackbarHelper.showSuccess(getActivity(), R.string.claw_remove_black_list_succeed);
                                        // Reloading makes the unblocked user disappear from the
                                        // list.
                                        getPresenter().reload();

                                    }
                                });
                                // The subscription is kept in the base class's mSubscriptions
                                // collection together with the fragment's other subscriptions.
                                mSubscriptions.add(subscribe);

                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        return true;
                    }
                });
                return mAdapter;
            }
        });

    }

    @Override
    protected PagingListView.EmptyViewRenderer getEmptyViewRender() {
        return new PagingListView.EmptyViewRenderer(){
            @Override
            public void showEmptyState(CbRefreshLayout refreshLayout) {
                // With no blocked users, the empty view shows the text "no blacklisted users yet".
                refreshLayout.setEmptyText("暂无黑名单用户");
                refreshLayout.showEmptyView();
            }

            @Override
            public void showNetworkError(CbRefreshLayout refreshLayout) {
                SnackbarHelper.showMessage("当前网络不给力");
                // After showing the message, the base renderer's own network-error handling still
                // runs.
                super.showNetworkError(refreshLayout);
            }

            @Override
            public void updateFooter(PagingPresenter dataSource, RecyclerViewWithFooter recyclerView) {

                // With zero items the footer end text is empty, so only the empty view speaks.
                // With at least one item it reads "no more".
                if (dataSource.getItemCount() <= 0) {
                    recyclerView.setEnd("");
                } else {
                    recyclerView.setEnd("没有更多了~");
                }

            }
        };
    }

    @NonNull
    @Override
    protected BasePageListPresenter getPresenter() {
        // Same lookup pattern as the adapter. The factory creates a BlackListPresenter, which
        // getAdapter also passes to the adapter.
        return ObjectProvider.of(this).getOrCreate("presenter", new Func0<BlackListPresenter>(){
            @Override
            public BlackListPresenter call() {
                return new BlackListPresenter();
            }
        });
    }
}
