/*
 * Extends FellowAdapter with two extra view types, 4 and 3, each with its own holder; the parent
 * class creates and binds every other type. The type numbers in onCreateViewHolder and
 * onBindViewHolder must stay paired, because binding casts the holder according to the type.
 */
package com.obtara.module.claw.audiofeed.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.module.claw.audiofeed.viewholder.OnlineMatchRoomViewHolder;
import com.obtara.module.claw.audiofeed.viewholder.OnlineWorkViewHolder;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;

public class OnlineAdapter extends FellowAdapter {

    public OnlineAdapter(PagingPresenter presenter) {
        super(presenter);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            // Example: an item of view type 3 gets an OnlineWorkViewHolder here and is later bound
            // through the case 3 branch.
            case 4:
                return OnlineMatchRoomViewHolder.create(parent);
            case 3:
                return OnlineWorkViewHolder.create(parent);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            // A type 4 item must be a FeedOnlineWorkInfo, because it is cast before binding.
            case 4:
                ((OnlineMatchRoomViewHolder) holder).bindData((com.obtara.module.claw.audiofeed.bean.FeedOnlineWorkInfo) mPresenter.getItem(position), this);
                break;
            case 3:
                ((OnlineWorkViewHolder) holder).bindData(mPresenter.getItem(position), this);
                break;
            default:
                super.onBindViewHolder(holder, position);
                break;
        }
    }
}
