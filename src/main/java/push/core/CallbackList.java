/*
 * Keeps a lazily created list of callbacks without duplicates; reads before any add see an empty
 * list.
 */
package push.core;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CallbackList<T> {

    @NonNull
    public List<T> getItems() {
        if (items == null) {
            return Collections.emptyList();
        }
        return items;
    }

    private List<T> items;

    public void addItem(T item) {
        if (items == null) {
            items = new CopyOnWriteArrayList<>();
        }
        // Duplicates are checked with contains, so equals decides whether an item is already
        // present.
        if (!items.contains(item)) {
            items.add(item);
        }
    }
}
