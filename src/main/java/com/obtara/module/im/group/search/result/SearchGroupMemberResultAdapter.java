/*
 * RecyclerView adapter for group member search results that changes how clicks are wired based on
 * enterSource. With the "@入口" source, each row is clickable as a whole and the more icon is
 * hidden. Otherwise, only the avatar and the more icon report child clicks.
 */
package com.obtara.module.im.group.search.result;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter;
import com.obtara.module.im.R;
import com.obtara.module.im.group.bean.GroupMember;

public class SearchGroupMemberResultAdapter extends BaseClickableRecyclerAdapter<GroupMember> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public SearchGroupMemberResultAdapter(PagingPresenter presenter) {
        super(presenter);
    }
    /**
     * Starts empty, which selects the avatar and more-icon mode; isBlank is checked before equals,
     * so a null passed to setEnterSource also falls into that mode.
     */
    private String enterSource = "";

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[] {holder, position}, this, changeQuickRedirect, false, 16306, new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        ((SearchGroupMemberResultItemViewHolder) holder).onBindViewHolder(getItemAt(position), position);

        //艾特入口传入了固定字符串"@入口"
        if(!CommonUtils.isBlank(enterSource) && enterSource.equals("@入口")){
            //点击某一项
            this.addOnItemClickListener(holder);
        }else {
            //点击头像
            this.addOnItemChildClickListener(holder, R.id.avatorIv);
            //点击三个点
            this.addOnItemChildClickListener(holder, R.id.moreIv);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[] {parent, viewType}, this, changeQuickRedirect, false, 16305, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        RecyclerView.ViewHolder viewHolder = SearchGroupMemberResultItemViewHolder.onCreateViewHolder(parent);
        //艾特入口则隐藏三点
        if(!CommonUtils.isBlank(enterSource) && enterSource.equals("@入口")){
            viewHolder.itemView.findViewById(R.id.moreIv).setVisibility(View.GONE);
        }

        return viewHolder;
    }

    /**
     * The new value affects later binds and later holder creation.
     */
    public void setEnterSource(String enterSource) {
        this.enterSource = enterSource;
    }
}
