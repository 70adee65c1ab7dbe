/*
 * Shows mute-duration strings as single-choice rows. Unlike its sibling paged adapters, it reads
 * rows from its own list set through setList rather than from the presenter. It passes
 * choosePosition to every row so the chosen one can be marked. The setters do not notify the
 * adapter, so a change to the list or the choice shows only after the caller refreshes it.
 */
package com.obtara.module.im.group.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter;
import com.obtara.module.im.group.viewholder.GroupMuteTimeViewHolder;

import java.util.List;

public class GroupMuteTimeAdapter extends BaseClickableRecyclerAdapter<String> {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Replaced by setList without notifyDataSetChanged.
     */
    private List<String> list;
    /**
     * Stays 0 until setChoosePosition, so the first row is the chosen one by default.
     */
    private int choosePosition;

    public GroupMuteTimeAdapter(PagingPresenter<String> presenter) {
        super(presenter);
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public int getChoosePosition() {
        return choosePosition;
    }

    public void setChoosePosition(int choosePosition) {
        this.choosePosition = choosePosition;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 16071, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        if (proxyResult.isSupported) {
            return (RecyclerView.ViewHolder) proxyResult.result;
        }  
        return GroupMuteTimeViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 16072, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class);
        if (proxyResult.isSupported) {
            return;
        }
        GroupMuteTimeViewHolder muteHolder = (GroupMuteTimeViewHolder) holder;
        // Reads the local list, not mPresenter, and passes every row the same choosePosition along
        // with its own text.
        muteHolder.bindData(list.get(position), choosePosition);
        // The whole row is clickable; the handler can use the clicked position with
        // setChoosePosition.
        addOnItemClickListener(holder);
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 16070, new Class[]{}, int.class);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }  
        // A null or empty list gives zero rows, so onBindViewHolder never indexes a missing list.
        if (CommonUtils.isEmptyCollection(list)) {
            return 0;
        }
        return list.size();
    }
}
