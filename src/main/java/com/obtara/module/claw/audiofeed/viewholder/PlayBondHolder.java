/*
 * Binds one participant row of a work: a round avatar, the nickname, the formatted time and a
 * track label. The label is hidden when there is no track name, and its colors depend on which
 * track name it shows.
 */
package com.obtara.module.claw.audiofeed.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.module.claw.R;

public class PlayBondHolder extends RecyclerView.ViewHolder {

    private ImageView mImgHeadPhoto;
    private TextView mTextName;
    private TextView mTextTime;
    private TextView mTextInstruments;

    public PlayBondHolder(@NonNull View itemView) {
        super(itemView);
        mImgHeadPhoto = itemView.findViewById(R.id.img_head_photo);
        mTextName = itemView.findViewById(R.id.text_name);
        mTextTime = itemView.findViewById(R.id.text_time);
        mTextInstruments = itemView.findViewById(R.id.text_instruments);
    }

    public static PlayBondHolder create(ViewGroup parent) {
        return new PlayBondHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.claw_holder_play_bond, parent, false));
    }

    /**
     * A null work returns early, leaving the previous row content in place. The avatar loads in
     * the tiny size with a gray oval placeholder.
     */
    public void onBind(WorkInfo workInfo){
        if (workInfo == null){
            return;
        }
        ImageManager.loadCircleImage(itemView.getContext(), mImgHeadPhoto, workInfo.getUser().getHeadphoto(),
                ImageManager.ImageType.TINY, R.drawable.public_oval_gray_eee);
        mTextName.setText( workInfo.getUser().getNickname());
        mTextTime.setText(workInfo.getFormatTime());

        // An empty or null track name hides the label. Otherwise the label is shown: the
        // lead-vocal name gets one text and background color pair, and every other name gets a
        // second pair.
        if (TextUtils.isEmpty(workInfo.getMeta().getTrackName())){
            mTextInstruments.setVisibility(View.GONE);
        }else {
            mTextInstruments.setVisibility(View.VISIBLE);
            if ("主唱".equals(workInfo.getMeta().getTrackName())){
                mTextInstruments.setTextColor(itemView.getResources().getColor(R.color.public_color_FF6EA0));
                mTextInstruments.setBackgroundColor(itemView.getResources().getColor(R.color.public_color_20FF6EA0));
            }else {
                mTextInstruments.setTextColor(itemView.getResources().getColor(R.color.public_color_26D3DE));
                mTextInstruments.setBackgroundColor(itemView.getResources().getColor(R.color.public_color_2026D3DE));
            }
        }

        // The text is set after the visibility branch, so a hidden label still holds the empty or
        // null name.
        mTextInstruments.setText(workInfo.getMeta().getTrackName());

    }
}
