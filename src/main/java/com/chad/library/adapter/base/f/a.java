/*
 * Declares one callback that takes a GridLayoutManager, a view type and a position, and returns an
 * int.
 */
package com.chad.library.adapter.base.f;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

public interface a {
    int a(@NonNull GridLayoutManager gridLayoutManager,
                           int viewType, int position);
}
