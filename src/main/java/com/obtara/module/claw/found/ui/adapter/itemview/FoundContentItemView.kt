/*
 * Renders one feed card's content as a grid of sub-items inside a RecyclerView, and routes taps on
 * those sub-items either to work playback or to an image preview, reporting each tap. A caller
 * passes a FeedWorkInfo and its row index through bind. setupViews then resets the grid, has
 * buildEntities turn the work into one or more typed FoundContentItem entries, and installs the
 * span rule and the click listener. The entity list, the adapter and the view cache last as long
 * as the view, so each bind must clear the earlier card's entries before adding new ones.
 */
package com.obtara.module.claw.found.ui.adapter.itemview

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.GridSpanSizeLookup
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.jess.arms.base.statistics.model.ActionNodeReport
import com.jess.arms.utils.CLog
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean
import com.obtara.module.claw.R
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo
import com.obtara.module.claw.audiofeed.utils.AntiShake
import com.obtara.module.claw.found.entity.FoundContentItem
import com.obtara.module.claw.found.ui.adapter.FoundContentAdapter
import com.obtara.module.claw.found.util.DataUtils
import com.obtara.module.claw.publish.activity.PreviewImageActivity

/**
 * @description 作品itemview
 */
class FoundContentItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : LinearLayout(context, attrs, defStyle) {
    /**
     * Log tag used when buildEntities reports the last built item type.
     */
    private val TAG = FoundContentItemView::class.simpleName
    /**
     * Created lazily by findViewCached. It maps a view id to the child found for it, so repeated
     * binds skip the tree search.
     */
    private var viewCache: HashMap<Int, View>? = null
    /**
     * List handed to the adapter at construction. setupViews clears it and buildEntities refills
     * it on every bind that has a FeedWorkInfo.
     */
    private var entities = mutableListOf<FoundContentItem>()
    /**
     * Set by bind. When it is null, setupViews skips the clear-and-rebuild step, so the entries
     * from the previous bind stay in place.
     */
    private var feedWorkInfo: FeedWorkInfo? = null
    /**
     * Row index given to bind, sent as the "line" value in every click report.
     */
    private var position: Int? = null
    /**
     * Created once per view and reused across binds. setupViews replaces its span rule and click
     * listener on each bind.
     */
    private val adapter: FoundContentAdapter = FoundContentAdapter(entities)
    init {
        // Inflates the content layout straight into this LinearLayout (attachToRoot is true), so
        // findViewById on this view reaches the recycler.
        LayoutInflater.from(context).inflate(R.layout.claw_found_item_content_view, this, true)
        isClickable = true
        // Lets children draw outside this view's bounds instead of being clipped.
        clipChildren = false
    }

    /**
     * Entry point for each card: it stores the data and the row, then rebuilds the grid. Call it
     * again whenever the view is reused for another row.
     */
    fun bind(item: FeedWorkInfo?,
             position: Int) {
        feedWorkInfo = item
        this.position = position
        setupViews()
    }

    /**
     * The order matters here. The layout manager and span rule are set before the data arrives,
     * the old entries are cleared before new ones are added, and the click listener reads the
     * adapter's data only when a tap happens.
     */
    private fun setupViews() {
        // The cast requires the layout to contain this id. A null lookup makes the cast throw.
        var itemLayoutMyMomentRecycler = findViewCached(R.id.item_image_content_recycler) as RecyclerView
        // Fifteen spans let type 5 cells, at four spans each, sit three to a row, using 12 of the
        // 15 spans. A fourth cell would need 16 spans, so it wraps to the next row.
        itemLayoutMyMomentRecycler.layoutManager = GridLayoutManager(itemLayoutMyMomentRecycler.context, 15)
        // multi-photo cells share a row, every other item spans the full width
        adapter?.setGridSpanSizeLookup(object : GridSpanSizeLookup {
            // Example: a moment with five photos gives five type 5 entries of width 4, laid out as
            // three in the first row and two in the second. Any other type takes all 15 spans and
            // has a row to itself.
            override fun getSpanSize(gridLayoutManager: GridLayoutManager, spanIndex: Int, position: Int): Int {
                var dataBean: FoundContentItem? = adapter.data.get(position)
                if(dataBean?.itemType== 5){
                    return 4
                }else{
                    return 15
                }
            }

        })
        itemLayoutMyMomentRecycler.adapter = adapter
        feedWorkInfo?.let {
            // Both lists are emptied before rebuilding, so a recycled view does not keep the
            // previous card's entries next to the new ones.
            entities.clear()
            adapter.data.clear()
            // buildEntities appends into the field list it is given and returns that same list,
            // which is then added to the adapter.
            adapter?.addData(buildEntities(entities, it))
        }


        // A new listener is set on each bind. It looks up the tapped entry in the adapter at click
        // time, using the click's own position, not the card row.
        adapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // When AntiShake reports this view id as shaking, the tap is dropped with no
                // navigation and no report.
                if (AntiShake.isShaking(view.id)) {
                    return
                }
                when (view?.id) {
                    // Audio and video entries open the work's play page through the router, using
                    // the entry's own work id. Nothing happens when any link in that null-safe
                    // chain is null.
                    R.id.item_content_audio_layuot, R.id.item_content_video_layuot -> {
                        this@FoundContentItemView.adapter.data.get(position)?.getFeedWorkInfo()?.workInfo?.workid?.let { workInfoId ->
                            ARouter.getInstance()
                                    .build(Uri.parse("claw://playuserwork?workid="
                                            + workInfoId + "&clksrc=首页tab_发现tab_作品详情页"))
                                    .navigation()
                            // The report carries the click tag, the source, the content kind and
                            // layout type from DataUtils, the work id, and the card's row as
                            // "line".
                            ActionNodeReport
                                    .reportClick("信息流卡片",
                                            "作品",
                                            object : HashMap<String, Any?>() {
                                                init {
                                                    put("clktag", this@FoundContentItemView.adapter.data.get(position)
                                                            ?.getFeedWorkInfo()?.clktag)
                                                    put("clksrc", "首页tab_发现tab")
                                                    put("card_type", DataUtils.instance?.getContentKind(this@FoundContentItemView.adapter.data.get(position)
                                                            ?.getFeedWorkInfo()))
                                                    put("moment_type", DataUtils.instance?.getLayoutType(this@FoundContentItemView.adapter.data.get(position)
                                                            ?.getFeedWorkInfo()))
                                                    put("workid", this@FoundContentItemView.adapter.data.get(position)
                                                            ?.getFeedWorkInfo()?.workInfo?.workid)
                                                    put("line", this@FoundContentItemView.position)
                                                }
                                            })
                        }
                    }

                    // This branch navigates to the work held in the user moment's own workInfo.
                    // The report below still sends the outer work's id as workid.
                    R.id.item_content_referwork_layuot -> {
                        this@FoundContentItemView.adapter.data.get(position)?.getFeedWorkInfo()?.workInfo?.getUserMoment()?.workInfo?.workid?.let { workInfoId ->
                            ARouter.getInstance()
                                    .build(Uri.parse("claw://playuserwork?workid="
                                            + workInfoId + "&clksrc=首页tab_发现tab_作品详情页"))
                                    .navigation()
                            ActionNodeReport
                                    .reportClick("信息流卡片",
                                            "作品",
                                            object : HashMap<String, Any?>() {
                                                init {
                                                    put("clktag", this@FoundContentItemView.adapter.data.get(position)
                                                            ?.getFeedWorkInfo()?.clktag)
                                                    put("clksrc", "首页tab_发现tab")
                                                    put("card_type", DataUtils.instance?.getContentKind(this@FoundContentItemView.adapter.data.get(position)
                                                            ?.getFeedWorkInfo()))
                                                    put("moment_type", DataUtils.instance?.getLayoutType(this@FoundContentItemView.adapter.data.get(position)
                                                            ?.getFeedWorkInfo()))
                                                    put("workid", this@FoundContentItemView.adapter.data.get(position)
                                                            ?.getFeedWorkInfo()?.workInfo?.workid)
                                                    put("line", this@FoundContentItemView.position)
                                                }
                                            })
                        }
                    }

                    // A single photo opens the preview with the moment's whole photo list,
                    // starting from the tapped adapter position, which is 0 for the lone photo
                    // entry.
                    R.id.item_content_image_one_image -> {
                        this@FoundContentItemView.adapter.data.get(position)?.getUserMoment()?.photoList?.let { photoList ->
                            var urls = arrayListOf<ImageBean>()
                            var i = 0
                            val size = photoList.size
                            while (i < size) {
                                val item = ImageBean()
                                val momentPhoto = photoList[i]
                                item.imagePath = momentPhoto.url
                                urls.add(item)
                                i++
                            }
                            // The view's context must be an Activity, or this cast throws.
                            PreviewImageActivity.show(this@FoundContentItemView.context as Activity, urls, position, 0, false)
                            ActionNodeReport
                                    .reportClick("信息流卡片",
                                            "图片",
                                            object : HashMap<String, Any?>() {
                                                init {
                                                    put("clktag", this@FoundContentItemView.adapter.data.get(position)
                                                            ?.getFeedWorkInfo()?.clktag)
                                                    put("clksrc", "首页tab_发现tab")
                                                    put("card_type", DataUtils.instance?.getContentKind(this@FoundContentItemView.adapter.data.get(position)
                                                            ?.getFeedWorkInfo()))
                                                    put("moment_type", DataUtils.instance?.getLayoutType(this@FoundContentItemView.adapter.data.get(position)
                                                            ?.getFeedWorkInfo()))
                                                    put("workid", this@FoundContentItemView.adapter.data.get(position)
                                                            ?.getFeedWorkInfo()?.workInfo?.workid)
                                                    put("line", this@FoundContentItemView.position)
                                                }
                                            })
                        }
                    }

                    // In the multi-photo case, buildEntities emits exactly one entry per photo in
                    // list order. So the tapped adapter position equals that photo's index in
                    // photoList: tapping the third of four photos passes 2.
                    R.id.item_content_image_nine_image -> {
                        this@FoundContentItemView.adapter.data.get(position)?.getUserMoment()?.photoList?.let { photoList ->
                            var urls = arrayListOf<ImageBean>()
                            var i = 0
                            val size = photoList.size
                            while (i < size) {
                                val item = ImageBean()
                                val momentPhoto = photoList[i]
                                item.imagePath = momentPhoto.url
                                urls.add(item)
                                i++
                            }
                            PreviewImageActivity.show(this@FoundContentItemView.context as Activity, urls, position, 0, false)
                            // Image taps are reported under the image label, with the same fields
                            // as the work taps.
                            ActionNodeReport
                                    .reportClick("信息流卡片",
                                            "图片",
                                            object : HashMap<String, Any?>() {
                                                init {
                                                    put("clktag", this@FoundContentItemView.adapter.data.get(position)
                                                            ?.getFeedWorkInfo()?.clktag)
                                                    put("clksrc", "首页tab_发现tab")
                                                    put("card_type", DataUtils.instance?.getContentKind(this@FoundContentItemView.adapter.data.get(position)
                                                            ?.getFeedWorkInfo()))
                                                    put("moment_type", DataUtils.instance?.getLayoutType(this@FoundContentItemView.adapter.data.get(position)
                                                            ?.getFeedWorkInfo()))
                                                    put("workid", this@FoundContentItemView.adapter.data.get(position)
                                                            ?.getFeedWorkInfo()?.workInfo?.workid)
                                                    put("line", this@FoundContentItemView.position)
                                                }
                                            })
                        }
                    }

                    else -> {}
                }
            }
        })

    }

    /**
     * Maps one FeedWorkInfo to grid entries, appends them to the given list and returns that same
     * list. The do-while(false) only serves as a block that break can leave early.
     */
    private fun buildEntities(entities: MutableList<FoundContentItem>,
                              feedWorkInfo: FeedWorkInfo): MutableList<FoundContentItem>{
        var foundContentMultiEntity: FoundContentItem? = null
        var build = FoundContentItem.Builder()
        val workInfo = feedWorkInfo?.workInfo
        do {
            // With no workInfo, no entry is added and the log below prints null.
            if(null == workInfo) {
                break
            }else{
                // The same builder is used for every build call below. The feed info is set only
                // here, while the type, photo and moment are set again before each build that
                // needs them.
                build.setFeedWorkInfo(feedWorkInfo)
                // Without a user moment, work type 0 becomes item type 1 and type 1 becomes item
                // type 2. Any other type is built without setType, so it keeps the builder's
                // default.
                if(null == workInfo?.getUserMoment()){
                    if(workInfo?.type == 0){
                        build.setType(1)
                        foundContentMultiEntity = build.build()!!
                        entities.add(foundContentMultiEntity)
                    }else if(workInfo?.type == 1){
                        build.setType(2)
                        foundContentMultiEntity = build.build()!!
                        entities.add(foundContentMultiEntity)
                    }else{
                        foundContentMultiEntity = build.build()!!
                        entities.add(foundContentMultiEntity)
                    }
                }else{
                    // A moment whose own workInfo has a non-empty workid becomes a single type 3
                    // entry. This check runs before any photos are looked at.
                    if(null!=workInfo?.getUserMoment()?.workInfo && workInfo?.getUserMoment()?.workInfo!!.workid != null && workInfo?.getUserMoment()?.workInfo!!.workid.length > 0){
                        build.setType(3)
                        foundContentMultiEntity = build.build()!!
                        entities.add(foundContentMultiEntity)
                    }else if(workInfo.userMoment.photoList.size > 0) {
                        // Exactly one photo gives a single type 4 entry carrying that photo and
                        // the moment.
                        if(workInfo?.getUserMoment()?.photoList?.size == 1){
                            build.setType(4)
                            build.setMomentPhoto(workInfo?.getUserMoment()!!?.photoList?.get(0))
                            build.setUserMoment(workInfo?.getUserMoment())
                            foundContentMultiEntity = build.build()!!
                            entities.add(foundContentMultiEntity)
                        }else{
                            // Two or more photos give one type 5 entry per photo, in order, so
                            // four photos produce four entries.
                            for (item in workInfo.userMoment.photoList) {
                                build.setType(5)
                                build.setMomentPhoto(item)
                                build.setUserMoment(workInfo?.getUserMoment())
                                foundContentMultiEntity = build.build()!!
                                entities.add(foundContentMultiEntity)
                            }
                        }
                    }else{
                        // A moment with no referenced work id and an empty photo list still yields
                        // one entry with the builder's default type.
                        foundContentMultiEntity = build.build()!!
                        entities.add(foundContentMultiEntity)
                    }
                }
            }
        }while (false)
        // Only the last built entry's type is logged, for example 5 for a multi-photo moment.
        CLog.d(TAG, "foundContentMultiEntity=${foundContentMultiEntity?.itemType}")
        return  entities
    }

    /**
     * Looks up a child by id once and caches it. An id that is not found is not cached, so it is
     * searched again on every call and null is returned.
     */
    public open fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View>()
        }
        var view: View? = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache!![id] = view
            }
        }
        return view
    }
}
