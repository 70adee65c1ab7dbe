/*
 * Supplies MessageStickItem cells to a RecyclerView and gives each holder an equal share of the
 * screen width before binding its item. The list is held by reference and set from outside through
 * setList. Each adapter method first defers to a Robust patch if one handles the call.
 */
package com.obtara.module.im.message.maintab.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jess.arms.utils.ArmsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.module.im.message.maintab.entity.MessageStickItem;
import com.obtara.module.im.message.maintab.viewholder.MessageListStickViewItemHolder;

import java.util.List;

public class MessageListStickAdapter extends RecyclerView.Adapter {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by reference with callers of getList and setList, so changes made outside show up on
     * the next bind.
     */
    List<MessageStickItem> list;

    @Override
    public int getItemCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17835, new Class[0], Integer.TYPE);
        if (!proxy.isSupported) {
            // An empty list gives zero rows, so binding only happens while the list has at least
            // one item, and the division in onBindViewHolder never sees zero.
            return CommonUtils.isEmptyCollection(list) ? 0 : list.size();
        }
        return ((Integer) proxy.result).intValue();
    }

    public List<MessageStickItem> getList() {
        return this.list;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (PatchProxy.proxy(new Object[]{viewHolder, new Integer(i)}, this, changeQuickRedirect, false, 17834, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        MessageListStickViewItemHolder messageListStickViewItemHolder = (MessageListStickViewItemHolder) viewHolder;
        // The screen width is split evenly by integer division. 1080 px over 4 items gives 270 px
        // each; over 7 items it gives 154 px each, leaving 2 px unused. The width is set before
        // bindData runs.
        messageListStickViewItemHolder.width = ArmsUtils.getScreenWidth(ArmsUtils.getContext()) / this.list.size();
        messageListStickViewItemHolder.bindData(this.list.get(i));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, 17833, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (proxy.isSupported) {
            return (RecyclerView.ViewHolder) proxy.result;
        }
        return MessageListStickViewItemHolder.create(viewGroup);
    }

    /**
     * Only stores the reference; no change notification is sent here.
     */
    public void setList(List<MessageStickItem> list) {
        this.list = list;
    }
}
