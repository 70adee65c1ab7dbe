/*
 * Paging adapter for FeedWorkInfo items that inflates the same item layout for every row. Each
 * holder is tagged with a click-source string supplied by the caller.
 */
package com.obtara.module.claw.audiofeed.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.module.claw.R;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo;
import com.obtara.module.claw.audiofeed.viewholder.NoticePlayViewHolder;
import com.obtara.module.core.component.architecture.paging.BaseRecyclerAdapter;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;

public class NoticePlayAdapter extends BaseRecyclerAdapter<FeedWorkInfo> {

    /**
     * Click-source value fixed at construction. It is given to each holder both when the holder is
     * created and each time it is bound.
     */
    private String clksrc;

    public NoticePlayAdapter(PagingPresenter<FeedWorkInfo> presenter, String clksrc) {
        super(presenter);
        this.clksrc = clksrc;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NoticePlayViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.claw_home_feed_item_fellow, parent, false), clksrc);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NoticePlayViewHolder playViewHolder = (NoticePlayViewHolder) holder;
        // Setting clksrc again on every bind means a holder always carries this adapter's value,
        // no matter when it was created.
        playViewHolder.setClksrc(clksrc);
        playViewHolder.bindData(getItemAt(position), this);
    }
}
