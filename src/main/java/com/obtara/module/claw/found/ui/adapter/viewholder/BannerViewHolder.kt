/*
 * Holds the banner row of the found list and passes each entity's feed work info and list position
 * to the BannerItemView inside it. Instances come from create, which inflates the banner layout
 * without attaching it, as RecyclerView requires.
 */
package com.obtara.module.claw.found.ui.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtara.module.claw.R
import com.obtara.module.claw.found.entity.FoundMultiEntity
import com.obtara.module.claw.found.ui.adapter.itemview.BannerItemView

class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Looked up once when the holder is created. The non-null assertion throws if the layout lacks
     * this id.
     */
    private val item_banner_layout: BannerItemView = itemView.findViewById(R.id.item_banner_layout)!!

    fun bindData(item: FoundMultiEntity, position: Int) {
        item_banner_layout.updateData(item.feedWorkInfo, position)
    }

    companion object {
        fun create(parent: ViewGroup): BannerViewHolder {
            return BannerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.claw_found_item_banner_layout, parent, false))
        }
    }
}
