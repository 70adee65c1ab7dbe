/*
 * Shows an activity card. create inflates the layout, the constructor finds the cover and both
 * text views, and onBindViewHolder fills them from a PlaySingActivityModel and sets a click
 * handler that routes to the model's url through ARouter. The click only navigates when the url is
 * non-empty and the card is nearly fully visible, so tapping a card that is still partly off
 * screen does nothing.
 */
package com.obtara.module.play.mvp.playsing.mainboard.gallery.holder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.mainboard.gallery.entity.PlaySingActivityModel;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Class Note: 唱游卡片－活动
 *
 */

public class PlaySingCardActivityViewHolder extends PlaySingBaseViewHolder<PlaySingActivityModel> {

    private ImageView mCover;
    private TextView mTitle;
    private TextView mSubTitle;

    public PlaySingCardActivityViewHolder(View itemView) {
        super(itemView);
        mCover = itemView.findViewById(R.id.cover);
        mTitle = itemView.findViewById(R.id.title);
        mSubTitle = itemView.findViewById(R.id.subtitle);
    }

    public static PlaySingCardActivityViewHolder create(ViewGroup parent) {
        // attachToRoot is false so the RecyclerView attaches the view itself, while parent still
        // supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.playsing_card_activity_item, parent, false);
        return new PlaySingCardActivityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PlaySingActivityModel model, int position) {
        ImageManager.loadObject(itemView.getContext(), model.getIcon(), mCover);
        mTitle.setText(model.getTitle());
        mSubTitle.setText(model.getDescription());
        // The listener captures this model; each bind replaces it, so a recycled holder opens the
        // url of the card it now shows.
        itemView.setOnClickListener(v -> {
            // Visibility is checked when the tap happens, not when the card is bound.
            if (!TextUtils.isEmpty(model.getUrl()) && isItemViewFullVisible()) {
                ARouter.getInstance().build(Uri.parse(model.getUrl())).navigation();
            }
        });
    }



}
