/*
 * Declares one callback that takes a BaseQuickAdapter, a View and a position, and returns a
 * boolean.
 */
package com.chad.library.adapter.base.f;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface c {
    boolean a(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position);
}
