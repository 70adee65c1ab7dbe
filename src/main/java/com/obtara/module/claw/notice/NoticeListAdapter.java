/*
 * Feeds the notice list's RecyclerView from the paging presenter. Each item reports its own view
 * type, that type picks which holder is built, and binding passes the item and its position to
 * that holder.
 */
package com.obtara.module.claw.notice;

import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.module.claw.notice.holder.NoticeItemViewHolder;
import com.obtara.module.claw.notice.holder.NoticeStickyViewHolder;
import com.obtara.module.claw.notice.recommend.entity.INoticeListItem;
import com.obtara.module.claw.notice.recommend.viewholder.NoticeEmptyViewHolder;
import com.obtara.module.claw.notice.recommend.viewholder.RecommendTitleViewHolder;
import com.obtara.module.claw.notice.recommend.viewholder.RecommendViewHolder;
import com.obtara.module.core.component.architecture.paging.BaseViewHolder;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter;

/**
 * 功能描述：消息通知数据适配器
 */

public class NoticeListAdapter extends BaseClickableRecyclerAdapter<INoticeListItem> {

    NoticeListAdapter(PagingPresenter<INoticeListItem> presenter) {
        super(presenter);
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the item itself, so the case numbers in onCreateViewHolder must
        // match the values the item classes return.
        return mPresenter.getItem(position).getItemType();
    }

    /**
     * Every holder built in onCreateViewHolder must extend BaseViewHolder, or this cast fails at
     * bind time.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder) holder).onBindViewHolder(getItemAt(position), position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // 1:通知 2:吸顶时间 3:推荐 4:推荐标题 5:空
        switch (i) {
            case 1:
                return NoticeItemViewHolder.create(viewGroup);
            case 4:
                return RecommendTitleViewHolder.create(viewGroup);
            case 3:
                return RecommendViewHolder.create(viewGroup);
            case 5:
                return NoticeEmptyViewHolder.create(viewGroup);
            case 2:
                return NoticeStickyViewHolder.create(viewGroup);
        }
        // An unknown view type gets an empty Space view instead of failing, so such items show no
        // content.
        return new BaseViewHolder<Void>(new Space(viewGroup.getContext())) {
        };
    }
}
