/*
 * The result page of the song search bar. A search shows the loading view, hands the keyword to
 * the presenter and triggers a reload. The presenter and adapter come from
 * ObjectProvider.getOrCreate under the keys "presenter" and "adapter", and the adapter is built
 * from getPresenter(), so both share the same paging source.
 */
package com.obtara.module.room.mvp.ui.fragment.search;

import android.view.View;

import androidx.annotation.NonNull;

import com.cjj.loadmore.RecyclerViewWithFooter;
import com.obtara.module.core.cache.ObjectProvider;
import com.obtara.module.core.component.architecture.paging.PagingView;
import com.obtara.module.room.mvp.model.bean.RoomSongSearchBean;
import com.obtara.module.core.component.searchbar.state.impl.BaseSearchPageListFragment;
import com.obtara.module.core.component.widget.pulltorefresh.CbRefreshLayout;

public class SongSearchResultFragment extends BaseSearchPageListFragment<RoomSongSearchBean> {


    @Override
    protected PagingView getDefaultListView(CbRefreshLayout refreshLayout,
                                     RecyclerViewWithFooter recyclerView, View loadingView) {

        return super.getDefaultListView(refreshLayout, recyclerView, loadingView);
    }

    @Override
    public void onSearch(String keyWord) {
        showLoadingView();
        // The keyword must be set before reload, because every page the presenter fetches reads
        // it.
        getPresenter().setKeyword(keyWord);
        getPresenter().reload();
    }

    @Override
    protected SongSearchResultAdapter getAdapter() {
        return ObjectProvider.of(this).getOrCreate("adapter", () -> new SongSearchResultAdapter(getPresenter()));
    }

    @NonNull
    @Override
    protected SongSearchPresenter getPresenter() {
        // The presenter is given this fragment so it can read the session info from the arguments
        // that SongChooseFragment sets.
        return ObjectProvider.of(this).getOrCreate("presenter", () -> new SongSearchPresenter(this));
    }
}
