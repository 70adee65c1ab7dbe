/*
 * Paged adapter for a ranking list of feed cards in which every row, whatever its feed type, is a
 * Bill2ViewHolder inflated from the fellow feed item layout. Items come from the presenter, and
 * the show-rank flag from the constructor is passed to each holder. A payload code of 1 refreshes
 * only the follow state.
 */
package com.obtara.module.claw.audiofeed.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.module.claw.R;
import com.obtara.module.claw.audiofeed.abs.AbsCardBean;
import com.obtara.module.claw.audiofeed.viewholder.Bill2ViewHolder;
import com.obtara.module.claw.audiofeed.viewholder.WorkViewHolder;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter;

import java.util.List;

public class BilBoard2Adapter extends BaseClickableRecyclerAdapter<AbsCardBean> {

    /**
     * Stays false when the one-argument constructor is used.
     */
    private boolean mShowBillRank;

    public BilBoard2Adapter(PagingPresenter presenter, boolean showBillRank) {
        super(presenter);
        mShowBillRank = showBillRank;
    }

    public BilBoard2Adapter(PagingPresenter presenter) {
        super(presenter);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the card's feed type, but onCreateViewHolder ignores it and builds the
        // same holder class for every type.
        return mPresenter.getItem(position).getFeedType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Bill2ViewHolder bill2ViewHolder = (Bill2ViewHolder)holder;
        bill2ViewHolder.bindData(mPresenter.getItem(position), this);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payload) {
        if (payload.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Only the first payload is read, and it is expected to be an Integer code. A value of
            // 1 means the follow state changed; any other code leaves the row as it is.
            int change = (int) payload.get(0);
            if (change == 1) {
                ((WorkViewHolder) holder).updateFellow();
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Bill2ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.claw_home_feed_item_fellow, parent, false), mShowBillRank);
    }
}
