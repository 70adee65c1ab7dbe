/*
 * Shows an empty-state row with an optional image and text, sized to fill most of the screen.
 * bindData fills the message from a TopicEmptyBean, then sets the root view's height to the
 * activity's content height minus a fixed 190 dp.
 */
package com.obtara.module.claw.topic.viewholder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.module.claw.R;
import com.obtara.module.claw.audiofeed.abs.AbsCardBean;
import com.obtara.module.claw.topic.bean.TopicEmptyBean;

public class TopicBoardEmptyViewHolder extends RecyclerView.ViewHolder {

    private ImageView emptyIv;
    private TextView emptyTv;
    private View rootCl;

    public TopicBoardEmptyViewHolder(@NonNull View itemView) {
        super(itemView);
        emptyIv = itemView.findViewById(R.id.emptyIv);
        emptyTv = itemView.findViewById(R.id.emptyTv);
        rootCl = itemView.findViewById(R.id.rootCl);
    }

    public static TopicBoardEmptyViewHolder create(ViewGroup parent) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.claw_topic_empty, parent, false);
        return new TopicBoardEmptyViewHolder(inflate);
    }

    /**
     * The card must be a TopicEmptyBean or the cast throws ClassCastException before anything is
     * shown.
     */
    public void bindData(AbsCardBean data) {
        TopicEmptyBean emptyBean = (TopicEmptyBean) data;
        // The image and text are set only for a positive resource id; otherwise both views keep
        // what they already held.
        if (emptyBean.getImageSrc() > 0) {
            emptyIv.setImageResource(emptyBean.getImageSrc());
            emptyTv.setText(emptyBean.getText());
        }
        try {
            // Assumes the view's context is an Activity; any failure here, such as another context
            // or no content child, lands in the catch below.
            FrameLayout frameLayout = (FrameLayout)((Activity) rootCl.getContext()).getWindow().getDecorView().findViewById(android.R.id.content);
            View mContentView = frameLayout.getChildAt(0);
            // Despite its name, this is a fixed 190 dp offset: at density 3 it is 570 px, so a
            // 2000 px content view gives the row 1430 px.
            int statusBarHeight= UiUtils.dpToPx(190);
            rootCl.getLayoutParams().height=(mContentView.getHeight()-statusBarHeight);
        }
        catch (Exception e){
            // On failure the row keeps its inflated height and only the stack trace is printed.
            e.printStackTrace();
        }


    }

}
