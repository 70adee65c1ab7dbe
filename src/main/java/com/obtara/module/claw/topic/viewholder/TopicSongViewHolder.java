/*
 * Binds one song row in a topic's song list: its name, its segment counts and a pastel background
 * that cycles every four rows. A header row is assumed to sit at position 0, so row indexes are
 * shifted by one before the cycle. Each bind also sends a report tagged with topicName, which the
 * owner sets through setTopicName beforehand.
 */
package com.obtara.module.claw.topic.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.service.base.ITopicSong;
import com.obtara.common.service.base.SongBaseImpl;
import com.obtara.module.claw.R;

public class TopicSongViewHolder extends RecyclerView.ViewHolder {


    private TextView songNameTv;
    private TextView songDesTv;
    private View rootCl;


    public TopicSongViewHolder(@NonNull View itemView) {
        super(itemView);
        songNameTv = itemView.findViewById(R.id.songNameTv);
        songDesTv = itemView.findViewById(R.id.songDesTv);
        rootCl = itemView.findViewById(R.id.rootCl);
    }

    public static TopicSongViewHolder createViewHolder(ViewGroup parent){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.claw_topic_song, parent, false);
        return new TopicSongViewHolder(view);
    }



    /**
     * The item must be a SongBaseImpl; the holder passed in supplies the positions used for the
     * colour and the report.
     */
    public void bindData(ITopicSong itemData, RecyclerView.ViewHolder holder) {
        SongBaseImpl songBase=(SongBaseImpl)itemData;
        int position = holder.getLayoutPosition();
        // Layout position 1 becomes row 0, so the first song after the header gets the first
        // colour.
        position=position-1;//去除头部
        // Rows cycle through four colours: layout position 5 gives row 4, and 4 % 4 is 0, the
        // first colour again. A negative row, from position 0 or no position, gives a negative
        // remainder, so no branch matches and the background is left unchanged.
        int i = position % 4;
        if (i==0){
            rootCl.setBackgroundResource(R.drawable.claw_bg_fff5f5_corner8);
        }else if (i==1){
            rootCl.setBackgroundResource(R.drawable.claw_bg_f8f6ff_corner8);
        }else if (i==2){
            rootCl.setBackgroundResource(R.drawable.claw_bg_fffcee_corner8);
        }else if (i==3){
            rootCl.setBackgroundResource(R.drawable.claw_bg_f0faff_corner8);
        }

        songNameTv.setText(songBase.getName());
        // The ktv count goes through UiUtils.formatCount, while the segment count is shown as a
        // plain number.
        songDesTv.setText(songBase.getSegmentNum()+"个弹唱片段  "+UiUtils.formatCount(songBase.getKtvSegmentNum())+ "个K歌片段");

        // The event is sent each time the row is bound, with the song name as base_songid and the
        // adapter position as line.
        ActionNodeReport.reportClick("话题主页_歌曲tab", "歌曲", MapUtil.toMultiMap(
                MapUtil.KV.of("topictype", "artist"),
                MapUtil.KV.of("topic", topicName),
                MapUtil.KV.of("base_songid", songBase.getName()),
                MapUtil.KV.of("line",holder.getAdapterPosition()))
        );
    }
    /**
     * Stays null unless setTopicName is called, and a null value is then sent in the report.
     */
    public String topicName;

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }
}
