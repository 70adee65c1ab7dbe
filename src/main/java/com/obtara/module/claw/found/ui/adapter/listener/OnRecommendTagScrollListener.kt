/*
 * When horizontal scrolling of a recommended-tag row comes to rest, this listener writes the row's
 * position and a pixel offset back into the shared TopicsResult. It measures one item's width and
 * right margin the first time a laid-out item view is found, and caches them for every later
 * calculation. The offset is only recomputed once those measurements exist and the list has
 * actually scrolled.
 */
package com.obtara.module.claw.found.ui.adapter.listener

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obtara.module.claw.topic.TopicsResult

class OnRecommendTagScrollListener : RecyclerView.OnScrollListener {
    private var mItemWidth = 0

    private var mItemMargin = 0

    private val shopItem: TopicsResult

    private val mLayoutManager: LinearLayoutManager

    constructor(shopItem: TopicsResult, mLayoutManager: LinearLayoutManager) : super() {
        this.shopItem = shopItem
        this.mLayoutManager = mLayoutManager
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            val scrollOffset = recyclerView.computeHorizontalScrollOffset()//整个偏移位置
            // findFirstVisibleItemPosition returns -1 when nothing is laid out, so the old value
            // is kept. Otherwise the stored index is one past the first visible item: first
            // visible 2 gives 3.
            shopItem.scrollPosition = if (mLayoutManager.findFirstVisibleItemPosition() < 0) shopItem.scrollPosition else mLayoutManager.findFirstVisibleItemPosition() + 1
            // The measurement is taken once. If no view is laid out at the stored index, it is
            // retried at the next idle state.
            if (mItemWidth <= 0) {
                val v = mLayoutManager.findViewByPosition(shopItem.scrollPosition)
                if (v != null) {
                    val layoutParams = v.layoutParams as RecyclerView.LayoutParams
                    mItemWidth = v.width
                    mItemMargin = layoutParams.rightMargin
                }
            }
            // Example: width 200, offset 450, position 3 and margin 10 give 200 - 50 + 30 = 180.
            // An offset of 0 leaves the earlier scrollOffset unchanged.
            if (scrollOffset > 0 && mItemWidth > 0) {
                // distance left to the next item edge plus the margins of the passed items
                shopItem.scrollOffset = (mItemWidth - scrollOffset % mItemWidth + shopItem.scrollPosition * mItemMargin)
            }
        }
    }
}
