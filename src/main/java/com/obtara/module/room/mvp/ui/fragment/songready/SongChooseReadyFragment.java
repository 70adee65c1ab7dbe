/*
 * List screen for ready songs, shown inside the dialog and built on the paging list base class.
 * Its presenter and adapter come from ObjectProvider under fixed keys, with factories that pass
 * this fragment in, so both read session data from this fragment's arguments. Pull gestures are
 * switched off, and an empty list shows a hint. On every resume the presenter fetches the total,
 * which resets the dialog title, while delete and move-to-top events trigger a full rebind.
 */
package com.obtara.module.room.mvp.ui.fragment.songready;

import android.view.View;

import androidx.annotation.NonNull;

import com.cjj.loadmore.RecyclerViewWithFooter;
import com.obtara.module.core.cache.ObjectProvider;
import com.obtara.module.core.component.architecture.paging.BaseListFragment;
import com.obtara.module.core.component.architecture.paging.BaseRecyclerAdapter;
import com.obtara.module.core.component.architecture.paging.PagingListView;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.architecture.paging.PagingView;
import com.obtara.module.core.component.widget.pulltorefresh.CbRefreshLayout;
import com.obtara.module.room.R;

import org.simple.eventbus.Subscriber;

import rx.functions.Func0;

public class SongChooseReadyFragment extends BaseListFragment {
    @Override
    protected BaseRecyclerAdapter getAdapter() {
        // The factory gives the adapter the presenter returned by getPresenter, so rows are read
        // from that presenter's items.
        return ObjectProvider.of(this).getOrCreate("song_ready_list_adapter",
                new Func0<SongChooseReadyAdapter>() {
                    @Override
                    public SongChooseReadyAdapter call() {
                        return new SongChooseReadyAdapter(getPresenter(), SongChooseReadyFragment.this);
                    }
                });
    }

    @Override
    protected PagingView getDefaultListView(CbRefreshLayout layout, RecyclerViewWithFooter footer, View emptyView) {
        PagingView listView = super.getDefaultListView(layout, footer, emptyView);
        // The pull flags are set after super builds the view, so they override whatever the
        // default setup chose.
        layout.setPullEnabled(false, false);
        return listView;
    }

    @Override
    protected PagingListView.EmptyViewRenderer getEmptyViewRender() {
        return new PagingListView.EmptyViewRenderer() {
            @Override
            public void showEmptyState(CbRefreshLayout layout) {
                // Without a context the hint text cannot be read, so no empty view is shown.
                if (getContext() != null) {
                    layout.setEmptyText(getContext().getString(R.string.room_song_choose_ready_empty_hint));
                    layout.showEmptyView();
                }
            }

            @Override
            public void updateFooter(PagingPresenter paging, RecyclerViewWithFooter footer) {
                // Runs the default footer update first, then overwrites its end text.
                super.updateFooter(paging, footer);
                footer.setEnd("");
            }
        };
    }

    @Subscriber
    public void onEvent(final ReadyCountEvent event) {
        // Order numbers come from bind positions, so after the presenter removes or moves an item
        // every row must rebind to be renumbered; count-only types 1 and 3 need nothing here.
        switch (event.getType()) {
            case 2: // 删除点歌
            case 4: // 置顶点歌
                getAdapter().notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume fetches the count from the server, which arrives as a type 3 event and
        // resets the dialog's title count.
        getPresenter().refreshReadyCount();
    }

    public static SongChooseReadyFragment newInstance() {
        return new SongChooseReadyFragment();
    }

    @Override
    @NonNull
    protected SongChooseReadyPresenter getPresenter() {
        return ObjectProvider.of(this).getOrCreate("song_ready_list_presenter",
            new Func0<SongChooseReadyPresenter>() {
                @Override
                public SongChooseReadyPresenter call() {
                    return new SongChooseReadyPresenter(SongChooseReadyFragment.this);
                }
            });
    }
}
