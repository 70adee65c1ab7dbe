/*
 * Row holder for one user in the follow-chat list, built through create and filled by onBind from
 * a ShareChatModel's user info: head photo, nickname and an ID line.
 */
package com.obtara.module.im.message.adapter.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.module.im.R;
import com.obtara.module.im.message.models.ShareChatModel;

public class FollowChatNormalHolder extends RecyclerView.ViewHolder {

    private TextView mTextName;
    private TextView mTextId;
    private ImageView mImgHeadPhoto;

    public FollowChatNormalHolder(@NonNull View itemView) {
        super(itemView);
        mImgHeadPhoto = itemView.findViewById(R.id.img_head_photo);
        mTextName = itemView.findViewById(R.id.text_name);
        mTextId = itemView.findViewById(R.id.text_id);
    }

    public static FollowChatNormalHolder create(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.im_item_follow_chart_normal, viewGroup, false);
        return new FollowChatNormalHolder(view);
    }


    public void onBind(ShareChatModel model) {
        // A null model or null user info returns early and leaves every view in the row as it was.
        if (model == null || model.getUserInfo() == null) {
            return;
        }
        // Loads the head photo as a tiny image with a gray oval placeholder.
        ImageManager.loadImage(itemView.getContext(),model.getUserInfo().getHeadphoto(), mImgHeadPhoto,
                ImageManager.ImageType.TINY, R.drawable.public_oval_gray_eee);
        // An empty nickname skips setText, so the name view keeps whatever text it already had.
        if (!TextUtils.isEmpty(model.getUserInfo().getNickname())) {
            mTextName.setText(model.getUserInfo().getNickname());
        }
        // The ID line prefers uniqid and falls back to the numeric user id; for example, user id
        // 12345 with no uniqid shows "ID: 12345".
        if (!TextUtils.isEmpty(model.getUserInfo().getUniqid())) {
            mTextId.setText("ID: " + model.getUserInfo().getUniqid());
        } else {
            mTextId.setText("ID: " + String.valueOf(model.getUserInfo().getUserid()));
        }
    }
}
