/*
 * Keeps a list of items without duplicates in a CopyOnWriteArrayList that is created on the first
 * add. Iterating over getItems sees a snapshot even while items are being added or removed.
 */
package com.obtara.common.sdk.utils;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ItemRegistry<T> {
    private List<T> items;

    public ItemRegistry() {
    }

    public void addItem(T item) {
        if (items == null) {
            items = new CopyOnWriteArrayList<>();
        }

        // Duplicates are detected with equals, so adding an equal item a second time does nothing.
        if (!items.contains(item)) {
            items.add(item);
        }
    }

    /**
     * When there are items, the live backing list is returned, so changes made through it change
     * the registry. Otherwise an immutable empty list is returned.
     */
    @NonNull
    public List<T> getItems() {
        return ValidationUtils.isEmptyCollection(items)
                ? Collections.<T>emptyList()
                : items;
    }

    public void removeItem(T item) {
        if (ValidationUtils.isEmptyCollection(items)) {
            return;
        }

        items.remove(item);
    }

    public int getSize() {
        return ValidationUtils.getSize(items);
    }
}
