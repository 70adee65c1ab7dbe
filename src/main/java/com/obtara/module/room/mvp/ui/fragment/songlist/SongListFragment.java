/*
 * Shows the room's paged list of recommended songs. The presenter and adapter are fetched through
 * ObjectProvider under fixed keys, and the adapter is built on that presenter. The presenter is
 * created with online set to true, so its pages come from the room recommendation API. Pulling is
 * switched off on the refresh layout, loading is not lazy, and every resume asks the presenter to
 * check the sing song length.
 */
package com.obtara.module.room.mvp.ui.fragment.songlist;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.cjj.loadmore.RecyclerViewWithFooter;
import com.jess.arms.utils.MapUtil;
import com.obtara.module.core.cache.ObjectProvider;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListFragment;
import com.obtara.module.core.component.architecture.paging.BaseRecyclerAdapter;
import com.obtara.module.core.component.architecture.paging.PagingView;
import com.obtara.module.core.component.widget.pulltorefresh.CbRefreshLayout;
import com.obtara.module.room.core.data.holder.RoomDataHolder;

import rx.functions.Func0;

/**
 * 房间内点歌台-列表页面
 */
public class SongListFragment extends BasePageListFragment {
    @Override
    @NonNull
    protected SongListPresenter getPresenter() {
        return ObjectProvider.of(this).getOrCreate("song_list_presenter", new Func0<SongListPresenter>() {
            @Override
            public SongListPresenter call() {
                // online true makes fetchPage call the recommendation API with the requested
                // offset and page size instead of reading the local cache.
                return new SongListPresenter(SongListFragment.this, true);
            }
        });
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected BaseRecyclerAdapter getAdapter() {
        return ObjectProvider.of(SongListFragment.this).getOrCreate("song_list_adapter", new Func0<SongListAdapter>() {
            @Override
            public SongListAdapter call() {
                return new SongListAdapter(getPresenter());
            }
        });
    }

    @Override
    protected PagingView getDefaultListView(CbRefreshLayout refreshLayout, RecyclerViewWithFooter recyclerView, View emptyView) {
        // The base class builds the list view first; only pulling is then disabled, and the view
        // is returned unchanged.
        PagingView reverseDefault = super.getDefaultListView(refreshLayout, recyclerView, emptyView);
        refreshLayout.setPullEnabled(false, false);
        return reverseDefault;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageNode(new com.jess.arms.base.page.PageNode("ktv房间_点歌台页_推荐tab", MapUtil.toMultiUniversalMap(MapUtil.KV.of("roomid", RoomDataHolder.getInstance().getRoomId()), MapUtil.KV.of("playmode", RoomDataHolder.getInstance().getPlayMode()), MapUtil.KV.of("clksrc", RoomDataHolder.getInstance().getClickSource()), MapUtil.KV.of("owner", RoomDataHolder.getInstance().getOwner()))));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the sing song length is fetched again each time this page comes
        // back, and the result is posted as a SongReadyEvent.
        getPresenter().checkSongReady();
    }
}
