package com.chad.library.adapter.base.h

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * RecyclerView Item layout view
 * @param layoutResId The layoutResId of item view
 * @return The item view
 */
fun ViewGroup.getItemView(@LayoutRes layoutResId: Int): View
        = LayoutInflater.from(context).inflate(layoutResId, this, false)
