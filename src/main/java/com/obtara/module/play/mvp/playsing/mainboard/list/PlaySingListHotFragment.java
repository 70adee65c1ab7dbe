/*
 * Shows the hot song list, paged by a PlaySingSongPager that takes the song-list id from the
 * arguments. It reports which items were browsed through a SongBrowseReporter: once a second after
 * the list view is set up, and again each time scrolling comes to rest. The reporter is created in
 * onCreate, and the scroll callbacks dereference it. The adapter and presenter are cached in this
 * fragment's ObjectProvider. On attach, a click-source entry is written into the activity's
 * provider.
 */
package com.obtara.module.play.mvp.playsing.mainboard.list;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.cjj.loadmore.RecyclerViewWithFooter;
import com.jess.arms.di.component.AppComponent;
import com.obtara.common.sdk.utils.BundleUtils;
import com.obtara.module.core.cache.ObjectProvider;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListFragment;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;
import com.obtara.module.core.component.architecture.paging.PagingView;
import com.obtara.module.core.component.widget.pulltorefresh.CbRefreshLayout;
import com.obtara.module.searchsong.SongBrowseReporter;

import rx.functions.Func0;

public class PlaySingListHotFragment extends BasePageListFragment {

    public static final String ARGUMENT_SONG_LIST_ID = "argument_song_list_id";
    /**
     * Set in onCreate. The scroll listener and the delayed report below dereference it without a
     * null check.
     */
    private SongBrowseReporter songSensorUtils;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void setData(@Nullable Object data) {

    }

    @Override
    protected PagingView getDefaultListView(CbRefreshLayout refreshLayout, RecyclerViewWithFooter listView, View emptyView) {
        PagingView defaultListView = super.getDefaultListView(refreshLayout, listView, emptyView);
        refreshLayout.setPullEnabled(false, true);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                // Reporting only on SCROLL_STATE_IDLE sends one report per scroll gesture,
                // covering the rows that are left on screen.
                if(newState==RecyclerView.SCROLL_STATE_IDLE){
                    songSensorUtils.reportBrowse(view, getPresenter().getItems());
                }
            }
        });
        // No scroll event fires for the rows shown at first, so this one-off report, delayed 1000
        // ms, covers the first screen once the items have loaded.
        listView.postDelayed(() -> songSensorUtils.reportBrowse(listView, getPresenter().getItems()), 1000);
        return defaultListView;
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // An absent id reads as 0 and takes the else branch.
        int id = BundleUtils.getInt(getArguments(), ARGUMENT_SONG_LIST_ID, 0);
        if (id > 0) {
            ObjectProvider.of((Activity) context).put("live_data_song_stats_clksrc", "");
        } else {
            ObjectProvider.of((Activity) context).put("live_data_song_stats_clksrc", "");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        songSensorUtils = new SongBrowseReporter();
        songSensorUtils.setPageName("");
    }

    @Override
    protected PlaySingListHotAdapter getAdapter() {
        return ObjectProvider.of(this).getOrCreate("adapter", new Func0<PlaySingListHotAdapter>() {
            @Override
            public PlaySingListHotAdapter call() {
                // getPresenter() returns the cached pager, so the adapter and the browse reports
                // read the same item list.
                return new PlaySingListHotAdapter(getPresenter());
            }
        });
    }

    @NonNull
    @Override
    protected BasePageListPresenter getPresenter() {
        return ObjectProvider.of(this).getOrCreate("presenter", new Func0<PlaySingSongPager>() {
            @Override
            public PlaySingSongPager call() {
                // The id is read only when the presenter is first created. With no argument, the
                // pager is given 0.
                int id = BundleUtils.getInt(getArguments(), ARGUMENT_SONG_LIST_ID, 0);
                return new PlaySingSongPager(id);
            }
        });
    }
}
