/*
 * Shows one ordinary group member: head photo, nickname, and a rounded time tag built in code from
 * the member's activemsg value. The static create method inflates im_group_member, the constructor
 * caches the four child views, and bindData fills them from the GroupMember inside a
 * GroupMemberWrapperBean. Both methods first offer their call to PatchProxy.
 */
package com.obtara.module.im.group.viewholder;

import android.graphics.drawable.GradientDrawable;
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
import com.obtara.common.sdk.utils.DeviceUtils2;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.module.im.R;
import com.obtara.module.im.group.bean.GroupMember;
import com.obtara.module.im.group.bean.GroupMemberWrapperBean;

public class GroupMemberListViewHolder extends RecyclerView.ViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView avatorIv;
    private TextView nameTv;
    private ImageView moreIv;
    private TextView timeTag;

    public GroupMemberListViewHolder(@NonNull View itemView) {
        super(itemView);
        avatorIv = itemView.findViewById(R.id.avatorIv);
        nameTv = itemView.findViewById(R.id.nameTv);
        moreIv = itemView.findViewById(R.id.moreIv);
        timeTag = itemView.findViewById(R.id.timeTag);
    }

    public static GroupMemberListViewHolder create(@NonNull ViewGroup parent) {
        // When PatchProxy reports isSupported, its holder is returned and the layout is not
        // inflated.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent}, null, changeQuickRedirect, true, 16351, new Class[]{ViewGroup.class}, GroupMemberListViewHolder.class);
        if (result.isSupported) {
            return (GroupMemberListViewHolder) result.result;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_group_member, parent, false);
        return new GroupMemberListViewHolder(view);
    }

    public void bindData(GroupMemberWrapperBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 16350, new Class[]{GroupMemberWrapperBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // The wrapper must carry a GroupMember, or this cast throws ClassCastException.
        GroupMember data = (GroupMember) bean.getObject();
        ImageManager.loadImage(avatorIv.getContext(), data.getUser().getHeadphoto(), avatorIv, ImageManager.ImageType.SMALL, R.drawable.public_oval_gray_eee);
        nameTv.setText(data.getUser().getNickname());
        // The tag is shown and filled when the member has activity, and hidden otherwise.
        if (data.getActivemsg() > 0) {
            timeTag.setVisibility(View.VISIBLE);
            // A new GradientDrawable is built on each bind, so rows never share one mutable
            // background. Its 9dp corner radius is converted to pixels for the current screen
            // density.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(DeviceUtils2.dpIntToPx(9));
            // Values above 30 get the pink fill, red text and the fixed "30天内未活跃" (not active
            // within 30 days) label. Values from 1 to 30 get a grey fill, dark text and the number
            // itself. For example, activemsg 45 shows the fixed label, while 7 shows "7天内活跃"
            // (active within 7 days).
            if (data.getActivemsg() > 30) {
                drawable.setColor(ResourceUtils.getColor(R.color.public_color_fff0f2));
                timeTag.setTextColor(ResourceUtils.getColor(R.color.public_color_FF3348));
                timeTag.setText("30天内未活跃");
            } else {
                drawable.setColor(ResourceUtils.getColor(R.color.public_color_EEEEEE));
                timeTag.setTextColor(ResourceUtils.getColor(R.color.public_color_FF121212));
                timeTag.setText(data.getActivemsg() + "天内活跃");
            }
            timeTag.setBackground(drawable);
        } else {
            // Zero or negative values hide the tag. This matters because a recycled holder may
            // still show the tag from an earlier member.
            timeTag.setVisibility(View.GONE);
        }
    }
}
