/*
 * Hosts the song feed as a paged list on top of BasePageListFragment. getPresenter and getAdapter
 * each build their object once and keep it in this fragment's ObjectProvider under "presenter" and
 * "adapter", so repeated calls return the same instances and the adapter is tied to that
 * presenter. onCreate creates the VideoSongFeedReporter that the scroll listener and the delayed
 * post from getDefaultListView use to report browsed items. The song list id argument is read in
 * onAttach and when the presenter is first built, and refresh reloads through the presenter.
 */
package com.obtara.module.play.mvp.playsing.mainboard.card.videocard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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
import com.obtara.module.play.R;

import rx.functions.Func0;

public class VideoCardPlaySingFragment extends BasePageListFragment {

	public static final String ARGUMENT_SONG_LIST_ID = "argument_song_list_id";

	private VideoSongFeedReporter songSensorUtils;

	@Override
	protected PagingView getDefaultListView(CbRefreshLayout parent, RecyclerViewWithFooter recyclerViewWithFooter, View empty) {
		PagingView pagingView = super.getDefaultListView(parent, recyclerViewWithFooter, empty);
		parent.setPullEnabled(false, true);
		recyclerViewWithFooter.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Reports only when scrolling settles, not on every scroll frame, so one fling
				// gives one browse report.
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					songSensorUtils.reportBrowse(recyclerView, getPresenter().getItems());
				}
			}

		});
		// A single report one second after the list view is set up covers rows that are visible
		// before the user scrolls.
		recyclerViewWithFooter.postDelayed(() -> songSensorUtils.reportBrowse(recyclerViewWithFooter, getPresenter().getItems()), 1000L);
		return pagingView;
	}

	@Override
	public void initData(@Nullable Bundle savedInstanceState) {

	}

	@Override
	public void setData(@Nullable Object data) {

	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The id defaults to 0 when the argument is absent. The label is stored on the hosting
		// activity's ObjectProvider under the key the view holders declare as
		// LIVE_DATA_SONG_STATS_CLKSRC. The cast requires the context to be an Activity.
		if (BundleUtils.getInt(getArguments(), ARGUMENT_SONG_LIST_ID, 0) > 0) {
			ObjectProvider.of((Activity) context).put("live_data_song_stats_clksrc", "唱歌交友tab_videoCard");
		} else {
			ObjectProvider.of((Activity) context).put("live_data_song_stats_clksrc", "唱歌交友tab_videoCard");
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both reporting paths in getDefaultListView dereference this field, so it must exist
		// before they fire; the page name is set once, before any report.
		songSensorUtils = new VideoSongFeedReporter();
		songSensorUtils.setPageName("唱歌交友tab");
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		View commonListLayout = view.findViewById(R.id.common_list_layout);
		// Clears the shared list layout's background so whatever lies behind the fragment shows
		// through.
		commonListLayout.setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	public void setupFragmentComponent(@NonNull AppComponent appComponent) {

	}

	/**
	 * 刷新
	 */
	public void refresh() {
		// Delegates to the cached presenter, so the reload feeds the same adapter.
		getPresenter().reload();
	}

	@Override
	protected VideoCardPlaySingAdapter getAdapter() {
		// getOrCreate runs the factory only when no "adapter" entry exists yet, and the new
		// adapter receives the presenter that getPresenter returns.
		return ObjectProvider.of(this).getOrCreate("adapter", new Func0<VideoCardPlaySingAdapter>() {
			@Override
			public VideoCardPlaySingAdapter call() {
				return new VideoCardPlaySingAdapter(getPresenter());
			}
		});
	}

	@NonNull
	@Override
	protected BasePageListPresenter getPresenter() {
		return ObjectProvider.of(this).getOrCreate("presenter", new Func0<VideoCardPlaySingPresenter>() {
			@Override
			public VideoCardPlaySingPresenter call() {
				// The argument is read only when the presenter is first created; changing the
				// arguments later does not reach an existing presenter.
				int currentSongListId = BundleUtils.getInt(getArguments(), ARGUMENT_SONG_LIST_ID, 0);
				return new VideoCardPlaySingPresenter(currentSongListId);
			}
		});
	}
}
