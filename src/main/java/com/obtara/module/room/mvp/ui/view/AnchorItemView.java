/*
 * Holds the views of one mic seat item for a RecyclerView. The constructor looks up the two wave
 * views, avatar, name, mute icon, mute container and head frame once, so an adapter can set them
 * directly on each bind without looking them up again.
 */
package com.obtara.module.room.mvp.ui.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.module.room.R;

/**
 * <p>Description:麦位座位</p>
 */

public class AnchorItemView extends RecyclerView.ViewHolder {

    public PureCircleView mWaveFirstView;
    public PureCircleView mWaveSecondView;
    public AppCompatImageView mHeadIv;
    public AppCompatTextView mNameTv;
    public AppCompatImageView mMuteIv;
    public LinearLayout micUserMuteLl;
    public AppCompatImageView mFrameIv;

    /**
     * Every lookup goes through itemView, so the inflated layout must contain all seven ids; a
     * missing id leaves that field null.
     */
    public AnchorItemView(View itemView) {
        super(itemView);
        mWaveFirstView = itemView.findViewById(R.id.mic_user_wave_first_view);
        mWaveSecondView = itemView.findViewById(R.id.mic_user_wave_second_view);
        mHeadIv = itemView.findViewById(R.id.mic_user_head_iv);
        mNameTv = itemView.findViewById(R.id.mic_user_name_tv);
        mMuteIv = itemView.findViewById(R.id.mic_user_mute_iv);
        mFrameIv = itemView.findViewById(R.id.mic_user_head_frame_iv);
        micUserMuteLl = itemView.findViewById(R.id.mic_user_mute_ll);
    }
}
