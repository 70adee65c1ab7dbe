/*
 * Adapts FeedBase items from a paging presenter into PlaySingListViewHolder rows, with click
 * handling supplied by the clickable base adapter.
 */
package com.obtara.module.play.mvp.playsing.mainboard.list;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.common.service.base.FeedBase;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter;

public class PlaySingListHotAdapter extends BaseClickableRecyclerAdapter<FeedBase> {
    protected PlaySingListHotAdapter(PagingPresenter<FeedBase> pagingPresenter) {
        super(pagingPresenter);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ((PlaySingListViewHolder) viewHolder).onBindViewHolder(getItemAt(position), position);
        // The click listener is attached again on each bind, so recycled holders end up pointing
        // at their current position.
        addOnItemClickListener(viewHolder);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int itemType) {
        return PlaySingListViewHolder.create(viewGroup);
    }
}
