/*
 * Lists the songs under a topic, with header rows, from a PagingPresenter of ITopicSong. Each
 * item's getSongType string picks the view type, which picks both the holder class and the bind
 * path. The topicName set through setTopicName is handed to every song holder at bind time, so it
 * should be set before rows are bound.
 */
package com.obtara.module.claw.topic.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.common.service.base.ITopicSong;
import com.obtara.module.claw.topic.viewholder.TopicHeaderViewHolder;
import com.obtara.module.claw.topic.viewholder.TopicSongViewHolder;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter;

/**
 * 话题下的歌曲列表
 */
public class TopicSongAdapter extends BaseClickableRecyclerAdapter<ITopicSong> {

    private String topicName;

    public TopicSongAdapter(PagingPresenter<ITopicSong> pagePresenter) {
        super(pagePresenter);
    }

    @Override
    public int getItemViewType(int position) {
        // "header" maps to 0 and "baseSong" to 1. Any other string also falls back to 0 and gets a
        // header holder. getSongType must not return null, since a switch on a null String throws
        // NullPointerException.
        switch (mPresenter.getItem(position).getSongType()) {
            case "header":
                return 0;
            case "baseSong":
                return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The song type is checked again, so an item with an unknown type that fell back to 0 is
        // not bound as a header. Its row stays unbound.
        switch (getItemViewType(position)) {
            case 0:
                if ("header".equals(mPresenter.getItem(position).getSongType()))
                    ((TopicHeaderViewHolder) holder).bindData(mPresenter.getItem(position));
                break;
            case 1:
                if ("baseSong".equals(mPresenter.getItem(position).getSongType())) {
                    ((TopicSongViewHolder) holder).setTopicName(topicName);
                    // The item click listener is attached before bindData, and the holder itself
                    // is passed along with the item.
                    addOnItemClickListener(holder);
                    ((TopicSongViewHolder) holder).bindData(mPresenter.getItem(position), holder);
                }
                break;
        }

    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType only yields 0 or 1, so the null return is not reached for this adapter's
        // own types.
        switch (viewType) {
            case 0:
                return TopicHeaderViewHolder.createViewHolder(parent);
            case 1:
                return TopicSongViewHolder.createViewHolder(parent);
        }
        return null;
    }

    /**
     * topicName is read only in onBindViewHolder. A change reaches rows bound afterwards, not rows
     * already on screen.
     */
    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }
}
