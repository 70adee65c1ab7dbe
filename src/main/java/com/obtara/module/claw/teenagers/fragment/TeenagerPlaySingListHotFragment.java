/*
 * Shows the paged hot sing-song list for teenager mode on top of BasePageListFragment and reports
 * which songs were browsed. The presenter and adapter come from ObjectProvider.getOrCreate under
 * the keys "presenter" and "adapter", with factories that build them on demand. The adapter is
 * built around the presenter. The browse reporter is created in onCreate, and the list listeners
 * set up in getDefaultListView depend on it being there.
 */
package com.obtara.module.claw.teenagers.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.cjj.loadmore.RecyclerViewWithFooter;
import com.obtara.common.sdk.utils.BundleUtils;
import com.obtara.module.claw.teenagers.adapter.TeenagerPlaySingListHotAdapter;
import com.obtara.module.claw.teenagers.presenter.TeenagersFeedPresenter;
import com.obtara.module.core.cache.ObjectProvider;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListFragment;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;
import com.obtara.module.core.component.architecture.paging.PagingView;
import com.obtara.module.core.component.widget.pulltorefresh.CbRefreshLayout;
import com.obtara.module.searchsong.SongBrowseReporter;

import rx.functions.Func0;

/**
 * 青少年弹唱歌曲热门歌曲
 */
public class TeenagerPlaySingListHotFragment extends BasePageListFragment {

    /**
     * This argument key is read only when the presenter factory runs.
     */
    public static final String ARGUMENT_SONG_LIST_ID = "argument_song_list_id";

    private SongBrowseReporter songSensorUtils;


    @Override
    protected PagingView getDefaultListView(CbRefreshLayout refreshLayout, RecyclerViewWithFooter recyclerView, View loadStatusView) {
        PagingView pagingView = super.getDefaultListView(refreshLayout, recyclerView, loadStatusView);
        refreshLayout.setPullEnabled(false, true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reports fire only when scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    songSensorUtils.reportBrowse(recyclerView, getPresenter().getItems());
                }
            }
        });
        // The one-second delayed report covers the rows visible at first, because the idle
        // listener fires only after the user scrolls.
        recyclerView.postDelayed(()-> songSensorUtils.reportBrowse(recyclerView, getPresenter().getItems()) , 1000);
        return pagingView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The reporter is created here, before the list view is built, because both the scroll
        // listener and the delayed report dereference songSensorUtils.
        songSensorUtils = new SongBrowseReporter();
        songSensorUtils.setPageName("青少年模式_弹唱歌曲");
    }

    @Override
    protected TeenagerPlaySingListHotAdapter getAdapter() {
        return ObjectProvider.of(this).getOrCreate("adapter", new Func0<TeenagerPlaySingListHotAdapter>() {
            @Override
            public TeenagerPlaySingListHotAdapter call() {
                return new TeenagerPlaySingListHotAdapter(getPresenter());
            }
        });
    }

    @NonNull
    @Override
    protected BasePageListPresenter getPresenter() {
        return ObjectProvider.of(this).getOrCreate("presenter", new Func0<TeenagersFeedPresenter>() {
            @Override
            public TeenagersFeedPresenter call() {
                // If the arguments or the key are missing, songListId is 0, and that value goes to
                // the presenter.
                int songListId = BundleUtils.getInt(getArguments(), ARGUMENT_SONG_LIST_ID, 0);
                return new TeenagersFeedPresenter(songListId);
            }
        });
    }

    @Override
    public void setupFragmentComponent(@NonNull com.jess.arms.di.component.AppComponent appComponent) {

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void setData(@Nullable Object data) {

    }

}
