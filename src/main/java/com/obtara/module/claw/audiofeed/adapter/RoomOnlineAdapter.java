/*
 * Extends FellowAdapter with view types 4 and 7 and leaves all other types to the parent class.
 * When the list uses a StaggeredGridLayoutManager, each bind sets the span first. The first two
 * positions take one span each, and every later position spans the full width. Both added types
 * bind the presenter's item cast to FeedRoomOnlineWorkInfo.
 */
package com.obtara.module.claw.audiofeed.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.obtara.module.claw.audiofeed.viewholder.RoomOnlineMatchRoomViewHolder;
import com.obtara.module.claw.audiofeed.viewholder.RoomOnlineWorkViewHolder;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;

public class RoomOnlineAdapter extends FellowAdapter {


    public RoomOnlineAdapter(PagingPresenter presenter) {
        super(presenter);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 4:
                return RoomOnlineMatchRoomViewHolder.create(parent);
            case 7:
                return RoomOnlineWorkViewHolder.create(parent);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            // Example: positions 0 and 1 each take one span, while position 2 fills the whole row.
            // Both branches set the flag explicitly because a recycled holder keeps its old layout
            // params.
            if (position == 0 || position == 1) {
                ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(false);
            } else {
                ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
            }
        }

        int type = getItemViewType(position);
        switch (type) {
            // The match-room holder also receives the adapter position.
            case 4:
                ((RoomOnlineMatchRoomViewHolder) holder).onBindViewHolder((com.obtara.module.claw.audiofeed.bean.FeedRoomOnlineWorkInfo) mPresenter.getItem(position), position);
                break;
            case 7:
                ((RoomOnlineWorkViewHolder) holder).bindData((com.obtara.module.claw.audiofeed.bean.FeedRoomOnlineWorkInfo) mPresenter.getItem(position));
                break;
            default:
                super.onBindViewHolder(holder, position);
                break;
        }
    }
}
