/*
 * Paged adapter that shows each comment item from the presenter in a CommentHolder, using a single
 * view type. The lifecycle given to the constructor is handed to every holder at bind time,
 * together with the item and this adapter.
 */
package com.obtara.module.claw.audiofeed.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.obtara.module.claw.audiofeed.bean.CommentWrapper;
import com.obtara.module.claw.audiofeed.viewholder.CommentHolder;
import com.obtara.module.core.component.architecture.paging.BaseRecyclerAdapter;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;

public class CommentAdapter extends BaseRecyclerAdapter<CommentWrapper> {
    /**
     * Kept only to pass on to holders; the adapter itself does not observe it.
     */
    private AndroidLifecycle androidLifecycle;

    public CommentAdapter(PagingPresenter presenter, AndroidLifecycle androidLifecycle) {
        super(presenter);
        this.androidLifecycle = androidLifecycle;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return CommentHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((CommentHolder)holder).bindData(getItemAt(position), this, androidLifecycle);
    }

}
