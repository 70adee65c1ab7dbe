/*
 * Keeps a lazily created list of distinct items backed by CopyOnWriteArrayList. add skips items
 * already present, and getItems, remove and size rely on CommonUtils helpers. Each method first
 * consults PatchProxy.proxy with changeQuickRedirect and skips its body when the result is
 * supported.
 */
package com.obtara.common.sdk.utils;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SafeList<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until the first add.
     */
    private List<T> items;

    public SafeList() {
    }

    public void add(T item) {
        if (!PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 10730, new Class[]{Object.class}, Void.TYPE).isSupported) {
            if (this.items == null) {
                this.items = new CopyOnWriteArrayList();
            }

            // contains compares with equals, so an item equal to one already stored is not added
            // again.
            if (!this.items.contains(item)) {
                this.items.add(item);
            }

        }
    }

    @NonNull
    public List<T> getItems() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10729, new Class[0], List.class);
        // When CommonUtils.isEmptyCollection reports items non-empty, the backing list itself is
        // returned, so later add and remove calls show through. Otherwise the immutable
        // Collections.emptyList() is returned.
        return (List)(proxyResult.isSupported ? (List)proxyResult.result : (CommonUtils.isEmptyCollection(this.items) ? Collections.emptyList() : this.items));
    }

    public void remove(T item) {
        if (!PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 10731, new Class[]{Object.class}, Void.TYPE).isSupported) {
            if (!CommonUtils.isEmptyCollection(this.items)) {
                // Skipped while the list is null or empty, so removing before any add does
                // nothing.
                this.items.remove(item);
            }

        }
    }

    public int size() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10732, new Class[0], Integer.TYPE);
        return proxyResult.isSupported ? (Integer)proxyResult.result : CommonUtils.sizeOf(this.items);
    }
}
