/*
 * Shows one row of a list of people who can be invited to a group: avatar, nickname, an invite
 * button styled by invite status, and a gender icon at the end of the name. The static create
 * method inflates im_group_item_follow, the constructor caches the three child views, and bindData
 * fills them from a RoomFansAndFollowModel and its user. Both create and bindData first offer
 * their call to PatchProxy.
 */
package com.obtara.module.im.group.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.service.base.UserBase;
import com.obtara.module.im.R;
import com.obtara.module.im.group.bean.RoomFansAndFollowModel;

public class GroupInvitationViewHolder extends RecyclerView.ViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    ImageView avatorIv;
    TextView nameTv;
    TextView invitationTv;

    public GroupInvitationViewHolder(@NonNull View itemView) {
        super(itemView);
        avatorIv = itemView.findViewById(R.id.avatorIv);
        nameTv = itemView.findViewById(R.id.nameTv);
        invitationTv = itemView.findViewById(R.id.invitationTv);
    }


    public static GroupInvitationViewHolder create(@NonNull ViewGroup parent) {
        // When PatchProxy reports isSupported, its returned holder is used instead of inflating a
        // new row.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent}, null, changeQuickRedirect, true, 16343, new Class[]{ViewGroup.class}, GroupInvitationViewHolder.class);
        if (result.isSupported) {
            return (GroupInvitationViewHolder) result.result;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_group_item_follow, parent, false);
        return new GroupInvitationViewHolder(view);
    }


    public void bindData(RoomFansAndFollowModel bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 16342, new Class[]{RoomFansAndFollowModel.class}, Void.TYPE).isSupported) {
            return;
        }
        UserBase user = bean.getUserInfo();
        ImageManager.loadImage(avatorIv.getContext(), user.getHeadphoto(), avatorIv, ImageManager.ImageType.SMALL, R.drawable.public_oval_gray_eee);
        nameTv.setText(user.getNickname());
        // Status 1 shows "邀请" (invite) in white on the 26d3d3 background, and status 2 shows "已邀请"
        // (invited) in grey on the eeeeee background. Any other status leaves invitationTv's text,
        // color and background as they already were.
        if (bean.getInvite_status() == 1) {
            invitationTv.setText("邀请");
            invitationTv.setTextColor(ResourceUtils.getColor(R.color.public_white));
            invitationTv.setBackgroundResource(R.drawable.im_bg_26d3d3_corner15);
        } else if (bean.getInvite_status() == 2) {
            invitationTv.setText("已邀请");
            invitationTv.setTextColor(ResourceUtils.getColor(R.color.public_color_AAAAAA));
            invitationTv.setBackgroundResource(R.drawable.im_bg_solid_eeeeee_corner);
        }
        // Gender 0 picks the woman icon and 1 the man icon. Any other value keeps 0, and a
        // resource id of 0 tells TextView to draw no icon in that position.
        int iconRes = 0;
        if (user.getGender() == 0) {
            iconRes = R.drawable.woman_icon;
        } else if (user.getGender() == 1) {
            iconRes = R.drawable.man_icon;
        }
        // Only the end (right) slot gets a drawable. Passing 0 for the other three clears those
        // slots on every bind.
        nameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconRes, 0);
    }
}
