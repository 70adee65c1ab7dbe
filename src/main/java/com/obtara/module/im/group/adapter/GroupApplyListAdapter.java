/*
 * Shows a paged list of UserWrapper applicants, with each row built by GroupApplyListViewHolder
 * and filled from the PagingPresenter passed to the constructor. Each bound row registers child
 * clicks on its reject and agree icons, so both actions go to the base adapter's child-click
 * handling.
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
import com.obtara.module.im.group.bean.UserWrapper;
import com.obtara.module.im.group.viewholder.GroupApplyListViewHolder;

public class GroupApplyListAdapter extends BaseClickableRecyclerAdapter<UserWrapper> {

    public static ChangeQuickRedirect changeQuickRedirect;

    public GroupApplyListAdapter(PagingPresenter<UserWrapper> presenter) {
        super(presenter);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // When PatchProxy reports isSupported, its result is returned and the body is skipped; the
        // same guard opens every method in these adapters.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 16050, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        if (proxyResult.isSupported) {
            return (RecyclerView.ViewHolder) proxyResult.result;
        }
        return GroupApplyListViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 16051, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class);
        if (proxyResult.isSupported) {
            return;
        }
        // Items come from the presenter, not a local list, so position indexes the presenter's
        // current data.
        UserWrapper userWrapper = mPresenter.getItem(position);
        final GroupApplyListViewHolder viewHolder = (GroupApplyListViewHolder) holder;
        viewHolder.bindData(userWrapper);
        // Registered on every bind, after bindData, so a recycled holder is wired again for its
        // new position.
        addOnItemChildClickListener(holder, R.id.rejectIv, R.id.agreeIv);
    }
}
