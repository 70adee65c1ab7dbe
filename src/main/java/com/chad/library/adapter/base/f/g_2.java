/*
 * Declares four void callbacks: one takes a Canvas, a ViewHolder, the x and y offsets and an
 * active flag, and three take a ViewHolder and a position.
 */
package com.chad.library.adapter.base.f;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

public interface g_2 {
    void a(Canvas canvas, RecyclerView.ViewHolder viewHolder,
                           float dX, float dY, boolean isCurrentlyActive);

    void a(RecyclerView.ViewHolder viewHolder, int pos);

    void b(RecyclerView.ViewHolder viewHolder, int pos);

    void c(RecyclerView.ViewHolder viewHolder, int pos);
}
