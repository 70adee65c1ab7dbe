/*
 * Extends FellowAdapter for a topic's work feed with three extra card types: a switch header, an
 * empty placeholder and a board entry. Every other view type is passed to FellowAdapter for both
 * creating and binding its holder. The two switches must cover the same three types, because each
 * bind case casts the holder that its create case built.
 */
package com.obtara.module.claw.topic.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.module.claw.R;
import com.obtara.module.claw.audiofeed.abs.AbsCardBean;
import com.obtara.module.claw.audiofeed.adapter.FellowAdapter;
import com.obtara.module.claw.topic.viewholder.TopicBoardEmptyViewHolder;
import com.obtara.module.claw.topic.viewholder.TopicBoardViewHolder;
import com.obtara.module.claw.topic.viewholder.TopicSwitchViewHolder;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;

public class TopicWorkAdapter extends FellowAdapter {


    public TopicWorkAdapter(PagingPresenter pagePresenter) {super(pagePresenter);}

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            // The header is bound with its item, then clicks on its switchTv child are routed
            // through the base adapter's item-child listener.
            case AbsCardBean.ITOPICHEADER:
                ((TopicSwitchViewHolder) holder).bindData(mPresenter.getItem(position));
                addOnItemChildClickListener((TopicSwitchViewHolder)holder,R.id.switchTv);
                break;
            case AbsCardBean.ITOPICEMPTY:
                ((TopicBoardEmptyViewHolder) holder).bindData(mPresenter.getItem(position));
                break;
            // The board entry gets its item data, and the whole billBoardCl area is registered for
            // child clicks.
            case AbsCardBean.ITOPICBOARDR:
                ((TopicBoardViewHolder) holder).bindData(mPresenter.getItem(position));
                addOnItemChildClickListener((TopicBoardViewHolder)holder,R.id.billBoardCl);
               break;
            // Every type not handled here is bound by FellowAdapter, which also created its holder
            // in onCreateViewHolder.
            default:
                super.onBindViewHolder(holder, position);
        }
    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType){
            case AbsCardBean.ITOPICHEADER:
                return TopicSwitchViewHolder.create(parent);
            case AbsCardBean.ITOPICEMPTY:
                return TopicBoardEmptyViewHolder.create(parent);
            case AbsCardBean.ITOPICBOARDR:
                return TopicBoardViewHolder.create(parent);
            // Passes other types to FellowAdapter, so the feed's normal cards appear next to the
            // topic-specific ones.
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }
}
