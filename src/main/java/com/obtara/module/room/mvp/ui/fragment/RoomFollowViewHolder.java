/*
 * Holds the views of one followed-user row and draws a RoomFansAndFollowModel into them: the head
 * photo, an optional head photo frame, the nickname with a gender icon, and the invite text. The
 * constructor finds the views once. onBindViewHolder redraws everything for each bound item, and
 * updateInviteBtnUI redraws only the invite text, which the adapter calls again after an invite
 * tap.
 */
package com.obtara.module.room.mvp.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.module.room.R;
import com.obtara.module.room.mvp.model.RoomFansAndFollowModel;

public class RoomFollowViewHolder extends RecyclerView.ViewHolder {

    private FrameLayout headFl;
    private ImageView headIv;
    private TextView userNameTv;
    private AppCompatImageView mFrameIv;
    private TextView inviteTv;

    public RoomFollowViewHolder(@NonNull View itemView) {
        super(itemView);
        initView();
    }

    private void initView(){
        headFl = itemView.findViewById(R.id.room_head_photo_fl);
        headIv = itemView.findViewById(R.id.room_head_photo_iv);
        mFrameIv = itemView.findViewById(R.id.room_head_photo_frame_iv);
        userNameTv = itemView.findViewById(R.id.room_user_name_tv);
        inviteTv = itemView.findViewById(R.id.room_invite_tv);
    }

    /**
     * Exposed so the adapter can attach the invite click listener for each bound item.
     */
    public TextView getInviteTv() {
        return inviteTv;
    }

    public void onBindViewHolder(RoomFansAndFollowModel roomFansAndFollowModel){
        ImageManager.loadCircleImage(itemView.getContext(),roomFansAndFollowModel.getUserInfo().getHeadphoto(),headIv,
                ImageManager.ImageType.TINY, R.drawable.public_oval_gray_eee);
        // Each branch sets the frame visibility and both margins, because a recycled holder keeps
        // whatever the previous item set.
        ConstraintLayout.LayoutParams headParams = (ConstraintLayout.LayoutParams) headFl.getLayoutParams();
        ConstraintLayout.LayoutParams userNameParams = (ConstraintLayout.LayoutParams) userNameTv.getLayoutParams();
        // With no frame, the head and the name get 15dp left margins. With a frame, they get 3dp
        // margins, and the frame image is loaded at medium size and shown.
        if (TextUtils.isEmpty(roomFansAndFollowModel.getUserInfo().getHeadPhotoFrame())) {
            mFrameIv.setVisibility(View.GONE);
            headParams.leftMargin = ArmsUtils.dip2px(headFl.getContext(), 15);
            userNameParams.leftMargin = ArmsUtils.dip2px(headFl.getContext(), 15);
        } else {
            ImageManager.loadCircleImage(itemView.getContext(),roomFansAndFollowModel.getUserInfo().getHeadPhotoFrame(),mFrameIv,
                    ImageManager.ImageType.MEDIUM);
            headParams.leftMargin = ArmsUtils.dip2px(headFl.getContext(), 3);
            userNameParams.leftMargin = ArmsUtils.dip2px(headFl.getContext(), 3);
            mFrameIv.setVisibility(View.VISIBLE);
        }
        headFl.setLayoutParams(headParams);
        userNameTv.setLayoutParams(userNameParams);
        userNameTv.setText(roomFansAndFollowModel.getUserInfo().getNickname());
        // Gender 0 puts woman_icon at the end of the name and 1 puts man_icon; any other value
        // clears the drawable, so 2 shows none.
        userNameTv.setCompoundDrawablesWithIntrinsicBounds(0,0,roomFansAndFollowModel.getUserInfo().getGender()==0?
                R.drawable.woman_icon:roomFansAndFollowModel.getUserInfo().getGender()==1?R.drawable.man_icon:
                0,0);

        updateInviteBtnUI(roomFansAndFollowModel);
    }

    public void updateInviteBtnUI(RoomFansAndFollowModel roomFansAndFollowModel) {
        // Invited rows show the invited string in the dark base color, and other rows show the
        // invite string in black. Both cases set the text and the color, so a recycled row does
        // not keep the previous state.
        if (roomFansAndFollowModel.isHasInvited()) {
            inviteTv.setText(itemView.getContext().getString(R.string.room_has_invited));
            inviteTv.setTextColor(itemView.getContext().getResources().getColor(R.color.public_base_color_4_dark));
        }else {
            inviteTv.setText(itemView.getContext().getString(R.string.room_invite));
            inviteTv.setTextColor(itemView.getContext().getResources().getColor(R.color.public_black));
        }
    }
}
