/*
 * Binds paged song search results into rows. The rows' choose buttons do not act on their own:
 * they post a SongChooseEvent on the event bus. Items are read from the paging data source given
 * at construction, and each row is created through SongSearchResultItemViewHolder.create.
 */
package com.obtara.module.room.mvp.ui.fragment.search;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jess.arms.integration.EventBusManager;
import com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.room.mvp.model.bean.RoomSongSearchBean;
import com.obtara.module.room.mvp.ui.fragment.songlist.SongChooseEvent;

public class SongSearchResultAdapter extends BaseClickableRecyclerAdapter<RoomSongSearchBean> {

    SongSearchPresenter mPresenter;

    SongSearchResultAdapter(PagingPresenter<RoomSongSearchBean> dataSource) {
        super(dataSource);
        // Any other PagingPresenter fails here with a ClassCastException.
        this.mPresenter = (SongSearchPresenter) dataSource;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only creates SongSearchResultItemViewHolder
        // instances.
        SongSearchResultItemViewHolder holder = (SongSearchResultItemViewHolder) viewHolder;
        // A new listener is set on every bind, replacing the one a recycled holder carried.
        // isPartChoose arrives as true from the partial-song button and false from the whole-song
        // button.
        holder.setListListener(new SongSearchResultItemViewHolder.ItemChooseListener() {
            @Override
            public void onSongChoose(RoomSongSearchBean item, boolean isPartChoose) {
                EventBusManager.getInstance().post(new SongChooseEvent(item, isPartChoose));
            }
        });
        holder.onBind(this.getItemAt(i));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return SongSearchResultItemViewHolder.create(viewGroup);
    }


}
