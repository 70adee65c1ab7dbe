/*
 * Shows a horizontally scrolling row of recommended rooms inside a list item view. The constructor
 * inflates the layout into this LinearLayout. bind stores the incoming sessions and index, then
 * calls refreshRoomList. refreshRoomList copies the non-null sessions into the list backing a
 * FoundRecommendRoomAdapter and gives that adapter to the RecyclerView, which it finds through
 * findCachedView; that method keeps view lookups in a cache.
 */
package com.obtara.module.claw.found.ui.adapter.itemview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.obtara.common.service.room.bean.room.SessionInfo
import com.obtara.module.claw.R
import com.obtara.module.claw.found.ui.adapter.FoundRecommendRoomAdapter

class FoundRoomItemView : LinearLayout {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Both shorter constructors end here. The layout is attached to this view (attachToRoot true),
     * so child ids resolve through findViewById. clipChildren false lets children draw past this
     * view's bounds.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.claw_found_item_recommend_room_view, this, true)
        isClickable = true
        clipChildren = false
    }

    private val tag = FoundRoomItemView::class.java.simpleName
    private var sessionList: List<SessionInfo?>? = null
    private var position: Int? = null
    private var viewCache: HashMap<Int?, View?>? = null

    /**
     * Robust hot-patch hook. While it is null, each PatchProxy.proxy guard in this class falls
     * through to the normal method body.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * 推荐厅
     */
    private val recommendedRooms: MutableList<SessionInfo> = ArrayList()
    /**
     * Created once per view and reused across binds. It is given recommendedRooms when it is
     * built.
     */
    private val adapter = FoundRecommendRoomAdapter(recommendedRooms)
    fun bind(sessionList: List<SessionInfo?>?, position: Int) {
        // If a patch handles this call, sessionList and position are not updated and no refresh
        // runs.
        if (PatchProxy.proxy(arrayOf(sessionList, position), this, changeQuickRedirect, false, 13062, arrayOf<Class<*>?>(List::class.java, Integer.TYPE), Void.TYPE).isSupported) return
        this.sessionList = sessionList
        this.position = position
        refreshRoomList()
    }

    /**
     * Attaches a new horizontal LinearLayoutManager and the shared adapter on every call. It
     * replaces the rows only when a list was bound, so a null list keeps the previous rows.
     * Example: a bound list [a, null, b] ends up showing a and b.
     */
    private fun refreshRoomList() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 13063, arrayOf<Class<*>?>(), Void.TYPE).isSupported) return
        val recyclerView = findCachedView(R.id.item_recommend_room_recycler) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.HORIZONTAL, false)
        recyclerView.adapter = adapter
        sessionList?.let {
            recommendedRooms?.clear()
            adapter.data.clear()
            recommendedRooms?.addAll(it.filterNotNull())
            adapter.setList(recommendedRooms)
        }
    }

    /**
     * Looks up a child by id once and keeps it in viewCache, which is created on first use. A null
     * lookup is stored too, but it fails the result == null test, so later calls search again.
     */
    fun findCachedView(id: Int): View? {
        val patchResult = PatchProxy.proxy(arrayOf(id), this, changeQuickRedirect, false, 13064, arrayOf<Class<*>?>(Integer.TYPE), View::class.java)
        if (patchResult.isSupported) {
            return patchResult.result as View?
        }
        if (null == viewCache) {
            viewCache = HashMap()
        }
        var result = viewCache!![id]
        if (result == null) {
            result = findViewById(id)
            viewCache!![id] = result
        }
        return result
    }
}
