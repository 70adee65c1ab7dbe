/*
 * A card view that shows one referenced work from a FeedWorkInfo: a rounded cover image, the song
 * name and the work's display name. Clicking it opens the work's play route and sends a click
 * report. Callers pass each item and its list position through updateData, which stores both and
 * rebuilds the view from them.
 */
package com.obtara.module.claw.found.ui.adapter.itemview

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.base.statistics.model.ActionNodeReport
import com.obtara.common.sdk.ImageManager.ImageManager
import com.obtara.common.sdk.utils.DeviceUtils2
import com.obtara.common.service.publish.bean.model.WorkUtils
import com.obtara.module.claw.R
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo
import com.obtara.module.claw.found.util.DataUtils

class FoundDynamicReferworkItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        ConstraintLayout(context, attrs, defStyleAttr) {

    private var data: FeedWorkInfo? = null
    private val TAG = FoundDynamicReferworkItemView::class.java.simpleName
    private var parentPosition: Int? = null

    init {
        // Attaches the inflated layout to this view, so the findViewById lookups below search its
        // children.
        LayoutInflater.from(context).inflate(R.layout.claw_found_item_dynamic_referwork_view, this, true)
        isClickable = true;
        clipChildren = false;
        setBackgroundColor(ContextCompat.getColor(context, R.color.public_color_f8f8f8))
        // Adds 8dp of padding on every side.
        val padding = DeviceUtils2.dipToPx(8).toInt()
        setPadding(padding, padding, padding, padding)
    }

    private fun updateUI() {
        data?.let { data ->
            val middleCover = data.workInfo?.userMoment?.workInfo?.middleCover ?: ""
            ImageManager.loadImage(context, middleCover,
                    findViewById<ImageView>(R.id.item_dynamic_referwork_image),
                    DeviceUtils2.dpIntToPx(8), R.drawable.claw_bg_eeeeee_corner8)
            // When the song name is null, the text view keeps whatever it showed before.
            data.workInfo?.userMoment?.workInfo?.song?.name?.let {
                findViewById<TextView>(R.id.item_dynamic_referwork_song_name)!!.text = it
            }
            data.workInfo?.userMoment?.workInfo?.let {
                findViewById<TextView>(R.id.item_dynamic_referwork_name)!!.text = WorkUtils.getDisplayName(it)
            }

            // Each update replaces the listener. A click does nothing unless the nested workid is
            // non-null.
            setOnClickListener {
                data.workInfo?.userMoment?.workInfo?.workid?.let {
                    ARouter.getInstance().build(Uri.parse("claw://playuserwork?workid=" + it
                            + "&clksrc=首页tab_发现tab_作品详情页")).navigation()

                    ActionNodeReport.reportClick("信息流卡片",
                            "作品", object : HashMap<String?, Any?>() {
                        init {
                            put("clktag", data.clktag)
                            put("clksrc","首页tab_发现tab")

                            put("card_type", DataUtils.instance.getContentKind(data))
                            put("moment_type",DataUtils.instance.getLayoutType(data))
                            put("workid", data.workInfo?.workid)
                            // Reads the stored position at click time, so it reflects the most
                            // recent updateData call.
                            put("line",parentPosition)
                        }
                    })
                }
            }
        }
    }

    /**
     * Stores the item and its position, then redraws. A null item leaves the views and the
     * listener unchanged.
     */
    fun updateData(data: FeedWorkInfo?, position: Int) {
        this.data = data
        this.parentPosition = position
        updateUI()
    }
}
