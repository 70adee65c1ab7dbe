/*
 * Shows paged friend search results in a RecyclerView. Items are read from the PagingPresenter the
 * base class keeps, and every row is a FriendViewHolder created from the parent. The base class's
 * item-click listener is attached to every row as it is bound.
 */
package com.obtara.module.search.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter;
import com.obtara.module.search.bean.FriendsInfo;
import com.obtara.module.search.viewholder.FriendViewHolder;

public class SearchFriendsAdapter extends BaseClickableRecyclerAdapter<FriendsInfo> {

    public SearchFriendsAdapter(PagingPresenter<FriendsInfo> helper) {
        super(helper);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The position indexes the presenter's items. The cast below holds because
        // onCreateViewHolder builds a FriendViewHolder for every viewType.
        FriendsInfo info = mPresenter.getItem(position);
        ((FriendViewHolder) holder).bindData(info);
        // Runs on every bind, including when a recycled holder is rebound to another position.
        addOnItemClickListener(holder);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, so the list has a single row kind.
        return FriendViewHolder.create(parent);
    }
}
