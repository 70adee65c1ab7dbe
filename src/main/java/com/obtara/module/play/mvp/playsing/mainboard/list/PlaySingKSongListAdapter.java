/*
 * Binds the presenter's paged FeedBase items into song rows using a single view type; each bind
 * passes the item and its position to the row holder and then attaches the base adapter's item
 * click handling.
 */
package com.obtara.module.play.mvp.playsing.mainboard.list;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.common.service.base.FeedBase;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter;

public class PlaySingKSongListAdapter extends BaseClickableRecyclerAdapter<FeedBase> {
    /**
     * The constructor is protected, so only classes in this package, such as the song list
     * fragment's getAdapter, can create it.
     */
    protected PlaySingKSongListAdapter(PagingPresenter<FeedBase> presenter) {
        super(presenter);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((PlaySingKSongListViewHolder) holder).onBindViewHolder(getItemAt(position), position);
        addOnItemClickListener(holder);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return PlaySingKSongListViewHolder.create(parent);
    }
}
