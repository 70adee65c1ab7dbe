/*
 * Keeps ItemDelegates in the order they are added. Every lookup scans from the first, so when
 * several delegates match an item the earliest one wins. The view type is that list index, so
 * reordering the additions changes the types.
 */
package com.obtara.common.sdk.adapter;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The ItemDelegates of a DelegateAdapter: a row's view type is the index of the first delegate
 * that claims its item.
 */
public class DelegateManager<T> {

    private final List<ItemDelegate<T>> delegates = new ArrayList<>();

    public void addDelegate(ItemDelegate<T> delegate) {
        // A null is dropped, so indices count only real delegates.
        if (delegate != null) {
            delegates.add(delegate);
        }
    }

    public int getDelegateCount() {
        return delegates.size();
    }

    public int getItemViewType(T item, int position) {
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isForViewType(item, position)) {
                return i;
            }
        }
        // An item that no delegate claims is an error, not a default type.
        throw new IllegalArgumentException("No ItemDelegate for item at position " + position);
    }

    public int getLayoutId(T item, int position) {
        // Each call scans the delegates again; no view type is cached.
        return delegates.get(getItemViewType(item, position)).getLayoutId();
    }

    public void convert(ViewHolder holder, T item, int position, ViewGroup parent) {
        delegates.get(getItemViewType(item, position)).convert(holder, item, position, parent);
    }
}
