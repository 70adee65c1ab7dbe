/*
 * Shows paged RoomFansAndFollowModel rows, each built by GroupInvitationViewHolder and filled from
 * the presenter's item at that position. Only the row's invitation text view is registered as a
 * clickable child.
 */
package com.obtara.module.im.group.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter;
import com.obtara.module.im.R;
import com.obtara.module.im.group.bean.RoomFansAndFollowModel;
import com.obtara.module.im.group.viewholder.GroupInvitationViewHolder;

public class GroupInvitationAdapter extends BaseClickableRecyclerAdapter<RoomFansAndFollowModel> {

    public static ChangeQuickRedirect changeQuickRedirect;

    public GroupInvitationAdapter(PagingPresenter<RoomFansAndFollowModel> presenter) {
        super(presenter);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // A result from PatchProxy replaces the body when isSupported is true.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 16057, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        if (proxyResult.isSupported) {
            return (RecyclerView.ViewHolder) proxyResult.result;
        }    
        
        return GroupInvitationViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 16058, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class);
        if (proxyResult.isSupported) {
            return;
        }
        GroupInvitationViewHolder viewHolder = (GroupInvitationViewHolder) holder;
        // Read from the presenter, so position follows the presenter's current data.
        RoomFansAndFollowModel data = mPresenter.getItem(position);
        viewHolder.bindData(data);
        // Only invitationTv gets a listener; this adapter registers no whole-row click.
        addOnItemChildClickListener(holder, R.id.invitationTv);
    }
}
