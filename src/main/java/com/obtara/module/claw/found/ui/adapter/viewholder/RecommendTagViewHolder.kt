/*
 * Wraps the recommended-tag row of the found list. Binding hands a TopicsResult straight to the
 * RecommendTagItemView, which does its own rendering.
 */
package com.obtara.module.claw.found.ui.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtara.module.claw.R
import com.obtara.module.claw.found.entity.FoundMultiEntity
import com.obtara.module.claw.found.ui.adapter.itemview.RecommendTagItemView
import com.obtara.module.claw.topic.TopicsResult
import com.obtara.module.core.component.architecture.paging.BaseRecyclerAdapter

class RecommendTagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val item_recommend_tag_layout: RecommendTagItemView = itemView.findViewById(R.id.item_recommend_tag_layout)!!

    /**
     * The topics result may be null, and it is passed on unchanged. Null handling is left to the
     * item view's data property.
     */
    fun bindData(topicsResult: TopicsResult?, adapter: BaseRecyclerAdapter<FoundMultiEntity>) {
        item_recommend_tag_layout.data = topicsResult
    }

    companion object {
        fun create(parent: ViewGroup): RecommendTagViewHolder {
            return RecommendTagViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.claw_found_item_recommend_tag_layout, parent, false))
        }
    }
}
