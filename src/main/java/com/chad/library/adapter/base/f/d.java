/*
 * Declares one void callback that takes a wildcard-typed BaseQuickAdapter<?, ?>, a View and a
 * position.
 */
package com.chad.library.adapter.base.f;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface d {
    void a(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position);
}
