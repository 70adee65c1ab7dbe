/*
 * Paged list of songs for a topic, with the topicname argument injected in onCreate. That name
 * feeds the PlaySingListPresenter, the TopicSongAdapter and the click reports. The presenter and
 * adapter are created lazily through ObjectProvider, the list view is built from them, and an
 * empty result shows a dedicated image and text. Tapping a song reports the click and routes to
 * the topic detail page for that song.
 */
package com.obtara.module.claw.topic.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cjj.loadmore.RecyclerViewWithFooter;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.service.base.ITopicSong;
import com.obtara.common.service.base.SongBase;
import com.obtara.module.claw.R;
import com.obtara.module.claw.topic.adapter.TopicSongAdapter;
import com.obtara.module.claw.topic.presenter.PlaySingListPresenter;
import com.obtara.module.claw.topic.utils.DividerItemDecoration;
import com.obtara.module.core.cache.ObjectProvider;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListFragment;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;
import com.obtara.module.core.component.architecture.paging.PagingListView;
import com.obtara.module.core.component.architecture.paging.PagingView;
import com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter;
import com.obtara.module.core.component.widget.pulltorefresh.CbRefreshLayout;

public class TopicSongFragment extends BasePageListFragment<ITopicSong> {
    @Autowired(name = "topicname")
    String topicName;

    @Override
    protected PagingView getDefaultListView(CbRefreshLayout refreshView
            , RecyclerViewWithFooter recyclerView, View emptyView) {
        PagingListView listView = new PagingListView(refreshView
                , recyclerView, emptyView, getAdapter(), getPresenter());
        // The pull flags are set on the same refresh layout that the PagingListView wraps, after
        // the list view is built.
        refreshView.setPullEnabled(false, true);
        return listView;
    }

    @Override
    protected PagingListView.EmptyViewRenderer<ITopicSong> getEmptyViewRender() {
        return new PagingListView.EmptyViewRenderer<ITopicSong>() {
            @Override
            public void showEmptyState(CbRefreshLayout refreshView) {
                // The empty image and text must be set before showEmptyView, or the empty view
                // shows without them.
                refreshView.setEmptyImageAndText(R.drawable.claw_topic_work_empty, getString(R.string.claw_topic_song_empty));
                refreshView.showEmptyView();
            }
        };
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        getPresenter().setLoadMode(3);
        // Runs after super.initData and reads the recycler view from getView(), so the fragment's
        // view must already exist at this point.
        RecyclerViewWithFooter recyclerView = getView().findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new DividerItemDecoration());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come before getAdapter on the next line, because creating the adapter
        // creates the presenter, which captures topicName.
        ARouter.getInstance().inject(this);
        getAdapter().setOnItemClickListener((BaseClickableRecyclerAdapter<ITopicSong> adapter, View view, int position) -> {
            SongBase songBase = (SongBase) getPresenter().getItem(position);
            ActionNodeReport.reportClick("话题主页_歌曲tab", "歌曲", MapUtil.toMultiMap(MapUtil.KV.of("topictype", "artist"),
                    MapUtil.KV.of("topic", topicName), MapUtil.KV.of("base_songid", songBase.getName()), MapUtil.KV.of("line", position - 1)));
            // The detail route takes the song's name as its topicname and passes a fixed index of
            // "2" together with the song and artist ids.
            ARouter.getInstance().build(Uri.parse("claw://topicdetail"))
                    .withString("topicname", songBase.getName())
                    .withString("songid", songBase.getSongId())
                    .withString("index", "2")
                    .withString("artistid", songBase.getArtistId())
                    .navigation();
        });
        // The adapter receives the topic name only after injection, so it sees the routed value
        // rather than null.
        getAdapter().setTopicName(topicName);
    }

    @NonNull
    @Override
    protected BasePageListPresenter getPresenter() {
        // The presenter captures topicName when it is built, so a later change to the field does
        // not reach an existing presenter.
        return ObjectProvider.of(this).getOrCreate("presenter", () -> new PlaySingListPresenter(topicName));
    }

    @Override
    protected TopicSongAdapter getAdapter() {
        return ObjectProvider.of(this).getOrCreate("adapter", () -> new TopicSongAdapter(getPresenter()));
    }
}
