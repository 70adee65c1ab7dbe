/*
 * Shows a paged list of karaoke songs, either for one song list or as a hot list depending on an
 * argument, and reports which rows were seen. onAttach stores a click-source label in an
 * activity-scoped ObjectProvider under the key declared by the row holder. onCreate builds the
 * browse reporter that the scroll listener and a delayed first check both use. The adapter and
 * presenter are cached in a fragment-scoped ObjectProvider, so repeated getter calls return the
 * same instances, and the adapter is built around that presenter.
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
import com.jess.arms.base.page.PageNode;
import com.jess.arms.di.component.AppComponent;
import com.obtara.common.sdk.utils.BundleUtils;
import com.obtara.module.core.cache.ObjectProvider;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListFragment;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;
import com.obtara.module.core.component.architecture.paging.PagingView;
import com.obtara.module.core.component.widget.pulltorefresh.CbRefreshLayout;
import com.obtara.module.searchsong.SongBrowseReporter;

import rx.functions.Func0;

public class PlaySingKSongListFragment extends BasePageListFragment {

    /**
     * Argument key for the song list id. A value above zero selects the song list mode; zero or a
     * missing argument selects the hot list.
     */
    public static final String ARGUMENT_SONG_LIST_ID = "argument_song_list_id";

    /**
     * Created in onCreate. The scroll listener and the delayed check below dereference it, so they
     * must not fire before onCreate has run.
     */
    private SongBrowseReporter songSensorUtils;
    @Override
    protected PagingView getDefaultListView(CbRefreshLayout canPtrLayout, RecyclerViewWithFooter recyclerView, View rootView) {
        PagingView pagingView = super.getDefaultListView(canPtrLayout, recyclerView, rootView);
        canPtrLayout.setPullEnabled(false, true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reports once each time scrolling settles, not on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //查找是否有可见
                    songSensorUtils.reportBrowse(recyclerView, getPresenter().getItems());
                }
            }
        });
        //初始性检测
        recyclerView.postDelayed(() -> {
            // Waits one second so the first page can be laid out. Without this check, rows visible
            // before any scroll would not be reported until the user scrolls.
            songSensorUtils.reportBrowse(recyclerView, getPresenter().getItems());
        }, 1000);

        return pagingView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Example: an argument of 12 stores the song list label. A missing argument defaults to 0
        // and stores the hot songs label.
        if (BundleUtils.getInt(getArguments(), ARGUMENT_SONG_LIST_ID, 0) > 0) {
            // The cast requires the host context to be an Activity.
            ObjectProvider.of((Activity) context)
                    .put(PlaySingKSongListViewHolder.LIVE_DATA_SONG_STATS_CLKSRC, "点歌台_弹唱tab_唱单");
        } else {
            ObjectProvider.of((Activity) context)
                    .put(PlaySingKSongListViewHolder.LIVE_DATA_SONG_STATS_CLKSRC, "点歌台_弹唱tab_热门歌曲");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageNode(new PageNode("创作首页_k歌tab"));
        songSensorUtils = new SongBrowseReporter();
        songSensorUtils.setPageName("创作首页_k歌tab");
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public void setData(@Nullable Object data) {

    }

    @Override
    protected PlaySingKSongListAdapter getAdapter() {
        // Cached under the key "adapter", so every call returns the first adapter, which is bound
        // to the cached presenter.
        return ObjectProvider.of(this).getOrCreate("adapter", new Func0<PlaySingKSongListAdapter>() {
            @Override
            public PlaySingKSongListAdapter call() {
                return new PlaySingKSongListAdapter(getPresenter());
            }
        });
    }

    @NonNull
    @Override
    protected BasePageListPresenter getPresenter() {
        // Cached under the key "presenter". The song list id is read from the arguments only when
        // the pager is first created, and it is 0 when absent.
        return ObjectProvider.of(this).getOrCreate("presenter", new Func0<PlaySingKtvSongPager>() {
            @Override
            public PlaySingKtvSongPager call() {
                int songListId = BundleUtils.getInt(getArguments(), ARGUMENT_SONG_LIST_ID, 0);
                return new PlaySingKtvSongPager(songListId);
            }
        });
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
    }
}
