/*
 * Wraps the inflated empty-feed item layout so the adapter has a holder for the empty state. It
 * binds no data and sets no listeners.
 */
package com.obtara.module.claw.audiofeed.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.module.claw.R;

public class EmptyHolder extends RecyclerView.ViewHolder {

    public EmptyHolder(@NonNull View itemView) {
        super(itemView);
    }

    public static EmptyHolder create(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.claw_home_feed_item_empty, parent, false);
        return new EmptyHolder(itemView);
    }
}
