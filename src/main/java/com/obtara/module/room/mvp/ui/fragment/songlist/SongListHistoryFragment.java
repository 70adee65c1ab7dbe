/*
 * Shows the user's locally stored list of chosen songs. Its presenter is created with online set
 * to false, so pages come from SongListCache. The first load starts in initData, and each
 * SongListUpdatedEvent received by the subscriber triggers a reload, so a song stored by
 * SongListCache.addSong shows up here. The empty state uses a history-specific hint, and the
 * footer's end label is blanked. Presenter and adapter come from ObjectProvider under the same
 * keys the recommendation tab uses.
 */
package com.obtara.module.room.mvp.ui.fragment.songlist;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cjj.loadmore.RecyclerViewWithFooter;
import com.jess.arms.utils.MapUtil;
import com.obtara.module.core.cache.ObjectProvider;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListFragment;
import com.obtara.module.core.component.architecture.paging.BaseRecyclerAdapter;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.architecture.paging.PagingView;
import com.obtara.module.core.component.architecture.paging.PagingListView;
import com.obtara.module.core.component.widget.pulltorefresh.CbRefreshLayout;
import com.obtara.module.room.R;
import com.obtara.module.room.core.data.holder.RoomDataHolder;

import org.simple.eventbus.Subscriber;

import rx.functions.Func0;

/**
 * 房间点歌台-最近演唱列表
 */
public class SongListHistoryFragment extends BasePageListFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageNode(new com.jess.arms.base.page.PageNode("ktv房间_点歌台页_我唱过的tab", MapUtil.toMultiUniversalMap(MapUtil.KV.of("roomid", RoomDataHolder.getInstance().getRoomId()), MapUtil.KV.of("playmode", RoomDataHolder.getInstance().getPlayMode()), MapUtil.KV.of("clksrc", RoomDataHolder.getInstance().getClickSource()), MapUtil.KV.of("owner", RoomDataHolder.getInstance().getOwner()))));
    }

    @Override
    @NonNull
    protected SongListPresenter getPresenter() {
        return ObjectProvider.of(this).getOrCreate("song_list_presenter", new Func0<SongListPresenter>() {
            @Override
            public SongListPresenter call() {
                // online false makes fetchPage emit the whole cached list at once, whatever offset
                // and page size are asked for.
                return new SongListPresenter(SongListHistoryFragment.this, false);
            }
        });
    }

    @Override
    protected BaseRecyclerAdapter getAdapter() {
        return ObjectProvider.of(SongListHistoryFragment.this).getOrCreate("song_list_adapter", new Func0<SongListAdapter>() {
            @Override
            public SongListAdapter call() {
                return new SongListAdapter(getPresenter());
            }
        });
    }

    @Override
    protected PagingView getDefaultListView(CbRefreshLayout refreshLayout, RecyclerViewWithFooter recyclerView, View emptyView) {
        PagingView reverseDefault = super.getDefaultListView(refreshLayout, recyclerView, emptyView);
        // Same list setup as the recommendation tab: the base view is kept and pulling is turned
        // off.
        refreshLayout.setPullEnabled(false, false);
        return reverseDefault;
    }

    @Override
    protected PagingListView.EmptyViewRenderer getEmptyViewRender() {
        return new PagingListView.EmptyViewRenderer() {
            @Override
            public void showEmptyState(CbRefreshLayout refreshLayout) {
                // Without a context the hint string cannot be resolved, so the empty view is not
                // shown in that case.
                if (getContext() != null) {
                    refreshLayout.setEmptyText(getContext().getString(R.string.room_song_choose_history_empty_hint));
                    refreshLayout.showEmptyView();
                }
            }

            @Override
            public void updateFooter(PagingPresenter dataSource, RecyclerViewWithFooter recyclerWithFooter) {
                // The base footer update runs first, then the end text is overwritten with an
                // empty string, so no end-of-list label remains.
                super.updateFooter(dataSource, recyclerWithFooter);
                //忽略底部的“没有更多数据”显示
                recyclerWithFooter.setEnd("");
            }
        };
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Loading is started here explicitly with load(true), not left to any lazy-load path.
        getPresenter().load(true);
    }

    @Subscriber
    public void onEvent(SongListUpdatedEvent event) {
        // Fired after SongListCache.addSong stores a new list, so this tab re-reads the cache and
        // shows the newest song first.
        getPresenter().reload();
    }
}
