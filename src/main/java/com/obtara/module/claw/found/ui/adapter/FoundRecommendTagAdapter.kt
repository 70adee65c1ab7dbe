/*
 * Binds each Topic in the horizontal recommendation strip to a card. It sets margins on the card
 * by position, then shows either a circular icon with the topic name or, when there is no icon,
 * the name with a "# " prefix. The items come from the base adapter's own data, which the caller
 * fills through setList.
 */
package com.obtara.module.claw.found.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jess.arms.utils.CLog
import com.obtara.common.sdk.ImageManager.ImageManager
import com.obtara.common.sdk.utils.UiUtils
import com.obtara.module.claw.R
import com.obtara.module.claw.topic.Topic

/** 发现头部话题推荐标签适配器 */
class FoundRecommendTagAdapter(val list: MutableList<Topic>)
    : BaseQuickAdapter<Topic, BaseViewHolder>(R.layout.claw_found_item_recommend_tag , null) {
    override fun convert(helper: BaseViewHolder, item: Topic) {
        val card = helper.getView<CardView>(R.id.item_recommend_tag_card)
        val image=helper.getView<ImageView>(R.id.item_recommend_tag_image)
        val text= helper.getView<TextView>(R.id.item_recommend_tag_text)

        // Copying the card's current params keeps its width and height, so only the margins
        // change. Every card gets 12dp top and bottom. With five items, position 0 gets 15dp left,
        // position 4 gets 10dp left and 15dp right, and positions 1 to 3 get 10dp left. A single
        // item matches only the first branch.
        val layoutParams=LinearLayout.LayoutParams(card.layoutParams)
        if (helper.adapterPosition==0){
            layoutParams.setMargins(UiUtils.dpToPxFloat(15).toInt(),UiUtils.dpToPxFloat(12).toInt(),0,UiUtils.dpToPxFloat(12).toInt())
        }else if (helper.adapterPosition==data.size-1){
            layoutParams.setMargins(UiUtils.dpToPxFloat(10).toInt(),UiUtils.dpToPxFloat(12).toInt(),UiUtils.dpToPxFloat(15).toInt(),UiUtils.dpToPxFloat(12).toInt())
        }else{
            layoutParams.setMargins(UiUtils.dpToPxFloat(10).toInt(),UiUtils.dpToPxFloat(12).toInt(),0,UiUtils.dpToPxFloat(12).toInt())
        }
        CLog.d("FoundRecommendTagAdapter","helper.adapterPosition="+helper.adapterPosition+",(data.size=)"+(data.size-1))
        card.layoutParams=layoutParams
        // 图标
        var imageUrl = item.icon
        // A null or blank icon hides the image view and prefixes the name with "# ". Visibility
        // and text are set on every bind, so a reused holder never keeps the state of an earlier
        // topic.
        if (imageUrl == null || imageUrl.trim().toString() == "") {
            image.visibility = View.GONE
            text.text = "# " + item.topic
        } else {
            image.visibility = View.VISIBLE
            ImageManager.loadCircleImage(context,imageUrl,image,ImageManager.ImageType.ORIGINAL)
            text.text = item.topic
        }
    }
}
