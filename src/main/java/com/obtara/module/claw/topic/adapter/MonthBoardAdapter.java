/*
 * Shows a month board in a RecyclerView. It reuses BilBoard2Adapter's paging presenter and item
 * view types but supplies its own holders for four card types: two work-card types that share one
 * layout, an empty placeholder and a rules header. View types come from the inherited
 * getItemViewType. This class only maps each type to a holder class and to a bind step.
 */
package com.obtara.module.claw.topic.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.module.claw.R;
import com.obtara.module.claw.audiofeed.abs.AbsCardBean;
import com.obtara.module.claw.audiofeed.adapter.BilBoard2Adapter;
import com.obtara.module.claw.topic.viewholder.BilBoard2HeaderViewHolder;
import com.obtara.module.claw.topic.viewholder.MonthBillViewHolder;
import com.obtara.module.claw.topic.viewholder.TopicBoardEmptyViewHolder;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;

public class MonthBoardAdapter extends BilBoard2Adapter {

    public MonthBoardAdapter(PagingPresenter pagePresenter) {
        super(pagePresenter);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // IWORKINFO and IWORKBASE share MonthBillViewHolder, which is also given this adapter. The
        // rules header is bound with no item data, only a click listener on ruleTv. Any other view
        // type binds nothing.
        switch (getItemViewType(position)) {
            case AbsCardBean.IWORKINFO:
            case AbsCardBean.IWORKBASE:
                ((MonthBillViewHolder) holder).bindData(mPresenter.getItem(position), this);
                break;
            case AbsCardBean.ITOPICEMPTY:
                ((TopicBoardEmptyViewHolder)holder).bindData(mPresenter.getItem(position));
                break;
            case AbsCardBean.ITOPICBOARDRULE:
                addOnItemChildClickListener((BilBoard2HeaderViewHolder) holder, R.id.ruleTv);
                break;
        }
    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only these four types get a holder. The list must match the casts in onBindViewHolder,
        // because a holder of another class would fail the cast there.
        switch (viewType) {
            case AbsCardBean.IWORKINFO:
            case AbsCardBean.IWORKBASE:
                return new MonthBillViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.claw_home_feed_item_fellow,parent,false));
            case AbsCardBean.ITOPICEMPTY:
                return TopicBoardEmptyViewHolder.create(parent);
            case AbsCardBean.ITOPICBOARDRULE:
                return BilBoard2HeaderViewHolder.create(parent);
        }

        return null;
    }
}
