/*
 * Shows the top three of a leaderboard as up to three avatars in a single row. bindData hides all
 * three slots, then turns on and fills the first one, two or three from the list in rank order.
 * Avatars load through ImageManager, with a grey circle shown in each slot while its image loads.
 */
package com.obtara.module.claw.topic.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.module.claw.R;
import com.obtara.module.claw.audiofeed.abs.AbsCardBean;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo;
import com.obtara.module.claw.topic.bean.BillBoardBean;

import java.util.List;

public class TopicBoardViewHolder extends RecyclerView.ViewHolder {


    /**
     * Each avatar view pairs with a container view: avator1 and top_first are rank 1, avator2 and
     * top_second rank 2, avator3 and top_third rank 3.
     */
    private ImageView avator1;
    private View top_first;
    private ImageView avator2;
    private View top_second;
    private ImageView avator3;
    private View top_third;

    public TopicBoardViewHolder(@NonNull View itemView) {
        super(itemView);
        avator1 = itemView.findViewById(R.id.avator1);
        avator2 = itemView.findViewById(R.id.avator2);
        avator3 = itemView.findViewById(R.id.avator3);
        top_second = itemView.findViewById(R.id.top_second);
        top_third = itemView.findViewById(R.id.top_third);
        top_first = itemView.findViewById(R.id.top_first);
    }

    public static TopicBoardViewHolder create(ViewGroup parent) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.claw_song_detail_top_list, parent, false);
        return new TopicBoardViewHolder(inflate);
    }

    /**
     * The card must be a BillBoardBean whose list is not null.
     */
    public void bindData(AbsCardBean data) {
        BillBoardBean billBoardBean = (BillBoardBean) data;
        List<FeedWorkInfo> list = billBoardBean.getList();
        // Every slot is hidden first so a recycled holder never shows avatars left over from a
        // longer list.
        top_second.setVisibility(View.GONE);
        top_third.setVisibility(View.GONE);
        top_first.setVisibility(View.GONE);
        // The branches run from most entries to fewest: a list of 5 fills all three slots, a list
        // of 2 fills the first two, and an empty list leaves all slots hidden.
        if (list.size() >= 3) {
            top_third.setVisibility(View.VISIBLE);
            // Each shown entry needs a non-null work info and user, since the chain reads the head
            // photo without checks.
            ImageManager.loadImage(avator3.getContext(), list.get(2).getWorkInfo().getUser().getHeadphoto(), avator3, ImageManager.ImageType.TINY, R.drawable.claw_bg_circle_default_gray);
            top_second.setVisibility(View.VISIBLE);
            ImageManager.loadImage(avator2.getContext(), list.get(1).getWorkInfo().getUser().getHeadphoto(), avator2, ImageManager.ImageType.TINY, R.drawable.claw_bg_circle_default_gray);
            top_first.setVisibility(View.VISIBLE);
            ImageManager.loadImage(avator1.getContext(), list.get(0).getWorkInfo().getUser().getHeadphoto(), avator1, ImageManager.ImageType.TINY, R.drawable.claw_bg_circle_default_gray);

        } else if (list.size() >= 2) {
            top_second.setVisibility(View.VISIBLE);
            ImageManager.loadImage(avator2.getContext(), list.get(1).getWorkInfo().getUser().getHeadphoto(), avator2, ImageManager.ImageType.TINY, R.drawable.claw_bg_circle_default_gray);
            top_first.setVisibility(View.VISIBLE);
            ImageManager.loadImage(avator1.getContext(), list.get(0).getWorkInfo().getUser().getHeadphoto(), avator1, ImageManager.ImageType.TINY, R.drawable.claw_bg_circle_default_gray);
        } else if (list.size() >= 1) {
            top_first.setVisibility(View.VISIBLE);
            ImageManager.loadImage(avator1.getContext(), list.get(0).getWorkInfo().getUser().getHeadphoto(), avator1, ImageManager.ImageType.TINY, R.drawable.claw_bg_circle_default_gray);
        }

    }
}
