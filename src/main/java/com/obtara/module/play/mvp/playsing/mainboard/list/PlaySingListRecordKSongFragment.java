/*
 * Lists locally stored karaoke songs through a PlaySingLocalKSongPager, which is given this
 * fragment. The list reloads on every onResume, since both pull gestures are turned off. A long
 * press asks for confirmation, then removes the KtvSong from KtvSongCache and drops its row from
 * the presenter. The adapter and presenter come from this fragment's ObjectProvider, so every call
 * shares one instance. After the view is created, a click-source label naming this tab is stored
 * in the activity's provider.
 */
package com.obtara.module.play.mvp.playsing.mainboard.list;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.cjj.loadmore.RecyclerViewWithFooter;
import com.jess.arms.base.page.PageNode;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.service.base.FeedBase;
import com.obtara.common.service.ktv.KtvSong;
import com.obtara.module.core.cache.ObjectProvider;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListFragment;
import com.obtara.module.core.component.architecture.paging.PagingListView;
import com.obtara.module.core.component.architecture.paging.PagingView;
import com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter;
import com.obtara.module.core.component.architecture.paging.ext.OnItemLongClickListener;
import com.obtara.module.core.component.widget.pulltorefresh.CbRefreshLayout;
import com.obtara.module.record.db.KtvSongCache;

import rx.functions.Func0;

public class PlaySingListRecordKSongFragment extends BasePageListFragment {


    @Override
    protected PagingListView.EmptyViewRenderer getEmptyViewRender() {
        // Shows a message saying there are no karaoke records yet when the presenter reports an
        // empty list.
        return new PagingListView.EmptyViewRenderer() {
            @Override
            public void showEmptyState(CbRefreshLayout refreshLayout) {
                refreshLayout.setEmptyText("您还没有K歌记录哦，快去演唱一首吧");
                refreshLayout.showEmptyView();
            }
        };
    }

    @Override
    protected PagingView getDefaultListView(CbRefreshLayout refreshLayout, RecyclerViewWithFooter listView, View emptyView) {
        PagingView defaultListView = super.getDefaultListView(refreshLayout, listView, emptyView);
        // Pull-down and pull-up are both off. New data arrives only through the reload in
        // onResume.
        refreshLayout.setPullEnabled(false, false);
        listView.setEnd("");
        return defaultListView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set once the activity exists, on the cached presenter that every later reload uses.
        getPresenter().setLoadMode(3);
        getAdapter().setOnItemLongClickListener(new OnItemLongClickListener<BaseClickableRecyclerAdapter<FeedBase>>() {
            @Override
            public boolean onItemLongClick(BaseClickableRecyclerAdapter<FeedBase> adapter, View itemClildView, final int position) {
                // position is final and is read only when the user confirms. The row removed is
                // the one at that index at confirm time.
                DialogHelper.showConfirmDialog(getActivity(), "", null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The song is removed from KtvSongCache before the row is removed, so the
                        // next reload does not bring it back.
                        KtvSong mKtvSongInfo = getPresenter().getItems().get(position).getKtvSong();
                        KtvSongCache.getInstance().removeSong(mKtvSongInfo);
                        getPresenter().removeItem(getPresenter().getItem(position));
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // false leaves the long press unconsumed.
                return false;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageNode(new PageNode(""));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume, so songs recorded or removed elsewhere show up when the user
        // returns to this page.
        getPresenter().reload();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Guarded because getActivity() can return null. The label is stored in the activity-wide
        // provider, where it overwrites any value another tab put under the same key.
        if (getActivity() != null) {
            ObjectProvider.of(getActivity()).put("live_data_song_stats_clksrc", "点歌台_演唱tab_K过的歌");
        }

    }

    @Override
    protected PlaySingKSongListAdapter getAdapter() {
        return ObjectProvider.of(this).getOrCreate("adapter", new Func0<PlaySingKSongListAdapter>() {
            @Override
            public PlaySingKSongListAdapter call() {
                // The adapter is built on the cached presenter, so the long-press handler and the
                // adapter read the same items.
                return new PlaySingKSongListAdapter(getPresenter());
            }
        });
    }


    @Override
    protected PlaySingLocalKSongPager getPresenter() {
        return ObjectProvider.of(this).getOrCreate("presenter", new Func0<PlaySingLocalKSongPager>() {
            @Override
            public PlaySingLocalKSongPager call() {
                // The pager receives the fragment itself rather than a song-list id.
                return new PlaySingLocalKSongPager(PlaySingListRecordKSongFragment.this);
            }
        });
    }

    @Override
    public void onPageSelected(boolean reload) {

    }
}
