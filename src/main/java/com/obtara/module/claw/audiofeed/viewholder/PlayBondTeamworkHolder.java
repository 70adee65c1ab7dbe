/*
 * Binds a teamwork participant row with a round avatar, the nickname and the formatted time, and
 * has no track label.
 */
package com.obtara.module.claw.audiofeed.viewholder;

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

public class PlayBondTeamworkHolder extends RecyclerView.ViewHolder {

    private ImageView mImgHeadPhoto;
    private TextView mTextName;
    private TextView mTextTime;

    public PlayBondTeamworkHolder(@NonNull View itemView) {
        super(itemView);
        mImgHeadPhoto = itemView.findViewById(R.id.img_head_photo);
        mTextName = itemView.findViewById(R.id.text_name);
        mTextTime = itemView.findViewById(R.id.text_time);
    }

    public static PlayBondTeamworkHolder create(ViewGroup parent) {
        return new PlayBondTeamworkHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.claw_holder_play_bond_teamwork, parent, false));
    }

    /**
     * A null work returns early, so a recycled row keeps its previous avatar and text. Otherwise
     * the avatar loads in the tiny size with a gray oval placeholder while the image is fetched.
     */
    public void onBind(WorkInfo workInfo){
        if (workInfo == null){
            return;
        }
        ImageManager.loadCircleImage(itemView.getContext(), mImgHeadPhoto, workInfo.getUser().getHeadphoto(),
                ImageManager.ImageType.TINY, R.drawable.public_oval_gray_eee);
        mTextName.setText( workInfo.getUser().getNickname());
        mTextTime.setText(workInfo.getFormatTime());

    }
}
