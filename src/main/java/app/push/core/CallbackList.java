/*
 * Collects listeners with no duplicates, as judged by equals, and creates a CopyOnWriteArrayList
 * on the first add. Before that, getItems returns an empty list, so callers can loop without a
 * null check.
 */
package app.push.core;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CallbackList<T> {
    private List<T> items;

    @NonNull
    public List<T> getItems() {
        return items == null ? Collections.<T>emptyList() : items;
    }

    public void add(T item) {
        if (items == null) {
            items = new CopyOnWriteArrayList<>();
        }
        if (!items.contains(item)) {
            items.add(item);
        }
    }
}
