/*
 * Shows the search row at the head of a group member list. The static create method inflates
 * im_group_member_item_search and the constructor caches the search TextView. bindData accepts a
 * GroupMemberWrapperBean but changes nothing, so the row always appears as the layout defines it.
 * Only create offers its call to PatchProxy.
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
import com.obtara.module.im.R;
import com.obtara.module.im.group.bean.GroupMemberWrapperBean;

public class GroupMemberSearchViewHolder extends RecyclerView.ViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView search;
    public GroupMemberSearchViewHolder(@NonNull View itemView) {
        super(itemView);
        search = itemView.findViewById(R.id.search);
    }

    public static GroupMemberSearchViewHolder create(@NonNull ViewGroup parent) {
        // When PatchProxy reports isSupported, its holder is used instead of inflating a new row.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent}, null, changeQuickRedirect, true, 16352, new Class[]{ViewGroup.class}, GroupMemberSearchViewHolder.class);
        if (result.isSupported) {
            return (GroupMemberSearchViewHolder) result.result;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_group_member_item_search, parent, false);
        return new GroupMemberSearchViewHolder(view);
    }


    /**
     * The bean is not read, and no view is changed here, so every bind leaves the row the same.
     */
    public void bindData(GroupMemberWrapperBean bean) {

    }
}
