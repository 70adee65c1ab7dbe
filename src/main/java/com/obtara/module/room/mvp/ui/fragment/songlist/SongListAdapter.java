/*
 * Adapter for the song list pages. Each row is a SongListViewHolder whose choose buttons post a
 * SongChooseEvent on the event bus, the same event the search result rows post. Items come from
 * the SongListPresenter passed in, which also serves as the paging data source for the base
 * adapter.
 */
package com.obtara.module.room.mvp.ui.fragment.songlist;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jess.arms.integration.EventBusManager;
import com.obtara.module.core.component.architecture.paging.BaseRecyclerAdapter;
import com.obtara.module.room.mvp.model.bean.RoomSongSearchBean;

public class SongListAdapter extends BaseRecyclerAdapter<RoomSongSearchBean> {
    private SongListPresenter mPresenter;

    protected SongListAdapter(SongListPresenter mPresenter) {
        super(mPresenter);
        this.mPresenter = mPresenter;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        SongListViewHolder holder = (SongListViewHolder) viewHolder;
        // The item is read once and handed to onBind. The listener posts whatever item the holder
        // gives it.
        final RoomSongSearchBean ite = this.getItemAt(i);
        // A fresh listener on each bind replaces the one a recycled holder carried.
        holder.setListListener(new SongListViewHolder.OnSongChooseListener() {
            @Override
            public void onSongChoose(RoomSongSearchBean item, boolean isPartChoose) {
                EventBusManager.getInstance().post(new SongChooseEvent(item, isPartChoose));
            }
        });
        holder.onBind(ite);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return SongListViewHolder.create(viewGroup);
    }
}
