/*
 * Declares one callback that takes a BaseQuickAdapter, a View and a position, and returns nothing.
 */
package com.chad.library.adapter.base.f;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface b {
    void a(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position);
}
