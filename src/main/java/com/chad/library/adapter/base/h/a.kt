package com.chad.library.adapter.base.h

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * 功能说明:扩展函数
 * RecyclerView Item layout view
 * @param layoutResId The layoutResId of item view
 * @return The item view
 */
fun ViewGroup.getItemView(@LayoutRes layoutResId: Int): View {
    // Passing this with false applies the parent's layout params without attaching; the caller
    // adds the view.
    return LayoutInflater.from(context).inflate(layoutResId, this, false)
}
