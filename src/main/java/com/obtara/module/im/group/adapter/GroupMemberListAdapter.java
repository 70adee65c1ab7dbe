/*
 * Displays a group's paged member list as four row kinds, chosen by each GroupMemberWrapperBean's
 * getType: 0 stick, 1 member, 3 search and 4 at-all. The enterSource and groupRole settings change
 * member rows. With source "@入口", member rows hide the more icon and time tag and answer whole-row
 * clicks. Any other source keeps child clicks on the more icon and avatar, and shows the time tag
 * only for the leader role. Both settings are read only when holders are created or bound, so a
 * later change reaches only rows created or bound after it.
 */
package com.obtara.module.im.group.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.service.im.bean.GroupRole;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter;
import com.obtara.module.im.R;
import com.obtara.module.im.group.bean.GroupMemberWrapperBean;
import com.obtara.module.im.group.viewholder.GroupMemberAtAllViewHolder;
import com.obtara.module.im.group.viewholder.GroupMemberListViewHolder;
import com.obtara.module.im.group.viewholder.GroupMemberSearchViewHolder;
import com.obtara.module.im.group.viewholder.GroupMemberStickViewHolder;

public class GroupMemberListAdapter extends BaseClickableRecyclerAdapter<GroupMemberWrapperBean> {

    public static ChangeQuickRedirect changeQuickRedirect;
    private String enterSource = "";
    /**
     * Stays 0 until setGroupRole is called, and is compared only in isGroupLeader.
     */
    private int groupRole;

    public GroupMemberListAdapter(PagingPresenter<GroupMemberWrapperBean> presenter) {
        super(presenter);
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 16066, new Class[]{int.class}, int.class);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        // The view type is the bean's own type value, so the presenter's data decides which holder
        // class each row uses.
        GroupMemberWrapperBean groupMemberWrapperBean = mPresenter.getItem(position);
        return groupMemberWrapperBean.getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 16067, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        if (proxyResult.isSupported) {
            return (RecyclerView.ViewHolder) proxyResult.result;
        }
        // Only types 0, 1, 3 and 4 map to a holder class, so every item's getType must return one
        // of them.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                viewHolder = GroupMemberStickViewHolder.create(parent);
                break;
            case 1:
                viewHolder = GroupMemberListViewHolder.create(parent);
                // Opened from the "@" entry: plain pick list without more button or time tag
                if (CommonUtils.isBlank(enterSource) || !enterSource.equals("@入口")) {
                    // For the normal source, the time tag is hidden unless the role is leader.
                    // This is decided once at creation, so a role set later does not reach holders
                    // that already exist.
                    if (!(isGroupLeader())) {
                        viewHolder.itemView.findViewById(R.id.timeTag).setVisibility(View.GONE);
                    }
                } else {
                    // For the "@入口" source, both the more icon and the time tag are hidden,
                    // whatever the role.
                    viewHolder.itemView.findViewById(R.id.moreIv).setVisibility(View.GONE);
                    viewHolder.itemView.findViewById(R.id.timeTag).setVisibility(View.GONE);
                }
                break;
            case 3:
                viewHolder = GroupMemberSearchViewHolder.create(parent);
                break;
            case 4:
                viewHolder = GroupMemberAtAllViewHolder.create(parent);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 16068, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class);
        if (proxyResult.isSupported) {
            return;
        }
        // Uses the same type switch as creation, so each cast matches the holder class created for
        // that type.
        switch (getItemViewType(position)) {
            case 0:
                GroupMemberStickViewHolder stickViewHolder = (GroupMemberStickViewHolder) holder;
                GroupMemberWrapperBean groupMemberWrapperBean = mPresenter.getItem(position);
                stickViewHolder.bindData(groupMemberWrapperBean);
                break;
            case 1:
                GroupMemberListViewHolder groupMemberListViewHolder = (GroupMemberListViewHolder) holder;
                groupMemberListViewHolder.bindData(mPresenter.getItem(position));
                // Mirrors the creation check: a normal source wires child clicks on moreIv and
                // avatorIv, while "@入口" wires a whole-row click instead.
                if (CommonUtils.isBlank(enterSource) || !enterSource.equals("@入口")) {
                    addOnItemChildClickListener(holder, R.id.moreIv);
                    addOnItemChildClickListener(holder, R.id.avatorIv);
                } else {
                    addOnItemClickListener(holder);
                }
                break;
            case 4:
                GroupMemberAtAllViewHolder groupMemberAtAllViewHolder = (GroupMemberAtAllViewHolder) holder;
                groupMemberAtAllViewHolder.bindData(mPresenter.getItem(position));
                // The at-all row always reacts to a click anywhere on the row.
                addOnItemClickListener(holder);
                break;
            case 3:
                GroupMemberSearchViewHolder groupMemberSearchViewHolder = (GroupMemberSearchViewHolder) holder;
                groupMemberSearchViewHolder.bindData(mPresenter.getItem(position));
                // The search row reacts only to its search child view.
                addOnItemChildClickListener(holder, R.id.search);
                break;
            default:
                break;
        }

    }

    /**
     * Must be set before member rows are created for the leader check to affect their time tags.
     */
    public void setGroupRole(int groupRole) {
        this.groupRole = groupRole;
    }

    private boolean isGroupLeader() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 16069, new Class[]{}, boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // True only when groupRole equals the leader value.
        return groupRole == GroupRole.leader.getValue();
    }

    /**
     * Must be set before rows are created and bound, because both steps read it.
     */
    public void setEnterSource(String enterSource) {
        this.enterSource = enterSource;
    }
}
