package com.obtara.module.claw.found.ui.adapter.itemview

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.jess.arms.base.statistics.model.ActionNodeReport
import com.jess.arms.utils.ArmsUtils
import com.obtara.common.service.weex.WeexService
import com.obtara.module.claw.R
import com.obtara.module.claw.audiofeed.utils.AntiShake
import com.obtara.module.claw.found.ui.adapter.FoundRecommendTagAdapter
import com.obtara.module.claw.found.ui.adapter.listener.OnRecommendTagScrollListener
import com.obtara.module.claw.topic.Topic
import com.obtara.module.claw.topic.TopicsResult

/** 发现头部话题推荐视图 */
class RecommendTagItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {
    private var group: TopicsResult? = null
    /**
     * tagList is the list handed to the adapter constructor and is refilled from the group's
     * topics on each bind.
     */
    private val tagList = mutableListOf<Topic>()
    private var scrollListener: OnRecommendTagScrollListener? = null

    private val tagAdapter = FoundRecommendTagAdapter(tagList)

    init {
        // 加载布局
        LayoutInflater.from(context).inflate(R.layout.claw_found_item_recommend_tag_view, this, true)
        // 设置支持点击
        isClickable = true
        clipChildren = false
    }

    private fun setupRecycler() {
        val recycler = findViewById<RecyclerView>(R.id.item_recommend_tag_recycler)!!
        val ctx=recycler.context
        // A new layout manager is made on each call, so the saved position below is applied to
        // that fresh manager.
        recycler.layoutManager = LinearLayoutManager(ctx, RecyclerView.HORIZONTAL, false)
        recycler.adapter=tagAdapter
        group?.also {
            // Scroll is restored only when the stored offset is above zero, so an offset of 0
            // leaves the list at its start.
            if(it.scrollOffset>0){
                (recycler.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(it.scrollPosition,it.scrollOffset)
            }
            // Removing the previous listener keeps one scroll listener per view even when data is
            // set many times. The new listener receives this group and the layout manager.
            scrollListener?.let { old -> recycler.removeOnScrollListener(old) }
            scrollListener = OnRecommendTagScrollListener(it, recycler.layoutManager as LinearLayoutManager)
            recycler.addOnScrollListener(scrollListener!!)
            // Both lists are cleared before refilling, so topics from an earlier group do not
            // remain.
            tagList.clear()
            tagAdapter.data.clear()
            tagList.addAll(it.topics)
            tagAdapter.setList(tagList)
        }
        tagAdapter.addChildClickViewIds(R.id.item_recommend_tag_card)
        tagAdapter.setOnItemChildClickListener(object :OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // When AntiShake reports this view id as shaking, the tap is dropped.
                if (AntiShake.isShaking(view.id)) {
                    return
                }
                if(view.id==R.id.item_recommend_tag_card){
                    val tag=adapter.data.get(position)
                    if(tag is Topic){
                        // A topic with an empty redirect does nothing, and no report is sent.
                        if (!TextUtils.isEmpty(tag.redirect)) {
                            if (tag.redirect!!.startsWith("claw://")) {
                                ARouter.getInstance().build(Uri.parse(tag.redirect)).withString("index", "4").navigation(ArmsUtils.getContext())
                            } else {
                                val weexService = ARouter.getInstance().build("/weex/service/WeexService").navigation() as WeexService
                                weexService.openPage(context, tag.redirect)
                            }
                            // Topics whose name contains one of three fixed phrases are reported
                            // under their own name. All others are reported as a generic topic
                            // click, with the name in the "topic" extra.
                            if(tag.topic!!.contains("作品榜单")||tag.topic!!.contains("在线喵友")||tag.topic!!.contains("话题广场")){
                                ActionNodeReport.reportClick("首页tab_发现tab", tag.topic)
                            }else{
                                ActionNodeReport.reportClick("首页tab_发现tab", "话题", object : java.util.HashMap<String?, Any?>() {
                                    init {
                                        put("topic", tag.topic)
                                    }
                                })
                            }
                        }
                    }
                }
            }
        })
    }
    /**
     * Each assignment runs setupRecycler again, even for the same value or for null. With null the
     * adapter keeps its previous items.
     */
    var data: TopicsResult?
        get() = group
        set(value) {group=value;setupRecycler()}
}
