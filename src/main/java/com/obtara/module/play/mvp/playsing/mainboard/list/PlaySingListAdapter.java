/*
 * Shows a static card as the first row and a song item in every later row. getItemViewType returns
 * the card type only for position 0, and onCreateViewHolder builds the matching holder.
 * onBindViewHolder checks the position again: it binds the card with no data and binds each item
 * with the presenter's item at that position.
 */
package com.obtara.module.play.mvp.playsing.mainboard.list;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.common.service.base.FeedBase;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter;

public class PlaySingListAdapter extends BaseClickableRecyclerAdapter<FeedBase> {
    private static final int TYPE_CARD = 0;
    private static final int TYPE_ITEM = 1;

    protected PlaySingListAdapter(PagingPresenter<FeedBase> presenter) {
        super(presenter);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Compares the position with TYPE_CARD, which is 0, matching the position 0 rule in
        // getItemViewType. Example: position 3 falls to the else branch and binds the item at
        // index 3.
        if (position == TYPE_CARD) {
            ((PlaySingListCardViewHolder) holder).onBindViewHolder(null, 0);
        } else {
            ((PlaySingListViewHolder) holder).onBindViewHolder(getItemAt(position), position);
            // Only song rows get item click handling; the card row gets none.
            addOnItemClickListener(holder);
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_CARD) {
            return PlaySingListCardViewHolder.create(parent);
        } else {
            return PlaySingListViewHolder.create(parent);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_CARD;
        } else {
            return TYPE_ITEM;
        }
    }


}
