/*
 * Binds an image-style feed entry by splitting one FoundMultiEntity across three child views: a
 * head, a content area and a footer. Only the head receives the whole entity and the adapter.
 * Content and footer receive just the feed work info and the position.
 */
package com.obtara.module.claw.found.ui.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtara.module.claw.R
import com.obtara.module.claw.found.entity.FoundMultiEntity
import com.obtara.module.claw.found.ui.adapter.itemview.FoundContentItemView
import com.obtara.module.claw.found.ui.adapter.itemview.FoundFooterItemView
import com.obtara.module.claw.found.ui.adapter.itemview.FoundHeadItemView
import com.obtara.module.core.component.architecture.paging.BaseRecyclerAdapter

class FoundContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * The three child views are resolved once per holder, so rebinding a recycled holder does no
     * view lookups. A missing id throws at construction.
     */
    private val item_image_head: FoundHeadItemView = itemView.findViewById(R.id.item_image_head)!!
    private val item_image_content: FoundContentItemView = itemView.findViewById(R.id.item_image_content)!!
    private val item_image_footer: FoundFooterItemView = itemView.findViewById(R.id.item_image_footer)!!

    /**
     * Each bind refreshes all three parts in the same call, so a recycled holder never keeps stale
     * head, content or footer data from a previous item.
     */
    fun bindData(item: FoundMultiEntity, adapter: BaseRecyclerAdapter<FoundMultiEntity>, position: Int) {
        item_image_head.updateData(item, adapter, position)
        item_image_content.bind(item.feedWorkInfo, position)
        item_image_footer.updateData(item.feedWorkInfo, position)
    }

    companion object {
        fun create(parent: ViewGroup): FoundContentViewHolder {
            return FoundContentViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.claw_found_item_image_layout, parent, false))
        }
    }
}
