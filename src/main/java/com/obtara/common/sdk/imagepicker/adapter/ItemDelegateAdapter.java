/*
 * A BaseAdapter that keeps its own copy of the items and hands layout choice and binding to
 * ItemDelegates registered in an ItemDelegateManager. getView takes the layout from the delegate
 * that matches an item. It inflates that layout once per new row and stores a ViewHolder as the
 * view's tag, and on recycled rows it reuses that holder; in both cases bindItem then has the
 * manager bind the item. Subclasses register delegates with addDelegate and can hook row creation
 * and reuse through bindItemView and refreshItemView.
 */
package com.obtara.common.sdk.imagepicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obtara.common.sdk.picturealbum.imagepicker.ui.grid.view.ImageGridView;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemDelegateAdapter<T> extends BaseAdapter {
    protected Context context;
    /**
     * Never null; the constructor and setItems copy into it, so later changes to the caller's list
     * are not seen until setItems is called again.
     */
    protected List<T> items = new ArrayList<>();
    private ItemDelegateManager<T> delegates;
    protected ImageGridView gridView;

    public ItemDelegateAdapter(Context context, List<T> items, ImageGridView gridView) {
        this.context = context;
        this.gridView = gridView;
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        delegates = new ItemDelegateManager<>();
    }

    protected ItemDelegateAdapter addDelegate(ItemDelegate<T> delegate) {
        delegates.addDelegate(delegate);
        return this;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // With delegates registered, the view type comes from the manager; with none,
        // BaseAdapter's single type is used.
        if (getLayoutId()) {
            return delegates.getItemViewType(items.get(position), position);
        }

        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int layoutId = delegates.getItemViewLayoutId(items.get(position), position);
        ViewHolder holder;
        // A recycled convertView is only handed back for the same view type, so its tagged holder
        // matches the layout chosen above.
        if (convertView == null) {
            View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new ViewHolder(context, view, position, layoutId);
            bindItemView(position, view, holder, parent);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.onRebind(position);
            refreshItemView(position, convertView, holder, parent);
        }
        // Runs for both new and recycled rows after the hooks, so the delegate's binding comes
        // last in getView.
        bindItem(holder, getItem(position), position, parent);
        return holder.getItemView();
    }

    @Override
    public int getViewTypeCount() {
        if (getLayoutId()) {
            return delegates.getItemViewTypeCount();
        }

        return super.getViewTypeCount();
    }

    /**
     * True once at least one delegate is registered.
     */
    private boolean getLayoutId() {
        return delegates.getItemViewTypeCount() > 0;
    }

    protected void bindItemView(int position, View convertView, ViewHolder holder, ViewGroup parent) {

    }

    protected void refreshItemView(int position, View convertView, ViewHolder holder, ViewGroup parent) {

    }

    protected void bindItem(ViewHolder holder, T item, int position, ViewGroup parent) {
        delegates.convert(holder, item, position, parent);
    }

    /**
     * Replaces the contents; null or empty input leaves the adapter empty, and
     * notifyDataSetChanged makes the list redraw.
     */
    public void setItems(List<T> items) {
        this.items.clear();
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }
}
