package com.jess.arms.utils;

import android.view.View;
import android.view.ViewParent;

/**
 * Walks a view's parents.
 */
public final class SearchViewTreeUtil {
    private SearchViewTreeUtil() {
    }

    /**
     * Whether the view is the target or lies inside it.
     */
    public static boolean isNestedInTargetView(View view, View target) {
        if (view == null || target == null) {
            return false;
        }
        if (view == target) {
            return true;
        }
        for (ViewParent parent = view.getParent(); parent != null; parent = parent.getParent()) {
            if (parent == target) {
                return true;
            }
        }
        return false;
    }

    /**
     * The nearest parent of the view that is of the given type, or null.
     */
    @SuppressWarnings("unchecked")
    public static <T> T findNestedParentView(View view, Class<T> type) {
        if (view == null) {
            return null;
        }
        for (ViewParent parent = view.getParent(); parent != null; parent = parent.getParent()) {
            if (type.isInstance(parent)) {
                return (T) parent;
            }
        }
        return null;
    }
}
