/*
 * Wraps one inflated recommend-room row so that a RecyclerView adapter can create it through
 * create and then fill it through bindData. create inflates the row layout against the parent, the
 * constructor looks up the FoundRoomItemView once, and bindData hands that view the room list and
 * source type. Each method first asks PatchProxy whether a Robust redirect handles the call and
 * returns early if so.
 */
package com.obtara.module.claw.found.ui.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.obtara.common.service.room.bean.room.SessionInfo
import com.obtara.module.claw.R
import com.obtara.module.claw.found.ui.adapter.itemview.FoundRoomItemView

class RecommendRoomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Stays null if initView was redirected or the layout has no view with that id, and bindData
     * then does nothing.
     */
    private var itemRecommendRoomLayout: FoundRoomItemView? = null

    init {
        initView(itemView)
    }

    private fun initView(view: View) {
        if (PatchProxy.proxy(arrayOf(view), this,
                changeQuickRedirect, false, 13177,
                arrayOf(View::class.java),
                Void.TYPE).isSupported
        ) {
            return
        }
        itemRecommendRoomLayout = view.findViewById(R.id.item_recommend_room_layout)
    }

    fun bindData(topRoomList: MutableList<SessionInfo>, sourceType: Int) {
        if (PatchProxy.proxy(arrayOf(topRoomList, sourceType), this,
                changeQuickRedirect, false, 13178,
                arrayOf(MutableList::class.java, Int::class.java),
                Void.TYPE).isSupported
        ) {
            return
        }
        itemRecommendRoomLayout?.bind(topRoomList, sourceType)
    }

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
        fun create(parent: ViewGroup): RecommendRoomViewHolder {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf(parent), this,
                    changeQuickRedirect, false, 13179,
                    arrayOf(ViewGroup::class.java),
                    RecommendRoomViewHolder::class.java)
            if (result.isSupported) {
                return result.result as RecommendRoomViewHolder
            }
            // Passing false keeps the row unattached so the RecyclerView can attach it itself,
            // while parent still supplies its layout params.
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.claw_found_item_recommend_room_layout, parent, false)
            return RecommendRoomViewHolder(view)
        }
    }
}
