/*
 * Declares three void callbacks on RecyclerView.ViewHolder: two take a holder and a position, and
 * one takes a source holder and index plus a target holder and index.
 */
package com.chad.library.adapter.base.f;

import androidx.recyclerview.widget.RecyclerView;

public interface e_2 {

    void a(RecyclerView.ViewHolder viewHolder, int pos);

    void a(RecyclerView.ViewHolder source, int from,
                          RecyclerView.ViewHolder target, int to);

    void b(RecyclerView.ViewHolder viewHolder, int pos);
}
