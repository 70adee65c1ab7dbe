/*
 * Supplies blacklist rows to a RecyclerView from the items held by the paging presenter given to
 * the base adapter. It builds one BlackListHolder per row and leaves click handling to the base
 * class.
 */
package com.obtara.module.claw.personal.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.module.claw.personal.holder.BlackListHolder;
import com.obtara.module.claw.personal.model.BlackListModel;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter;

/**
 * 黑名单列表Adapter
 */
public class BlackListAdapter extends BaseClickableRecyclerAdapter<BlackListModel> {
    public BlackListAdapter(PagingPresenter presenter) {
        super(presenter);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BlackListHolder) holder).onBind(getItemAt(position));
        // Runs on every bind, so a recycled holder gets the base adapter's click handling for
        // whatever item it now shows.
        addOnItemClickListener(holder);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return BlackListHolder.create(parent);
    }
}
