/*
 * Adapts a paging presenter's Song list to RecyclerView rows: it creates a HomeListViewHolder per
 * row, registers it for item clicks and binds each row to the song at its position.
 */
package com.obtara.module.ktv.main.ui.home;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.models.Song;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter;

class HomeListAdapter extends BaseClickableRecyclerAdapter<Song> {

    protected HomeListAdapter(PagingPresenter<Song> presenter) {
        super(presenter);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only ever returns HomeListViewHolder
        // instances.
        HomeListViewHolder homeListViewHolder = (HomeListViewHolder) viewHolder;
        Song item = getItemAt(i);
        homeListViewHolder.onBindViewHolder(item, i);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        HomeListViewHolder holder = HomeListViewHolder.create(viewGroup);
        // Registered once when the holder is created, not on each bind.
        addOnItemClickListener(holder);
        return holder;
    }
}
