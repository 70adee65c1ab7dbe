/*
 * Holds the recommend-today row. It only inflates the layout and keeps a reference to the
 * RecommendTodayItemView; there is no data binding step here.
 */
package com.obtara.module.claw.found.ui.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtara.module.claw.R
import com.obtara.module.claw.found.ui.adapter.itemview.RecommendTodayItemView

class RecommendTodayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Resolved at construction. The non-null assertion fails fast if the inflated layout lacks
     * this id.
     */
    private val item_recommend_today_layout: RecommendTodayItemView = itemView.findViewById(R.id.item_recommend_today_layout)!!

    companion object {
        fun create(parent: ViewGroup): RecommendTodayViewHolder {
            return RecommendTodayViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.claw_found_item_recommend_today_layout, parent, false))
        }
    }
}
