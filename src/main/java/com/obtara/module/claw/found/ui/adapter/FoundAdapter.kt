/*
 * Binds FoundMultiEntity rows to view holders. The view type of each position is the entity's
 * itemType, onCreateViewHolder builds the holder class for that type, and onBindViewHolder casts
 * back to the same class and passes the entity's payload. The two when blocks must list the same
 * types, or the cast in onBindViewHolder fails.
 */
package com.obtara.module.claw.found.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtara.module.claw.found.entity.FoundMultiEntity
import com.obtara.module.claw.found.ui.adapter.viewholder.BannerViewHolder
import com.obtara.module.claw.found.ui.adapter.viewholder.DefaultViewHolder
import com.obtara.module.claw.found.ui.adapter.viewholder.FoundContentViewHolder
import com.obtara.module.claw.found.ui.adapter.viewholder.RecommendTagViewHolder
import com.obtara.module.claw.found.ui.adapter.viewholder.RecommendTodayViewHolder
import com.obtara.module.core.component.architecture.paging.BaseRecyclerAdapter
import com.obtara.module.core.component.architecture.paging.PagingPresenter

class FoundAdapter(presenter: PagingPresenter<FoundMultiEntity>) : BaseRecyclerAdapter<FoundMultiEntity>(presenter) {

    override fun getItemViewType(position: Int): Int {
        // Throws if the presenter or the item at this position is null, so every row in the list
        // must be a non-null entity.
        return mPresenter!!.items[position]?.itemType!!
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {

            FoundMultiEntity.TYPE_RECOMMEND_TAG -> {
                val recommendHolder = holder as RecommendTagViewHolder
                val entity = mPresenter!!.getItem(position)
                recommendHolder.bindData(entity!!.topicsResult, this)
            }

            // Today rows get their holder but bind no data.
            FoundMultiEntity.TYPE_RECOMMEND_TODAY -> {
                val todayHolder = holder as RecommendTodayViewHolder

            }

            FoundMultiEntity.TYPE_IMAGE -> {
                val foundViewHolder = holder as FoundContentViewHolder
                foundViewHolder.bindData(mPresenter!!.getItem(position), this, position)
            }

            FoundMultiEntity.TYPE_BANNER -> {
                val bannerViewHolder = holder as BannerViewHolder
                bannerViewHolder.bindData(mPresenter!!.getItem(position), position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {

            FoundMultiEntity.TYPE_RECOMMEND_TAG -> RecommendTagViewHolder.create(parent)

            FoundMultiEntity.TYPE_RECOMMEND_TODAY -> RecommendTodayViewHolder.create(parent)

            FoundMultiEntity.TYPE_IMAGE -> FoundContentViewHolder.create(parent)

            FoundMultiEntity.TYPE_BANNER -> BannerViewHolder.create(parent)

            else -> DefaultViewHolder.create(parent)
        }
    }

}
