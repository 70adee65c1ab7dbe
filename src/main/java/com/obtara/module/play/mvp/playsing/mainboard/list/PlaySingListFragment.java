/*
 * Shows one song list as a paged list whose presenter is a PlaySingHeaderSongPager built from the
 * song-list id in the fragment arguments. The adapter and presenter are cached in this fragment's
 * ObjectProvider, and the adapter is built on the cached presenter. On attach it writes a
 * click-source entry into the activity-scoped provider, and on create it sets a page node and
 * reports a show. When the page stops being visible, it hides the gallery fragment that shares its
 * fragment manager.
 */
package com.obtara.module.play.mvp.playsing.mainboard.list;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cjj.loadmore.RecyclerViewWithFooter;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.base.page.PageNode;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.obtara.common.sdk.utils.BundleUtils;
import com.obtara.module.core.cache.ObjectProvider;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListFragment;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;
import com.obtara.module.core.component.architecture.paging.PagingView;
import com.obtara.module.core.component.widget.pulltorefresh.CbRefreshLayout;
import com.obtara.module.play.mvp.playsing.mainboard.gallery.PlaySingGalleryFragment;

import rx.functions.Func0;

public class PlaySingListFragment extends BasePageListFragment {

    /**
     * Argument key for the song-list id. It is read with a default of 0, so a missing argument
     * counts as no id.
     */
    public static final String ARGUMENT_SONG_LIST_ID = "argument_song_list_id";

    private PlaySingGalleryFragment getPlaySingGalleryFragment() {
        // The gallery sits beside the pager in the host's layout, so it is found in the manager
        // that holds this page.
        return (PlaySingGalleryFragment) getFragmentManager().findFragmentByTag("play_sing_fragment");
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void setData(@Nullable Object data) {

    }

    @Override
    protected PagingView getDefaultListView(CbRefreshLayout refreshLayout, RecyclerViewWithFooter listView, View emptyView) {
        // The base class builds the paging view first, and only the refresh layout's pull flags
        // are changed afterwards.
        PagingView defaultListView = super.getDefaultListView(refreshLayout, listView, emptyView);
        refreshLayout.setPullEnabled(false, true);
        return defaultListView;
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A missing argument or a non-positive id falls to the else branch.
        int id = BundleUtils.getInt(getArguments(), ARGUMENT_SONG_LIST_ID, 0);
        if (id > 0) {
            // The activity's ObjectProvider is cast from the context, so this relies on the
            // fragment being attached to an Activity.
            ObjectProvider.of((Activity) context).put("live_data_song_stats_clksrc", "");
        } else {
            ObjectProvider.of((Activity) context).put("live_data_song_stats_clksrc", "");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageNode(new PageNode(""));
        ActionNodeReport.reportShow("");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isAdded() guards the lookup, because getFragmentManager() has no manager to search
        // before the fragment is attached. Only the hide direction is forwarded to the gallery;
        // becoming visible does not touch it.
        if (!isVisibleToUser && isAdded()) {
            getPlaySingGalleryFragment().setUserVisibleHint(false);
            getPlaySingGalleryFragment().onHiddenChanged(true);
        }
    }

    @Override
    protected PlaySingListAdapter getAdapter() {
        // The Func0 runs only when nothing is stored under "adapter". The adapter then takes
        // getPresenter(), so both share the cached presenter.
        return ObjectProvider.of(this).getOrCreate("adapter", new Func0<PlaySingListAdapter>() {
            @Override
            public PlaySingListAdapter call() {
                return new PlaySingListAdapter(getPresenter());
            }
        });
    }


    @NonNull
    @Override
    protected BasePageListPresenter getPresenter() {
        return ObjectProvider.of(this).getOrCreate("presenter", new Func0<PlaySingHeaderSongPager>() {
            @Override
            public PlaySingHeaderSongPager call() {
                // The id is read when the presenter is first created. Later changes to the
                // arguments do not reach a presenter that is already cached.
                int id = BundleUtils.getInt(getArguments(), ARGUMENT_SONG_LIST_ID, 0);
                return new PlaySingHeaderSongPager(id);
            }
        });
    }
}
