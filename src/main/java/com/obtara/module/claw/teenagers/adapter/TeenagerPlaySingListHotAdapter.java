/*
 * Shows paged FeedBase items from a PagingPresenter in a single row type, building each row with
 * TeenagerPlaySingListViewHolder and using the base adapter's click handling.
 */
package com.obtara.module.claw.teenagers.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.common.service.base.FeedBase;
import com.obtara.module.claw.teenagers.fragment.TeenagerPlaySingListViewHolder;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter;

public class TeenagerPlaySingListHotAdapter extends BaseClickableRecyclerAdapter<FeedBase> {

    public TeenagerPlaySingListHotAdapter(PagingPresenter<FeedBase> presenter) {
        super(presenter);
    }

    /**
     * viewType is ignored, so every row uses the same holder type.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return TeenagerPlaySingListViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns only this type.
        TeenagerPlaySingListViewHolder viewHolder = (TeenagerPlaySingListViewHolder) holder;
        viewHolder.onBindViewHolder(getItemAt(position), position);

        // The base adapter's click handling is attached on every bind, including for reused
        // holders.
        addOnItemClickListener(holder);
    }


}
