/*
 * Shows the topic's total work count and a label for the current sort, hot or newest, from a
 * TopicSwitchBean.
 */
package com.obtara.module.claw.topic.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.module.claw.R;
import com.obtara.module.claw.audiofeed.abs.AbsCardBean;
import com.obtara.module.claw.topic.bean.TopicSwitchBean;

public class TopicSwitchViewHolder extends RecyclerView.ViewHolder {

    private TextView totalWorkTv;
    private TextView switchTv;


    public TopicSwitchViewHolder(@NonNull View itemView) {
        super(itemView);
        totalWorkTv = itemView.findViewById(R.id.totalWorkTv);
        switchTv = itemView.findViewById(R.id.switchTv);

    }

    public static TopicSwitchViewHolder create(ViewGroup parent) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.claw_topic_head_switch, parent, false);

        return new TopicSwitchViewHolder(inflate);
    }

    /**
     * The card must be a TopicSwitchBean or the cast throws ClassCastException.
     */
    public void bindData(AbsCardBean data) {
        TopicSwitchBean switchBean=(TopicSwitchBean) data;
        // The count is put into the claw_topic_work_num format string, so that resource's
        // placeholder must accept the type getWorkNum returns.
        String text = String.format(ResourceUtils.getString(R.string.claw_topic_work_num), switchBean.getWorkNum());
        totalWorkTv.setText(text);
        // The label shows the active sort: the hot string when isHot is true, otherwise the newest
        // string.
        if(switchBean.isHot()){
            switchTv.setText(ResourceUtils.getString(R.string.claw_topic_hot));
        }else{
            switchTv.setText(ResourceUtils.getString(R.string.claw_topic_newest));
        }

    }
}
