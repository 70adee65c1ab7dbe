/*
 * Placeholder holder that only inflates an empty item layout. It has no binding step.
 */
package com.obtara.module.claw.found.ui.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtara.module.claw.R

class DefaultViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    companion object {
        /**
         * Inflated with attachToRoot false, because RecyclerView attaches item views itself.
         */
        fun create(parent: ViewGroup): DefaultViewHolder {
            return DefaultViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.claw_found_item_null_layout, parent, false))
        }
    }
}
