/*
 * Builds and fills rows of a blocked-users list. create inflates the row layout without attaching
 * it and wraps it in a holder. onBind shows the avatar and nickname taken from the model's user
 * base.
 */
package com.obtara.module.claw.personal.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.module.claw.R;
import com.obtara.module.claw.personal.model.BlackListModel;

public class BlackListHolder extends RecyclerView.ViewHolder {
    private ImageView mImgHeadPhoto;
    private TextView mTextName;

    public BlackListHolder(@NonNull View itemView) {
        super(itemView);
        mImgHeadPhoto = itemView.findViewById(R.id.img_head_photo);
        mTextName = itemView.findViewById(R.id.text_name);
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself.
     */
    public static BlackListHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.claw_item_black_list, parent, false);
        return new BlackListHolder(view);
    }

    public void onBind(BlackListModel data) {
        // A null model returns early, so a recycled row keeps the avatar and name from its
        // previous bind.
        if (data == null) return;

        //加载用户头像
        ImageManager.loadImage(itemView.getContext(), data.getUserBase().getHeadphoto(), mImgHeadPhoto, ImageManager.ImageType.TINY);
        //加载用户昵称
        mTextName.setText(data.getUserBase().getNickname());
    }
}
