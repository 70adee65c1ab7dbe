/*
 * Shows the "everyone" entry of a group member list. It uses the same im_group_member layout as an
 * ordinary member row, but with a fixed avatar and with the more icon and the time tag hidden. The
 * static create method inflates the layout, the constructor caches the views and hides the extras,
 * and bindData sets the avatar and the name from a GroupMemberWrapperBean.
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
import com.obtara.module.im.R;
import com.obtara.module.im.group.bean.GroupMember;
import com.obtara.module.im.group.bean.GroupMemberWrapperBean;

public class GroupMemberAtAllViewHolder extends RecyclerView.ViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView avatorIv;
    private TextView nameTv;
    private ImageView moreIv;
    private TextView timeTag;
    public GroupMemberAtAllViewHolder(@NonNull View itemView) {
        super(itemView);
        avatorIv = itemView.findViewById(R.id.avatorIv);
        nameTv = itemView.findViewById(R.id.nameTv);
        moreIv = itemView.findViewById(R.id.moreIv);
        timeTag = itemView.findViewById(R.id.timeTag);

        // The two views are hidden once, when the holder is built, and bindData never shows them
        // again. A holder of this type therefore keeps them hidden through every rebind.
        moreIv.setVisibility(View.GONE);
        timeTag.setVisibility(View.GONE);
    }

    public static GroupMemberAtAllViewHolder create(@NonNull ViewGroup parent) {
        // When PatchProxy reports isSupported, its holder is used and no view is inflated.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent}, null, changeQuickRedirect, true, 16349, new Class[]{ViewGroup.class}, GroupMemberAtAllViewHolder.class);
        if (result.isSupported) {
            return (GroupMemberAtAllViewHolder) result.result;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_group_member, parent, false);
        return new GroupMemberAtAllViewHolder(view);
    }


    public void bindData(GroupMemberWrapperBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 16348, new Class[]{GroupMemberWrapperBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // The wrapper's object must be a GroupMember, or the cast throws ClassCastException.
        GroupMember data = (GroupMember) bean.getObject();
        // The avatar is always the group_member_list_all drawable, never the member's head photo.
        // Only the nickname comes from the wrapped member.
        ImageManager.loadObjectInView(avatorIv.getContext(), avatorIv, ResourceUtils.getDrawable(R.drawable.group_member_list_all));
        nameTv.setText(data.getUser().getNickname());
    }
}
