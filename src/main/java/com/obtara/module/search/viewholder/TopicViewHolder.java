/*
 * Holds one topic row: create inflates play_item_topic without attaching it, and the constructor
 * caches two text views. bindData writes only the topic text, so desTv keeps whatever the layout
 * gives it.
 */
package com.obtara.module.search.viewholder;


import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.module.core.R;
import com.obtara.module.search.bean.TopicChildrenInfo;

public class TopicViewHolder extends RecyclerView.ViewHolder {

    private TextView desTv;
    private TextView topicTv;

    public TopicViewHolder(@NonNull View itemView) {
        super(itemView);
        desTv = itemView.findViewById(R.id.desTv);
        topicTv = itemView.findViewById(R.id.topicTv);
    }

    public static TopicViewHolder create(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.play_item_topic, parent, false);
        return new TopicViewHolder(itemView);
    }

    public void bindData(TopicChildrenInfo topicBean) {
        topicTv.setText(topicBean.getTopic());
    }
}
