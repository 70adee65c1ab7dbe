/*
 * Adapts a list of items to AdapterView rows by handing each position to the registered
 * ItemDelegates through a DelegateManager, which picks the view type, layout and binding code.
 * getView inflates a row when no recycled view is given, wraps it in a ViewHolder stored as the
 * view's tag, and reuses that holder when the list hands the view back, then calls bindItem.
 * Subclasses can hook in through onViewCreated, onViewReused and bindItem, and the item list is an
 * internal copy that setItems replaces.
 */
package com.obtara.common.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obtara.common.sdk.picturealbum.imagepicker.ui.grid.view.ImageGridView;

import java.util.ArrayList;
import java.util.List;

public abstract class DelegateAdapter<T> extends BaseAdapter {
    private DelegateManager<T> delegates;
    protected Context context;
    protected ImageGridView pickerView;
    /**
     * Owned copy: the constructor and setItems copy the element references, so later changes to
     * the caller's list are not seen here.
     */
    protected List<T> items = new ArrayList<>();

    public DelegateAdapter(Context context, List<T> items, ImageGridView pickerView) {
        this.context = context;
        this.pickerView = pickerView;
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        delegates = new DelegateManager<>();
    }

    /**
     * Delegates should be added before the adapter is attached, since the list reads
     * getViewTypeCount at that point to size its recycler.
     */
    public DelegateAdapter addDelegate(ItemDelegate<T> delegate) {
        delegates.addDelegate(delegate);
        return this;
    }

    public int getCount() {
        return items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    /**
     * Ids are just positions, so they do not follow an item when the list changes.
     */
    public long getItemId(int position) {
        return (long) position;
    }

    public int getItemViewType(int position) {
        if (hasDelegates()) {
            return delegates.getItemViewType(items.get(position), position);
        }
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int layoutId = delegates.getLayoutId(items.get(position),position);
        ViewHolder holder;
        // A recycled convertView comes from the same view type, so when each delegate has its own
        // type, its layout already matches layoutId.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new ViewHolder(context, convertView, position, layoutId);
            onViewCreated(position, convertView, holder, parent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.updatePosition(position);
            onViewReused(position, convertView, holder, parent);
        }
        bindItem(holder, getItem(position), position, parent);
        return holder.getItemView();
    }

    public int getViewTypeCount() {
        if (hasDelegates()) {
            return this.delegates.getDelegateCount();
        }
        return super.getViewTypeCount();
    }

    private boolean hasDelegates() {
        return delegates.getDelegateCount() > 0;
    }

    public void onViewCreated(int position, View convertView, ViewHolder holder, ViewGroup parent) {

    }

    public void onViewReused(int position, View convertView, ViewHolder holder, ViewGroup parent) {

    }

    public void bindItem(ViewHolder holder, T item, int position, ViewGroup parent) {
        delegates.convert(holder, item, position, parent);
    }

    /**
     * Null or empty input clears the list; in every case the view is told to refresh.
     */
    public void setItems(List<T> items) {
        this.items.clear();
        if (null != items && items.size() > 0) {
            this.items.addAll(items);
        }
        this.notifyDataSetChanged();
    }
}
