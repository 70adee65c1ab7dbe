/*
 * Discovery page adapter that picks a holder from each card's feed type plus two adapter-only
 * codes: 100 for a ranking entry and 1 for a friend-operated work. Work cards are flagged as
 * coming from the discovery hot list and then bound with the current follow-button setting.
 * Advertisements go to their own holder, and a payload code of 1 refreshes only the follow state
 * of work rows.
 */
package com.obtara.module.claw.audiofeed.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.module.claw.audiofeed.abs.AbsCardBean;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo;
import com.obtara.module.claw.audiofeed.viewholder.EmptyHolder;
import com.obtara.module.claw.audiofeed.viewholder.HotAdViewHolder;
import com.obtara.module.claw.audiofeed.viewholder.HotViewHolder;
import com.obtara.module.claw.audiofeed.viewholder.WorkViewHolder;
import com.obtara.module.core.component.architecture.paging.BaseRecyclerAdapter;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;

import java.util.List;

/**
 * 发现页 adapter
 */
public class DiscoveryHotAdapter extends BaseRecyclerAdapter<AbsCardBean> {

    /**
     * Equal to AbsCardBean.IWORKBASE, so work-base cards are created and bound as FRIENDOPERATE
     * rows.
     */
    public static final int FRIENDOPERATE = 1;
    public static final int BILLBOARD = 100;
    public DiscoveryHotAdapter(PagingPresenter presenter) {
        super(presenter);
    }

    @Override
    public int getItemViewType(int position) {
        return mPresenter.getItem(position).getFeedType();
    }

    /**
     * 是否设置关注按钮，默认true
     */
    private boolean showFellowBtn = true;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Unknown types fall back to a WorkViewHolder, but onBindViewHolder has no case for them
        // (nor for IEMPTY), so such rows get no data here.
        switch (viewType){
            case BILLBOARD:
                return HotViewHolder.create(parent);
            case AbsCardBean.IEMPTY:
                return EmptyHolder.create(parent);
            case FRIENDOPERATE:
            case AbsCardBean.IWORKINFO:
                return WorkViewHolder.create(parent);
            case AbsCardBean.IADVERTISEMENT:
                return HotAdViewHolder.create(parent);
            default:
                return WorkViewHolder.create(parent);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)){
            case FRIENDOPERATE:
            case AbsCardBean.IWORKINFO:
                WorkViewHolder workViewHolder = (WorkViewHolder) holder;
                // The setting is applied on every bind, so a change to showFellowBtn reaches rows
                // as they are next bound.
                workViewHolder.setShowFellowBtn(showFellowBtn);
                // Items with these view types must be FeedWorkInfo. setDiscoveryHot(1) writes to
                // the presenter's own item, so the flag stays on it after binding.
                FeedWorkInfo feedWorkInfo= (FeedWorkInfo) mPresenter.getItem(position);
                feedWorkInfo.setDiscoveryHot(1);
                workViewHolder.bindData(feedWorkInfo,this);
                break;
            case BILLBOARD:
                ((HotViewHolder) holder).bind();
                break;
            case AbsCardBean.IADVERTISEMENT:
                HotAdViewHolder hotAdViewHolder = ( HotAdViewHolder )holder;
                hotAdViewHolder.bindData((FeedWorkInfo) mPresenter.getItem(position),this);
                break;
        }
    }

    public void setShowFellowBtn(boolean showFellowBtn) {
        this.showFellowBtn = showFellowBtn;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Only the first payload is read. Code 1 updates the follow state, and only for work
            // rows, whose holder is a WorkViewHolder.
            int change = (int) payloads.get(0);
            if (change == 1) {
                int itemViewType = getItemViewType(position);
                if (itemViewType == FRIENDOPERATE || itemViewType == AbsCardBean.IWORKINFO) {
                    ((WorkViewHolder) holder).updateFellow();
                }
            }
        }
    }

}
