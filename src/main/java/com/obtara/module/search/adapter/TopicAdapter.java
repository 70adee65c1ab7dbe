/*
 * Shows paged topic search results in a RecyclerView. Each position is read from the
 * PagingPresenter held by the base class and bound into a TopicViewHolder. Every row is created
 * the same way, whatever its view type. The base class's item-click listener is attached to every
 * holder on each bind.
 */
package com.obtara.module.search.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter;
import com.obtara.module.search.bean.TopicChildrenInfo;
import com.obtara.module.search.viewholder.TopicViewHolder;

/**
 * Description:话题搜索适配器
 */

public class TopicAdapter extends BaseClickableRecyclerAdapter<TopicChildrenInfo> {

    public TopicAdapter(PagingPresenter<TopicChildrenInfo> presenter) {
        super(presenter);
    }

    /**
     * The TopicViewHolder cast holds because onCreateViewHolder creates that type for every
     * viewType. The click listener is attached again when a recycled holder is rebound.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TopicViewHolder) holder).bindData(mPresenter.getItem(position));
        addOnItemClickListener(holder);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return TopicViewHolder.create(parent);
    }
}
