/*
 * Shows paged GroupDetailBean rows built by GroupListViewHolder. Unlike the other paged adapters
 * here, rows are read through the base class's getItemAt. Each row registers both a child click on
 * its join button and a click on the whole row, so the handler receives two kinds of event.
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
import com.obtara.module.im.group.bean.GroupDetailBean;
import com.obtara.module.im.group.viewholder.GroupListViewHolder;

public class GroupListAdapter extends BaseClickableRecyclerAdapter<GroupDetailBean> {

    public static ChangeQuickRedirect changeQuickRedirect;

    public GroupListAdapter(PagingPresenter<GroupDetailBean> presenter) {
        super(presenter);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 16059, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        if (proxyResult.isSupported) {
            return (RecyclerView.ViewHolder) proxyResult.result;
        }    

        return GroupListViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 16060, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class);
        if (proxyResult.isSupported) {
            return;
        }
        GroupListViewHolder viewHolder = (GroupListViewHolder) holder;
        // getItemAt comes from the base adapter, not from mPresenter.getItem as in the sibling
        // adapters.
        GroupDetailBean data = getItemAt(position);
        viewHolder.bindData(data);
        // The join button is registered as a child click and the whole row as an item click, both
        // on every bind.
        addOnItemChildClickListener(holder, R.id.joinBtn);
        addOnItemClickListener(holder);
    }

}
