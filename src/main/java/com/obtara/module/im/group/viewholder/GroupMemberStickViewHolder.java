/*
 * Shows a role heading in a group member list, such as the section above leaders or managers. The
 * static create method inflates im_group_member_item_role, the constructor caches roleTv, and
 * bindData turns the Integer held in a GroupMemberWrapperBean into a GroupRole name. Both methods
 * first offer their call to PatchProxy.
 */
package com.obtara.module.im.group.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.service.im.bean.GroupRole;
import com.obtara.module.im.R;
import com.obtara.module.im.group.bean.GroupMemberWrapperBean;

public class GroupMemberStickViewHolder extends RecyclerView.ViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    TextView roleTv;

    public GroupMemberStickViewHolder(@NonNull View itemView) {
        super(itemView);
        roleTv = itemView.findViewById(R.id.roleTv);
    }

    public static GroupMemberStickViewHolder create(@NonNull ViewGroup parent) {
        // When PatchProxy reports isSupported, its holder is returned and no view is inflated.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent}, null, changeQuickRedirect, true, 16354, new Class[]{ViewGroup.class}, GroupMemberStickViewHolder.class);
        if (result.isSupported) {
            return (GroupMemberStickViewHolder) result.result;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_group_member_item_role, parent, false);
        return new GroupMemberStickViewHolder(view);
    }


    public void bindData(GroupMemberWrapperBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 16353, new Class[]{GroupMemberWrapperBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // The wrapper's object must be an Integer. Anything else throws ClassCastException, and
        // null throws NullPointerException when it is unboxed.
        int role = (Integer) bean.getObject();
        // The role is checked against leader, manager, member and visitor, in that order, and the
        // first match supplies its name. A value matching none of them leaves roleTv with whatever
        // text it already had.
        if (role == GroupRole.leader.getValue()) {
            roleTv.setText(GroupRole.leader.getName());
        } else if (role == GroupRole.manager.getValue()) {
            roleTv.setText(GroupRole.manager.getName());
        } else if (role == GroupRole.member.getValue()) {
            roleTv.setText(GroupRole.member.getName());
        } else if (role == GroupRole.visitor.getValue()) {
            roleTv.setText(GroupRole.visitor.getName());
        }
    }
}
