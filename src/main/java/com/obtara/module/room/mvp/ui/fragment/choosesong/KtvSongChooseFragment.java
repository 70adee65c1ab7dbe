/*
 * Shows the queued songs in a paged list whose pull gestures are turned off. The presenter and
 * adapter are cached per fragment under fixed keys, so every call returns the same pair, and the
 * adapter is built from this fragment's arguments. EmptyListEvent posts on the event bus either
 * redraw the rows or, when the queue is reported empty, reload it. Reloads happen only while the
 * fragment is visible and no load is running, and becoming visible triggers one.
 */
package com.obtara.module.room.mvp.ui.fragment.choosesong;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cjj.loadmore.RecyclerViewWithFooter;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.module.core.component.architecture.livedata.ObjectProvider;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListFragment;
import com.obtara.module.core.component.architecture.paging.BaseRecyclerAdapter;
import com.obtara.module.core.component.architecture.paging.PagingView;
import com.obtara.module.core.component.architecture.paging.PagingListView;
import com.obtara.module.room.mvp.model.bean.RoomSongReadyBean;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.widget.pulltorefresh.CbRefreshLayout;
import com.obtara.module.room.R;

import io.reactivex.functions.Consumer;

import rx.functions.Func0;

/**
 * Choose Song List fragment
 *
 */

public class KtvSongChooseFragment extends BasePageListFragment<RoomSongReadyBean> {


    public static KtvSongChooseFragment newInstance() {

        return new KtvSongChooseFragment();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 歌单变化时重新加载列表或通知Adapter刷新
        mCompositeDisposable.add(FlowableEventBus.getInstance().observe(EmptyListEvent.class).subscribe(new Consumer<EmptyListEvent>() {
            @Override
            public void accept(EmptyListEvent event) throws Exception {
                // A null event or a non-empty report only redraws the existing rows; only an empty
                // report asks for a reload, which still passes through the guards in refresh.
                if (CommonUtils.isNull(event) || !event.isEmpty()) {
                    getAdapter().notifyDataSetChanged();
                } else {
                    refresh();
                }
            }
        }));
    }

    public void refresh() {
        // Requests made while hidden or during a load are dropped rather than queued; the
        // visibility callback below covers the hidden case.
        if (!getUserVisibleHint() || getPresenter().isLoading()) return;
        getPresenter().reload();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            refresh();
        }
    }

    @Override
    public BaseRecyclerAdapter getAdapter() {
        // Keyed caching means the adapter's constructor, and with it the user and session lookup,
        // runs once per fragment.
        return ObjectProvider.ofFragment(this).getOrCreate("choose_song_list_adapter", new Func0<KtvSongChooseAdapter>() {
            @Override
            public KtvSongChooseAdapter call() {
                return new KtvSongChooseAdapter(getPresenter(), KtvSongChooseFragment.this);
            }
        });
    }

    @Override
    public PagingView getDefaultListView(CbRefreshLayout refreshLayout, RecyclerViewWithFooter listView, View view) {
        PagingView controller = super.getDefaultListView(refreshLayout, listView, view);
        // With pulling off, the list reloads only through refresh.
        refreshLayout.setPullEnabled(false, false);
        return controller;
    }

    @Override
    public PagingListView.EmptyViewRenderer<RoomSongReadyBean> getEmptyViewRender() {
        return new PagingListView.EmptyViewRenderer<RoomSongReadyBean>() {
            @Override
            public void showEmptyState(CbRefreshLayout refresh) {
                // Once the fragment is detached there is no context, so no empty hint is shown.
                if (getContext() != null) {
                    refresh.setEmptyText(getContext().getString(R.string.room_song_choose_ready_empty_hint)).showEmptyView();
                }
            }

            @Override
            public void updateFooter(PagingPresenter<RoomSongReadyBean> presenter, RecyclerViewWithFooter listView) {
                super.updateFooter(presenter, listView);
                // The blank end text keeps an end-of-list message from appearing under the queue.
                listView.setEnd("");
            }
        };
    }

    @NonNull
    @Override
    public KtvSongChoosePager getPresenter() {
        // The adapter uses this same cached instance, so item lookups and row actions reach the
        // presenter that loaded the list.
        return ObjectProvider.ofFragment(this).getOrCreate("choose_song_list_presenter", new Func0<KtvSongChoosePager>() {
            @Override
            public KtvSongChoosePager call() {
                return new KtvSongChoosePager(KtvSongChooseFragment.this);
            }
        });
    }

}
