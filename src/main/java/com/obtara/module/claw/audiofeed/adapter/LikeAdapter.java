/*
 * Paging adapter that shows CommentUserWrapper items, taking each one from the presenter when its
 * row is bound.
 */
package com.obtara.module.claw.audiofeed.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.module.claw.audiofeed.bean.CommentUserWrapper;
import com.obtara.module.claw.audiofeed.viewholder.LikeViewHolder;
import com.obtara.module.core.component.architecture.paging.BaseRecyclerAdapter;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;

public class LikeAdapter extends BaseRecyclerAdapter<CommentUserWrapper> {
    public LikeAdapter(PagingPresenter presenter) {
        super(presenter);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The viewType argument is ignored and every row gets a LikeViewHolder. That is why
        // onBindViewHolder can cast the holder without checking its type.
        return LikeViewHolder.create(viewGroup);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ((LikeViewHolder) viewHolder).bind(mPresenter.getItem(i));
    }
}
