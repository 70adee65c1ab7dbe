/*
 * Wraps the recommendation title layout as a list row. The constructor looks up the text_title
 * view, and create inflates the layout against the parent without attaching it.
 */
package com.obtara.module.claw.notice.recommend.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtara.module.claw.R;
import com.obtara.module.claw.notice.recommend.entity.RecommendTitleItem;
import com.obtara.module.core.component.architecture.paging.BaseViewHolder;

public class RecommendTitleViewHolder extends BaseViewHolder<RecommendTitleItem> {

    private TextView mTextTitle;

    public RecommendTitleViewHolder(View itemView) {
        super(itemView);
        mTextTitle = itemView.findViewById(R.id.text_title);
    }

    public static RecommendTitleViewHolder create(ViewGroup parent) {
        return new RecommendTitleViewHolder(LayoutInflater.from(parent.getContext())
            .inflate(R.layout.public_im_holder_recommend_title, parent, false));
    }

    /**
     * Binding changes nothing, so the row shows whatever the inflated layout holds and a recycled
     * row needs no reset.
     */
    @Override
    public void onBindViewHolder(RecommendTitleItem baseItem, int position) {

    }
}
