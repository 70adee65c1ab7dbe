/*
 * Shows a section header row whose title comes from a HeaderBean's info text.
 */
package com.obtara.module.claw.topic.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.common.service.base.ITopicSong;
import com.obtara.module.claw.R;
import com.obtara.module.claw.topic.bean.HeaderBean;

public class TopicHeaderViewHolder extends RecyclerView.ViewHolder {


    private TextView titleTv;

    public TopicHeaderViewHolder(@NonNull View itemView) {
        super(itemView);
        titleTv = itemView.findViewById(R.id.titleTv);
    }

    /**
     * Inflates without attaching to the parent and wraps the row in a new holder.
     */
    public static TopicHeaderViewHolder createViewHolder(ViewGroup parent){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.claw_topic_header, parent, false);
        return new TopicHeaderViewHolder(view);
    }




    /**
     * The item must be a HeaderBean, despite the wider ITopicSong parameter, or the cast throws.
     */
    public void bindData(ITopicSong data) {
        HeaderBean headerBean=(HeaderBean)data;
        titleTv.setText(headerBean.getInfo());
    }
}
