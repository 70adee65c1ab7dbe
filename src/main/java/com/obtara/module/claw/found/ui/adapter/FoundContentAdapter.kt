/*
 * Renders the content list of a found item with one layout per FoundContentItem type: 0 is an
 * empty layout, 1 an audio work, 2 a video work, 3 a referenced work, 4 a single photo and 5 one
 * cell of a photo grid. The base adapter picks the layout from itemType and calls convert for each
 * row, which fills that layout from the item's feed work or moment photo. Clicks on the registered
 * child views go to the base adapter's child click listener. showOrHideCooperateTextView sets the
 * cooperate label shared by the audio and video layouts.
 */
package com.obtara.module.claw.found.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obtara.common.sdk.ImageManager.ImageManager
import com.obtara.common.sdk.utils.UiUtils
import com.obtara.common.sdk.utils.ValidationUtils
import com.obtara.common.service.publish.bean.model.WorkPartnerUtils
import com.obtara.module.claw.R
import com.obtara.module.claw.found.entity.FoundContentItem

/**
 * @desc 发现正文Adapter
 */
class FoundContentAdapter(val list: MutableList<FoundContentItem>) : BaseMultiItemQuickAdapter<FoundContentItem, BaseViewHolder>() {


    init {
        addItemType(0, R.layout.claw_found_item_null_layout)
        addItemType(1, R.layout.claw_found_item_content_audio_layout)
        addItemType(2, R.layout.claw_found_item_content_video_layout)
        addItemType(3, R.layout.claw_found_item_content_referwork_layout)
        addItemType(4, R.layout.claw_found_item_content_image_one_layout)
        addItemType(5, R.layout.claw_found_item_content_image_nine_layout)

        // These ids are the only views whose clicks reach the child click listener: the audio,
        // video and referenced-work containers and the single and grid images.
        addChildClickViewIds(R.id.item_content_audio_layuot, R.id.item_content_video_layuot,
                R.id.item_content_referwork_layuot, R.id.item_content_image_one_image,
                R.id.item_content_image_nine_image)
    }

    /**
     * Shows the label when there is no feed work, no work info, or a non-zero sourceWorkid.
     * Otherwise it hides the label when the work has a userMoment, and failing that shows it only
     * when partner passes ValidationUtils.isNotNull. Example: sourceWorkid 0, no userMoment and a
     * partner set gives VISIBLE.
     */
    private fun showOrHideCooperateTextView(item: FoundContentItem, view: TextView) {
        if (item.getFeedWorkInfo() == null || item.getFeedWorkInfo()!!.workInfo == null || item.getFeedWorkInfo()!!.workInfo!!.sourceWorkid != 0) {
            view.visibility = View.VISIBLE
        } else {
            if (item.getFeedWorkInfo()?.workInfo?.userMoment != null) {
                view.visibility = View.GONE
            } else {
                if (ValidationUtils.isNotNull(item.getFeedWorkInfo()!!.workInfo!!.partner)) {
                    view.visibility = View.VISIBLE
                } else {
                    view.visibility = View.GONE
                }
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: FoundContentItem) {

        // holder.itemViewType equals the item's itemType, so each branch only touches view ids of
        // its own layout. Type 0 matches no branch and has nothing to fill.
        when (holder.itemViewType) {

            // 语音作品布局
            1 -> {
                val audioLayout = holder.getView<ConstraintLayout>(R.id.item_content_audio_layuot)
                val audioImage = holder.getView<ImageView>(R.id.item_content_audio_image)
                val audioPlay = holder.getView<ImageView>(R.id.item_content_audio_play)
                val audioSongName = holder.getView<TextView>(R.id.item_content_audio_song_name)
                val audioSongCooperate = holder.getView<TextView>(R.id.item_content_audio_cooperate)

                // Covers are drawn with 8dp rounded corners and claw_bg_eeeeee_corner8 as the
                // placeholder; a missing cover is passed as an empty path.
                ImageManager.loadImage(context, item.getFeedWorkInfo()?.workInfo?.middleCover
                        ?: "", audioImage, UiUtils.dpToPx(8), R.drawable.claw_bg_eeeeee_corner8)
                // Cleared first because holders are reused: without it, a work with no song name
                // would show the previous row's title.
                audioSongName.text = ""

                if (item.getFeedWorkInfo() != null && item.getFeedWorkInfo()!!.workInfo != null) {
                    if (item.getFeedWorkInfo()!!.workInfo!!.song != null) {
                        if (item.getFeedWorkInfo()!!.workInfo!!.song!!.name != null) {
                            // Example: a song named Moon is shown as 《Moon》.
                            audioSongName.text = ("《" + item.getFeedWorkInfo()!!.workInfo!!.song!!.name + "》")
                        }
                    }
                }

                showOrHideCooperateTextView(item, audioSongCooperate)
            }

            // 视频布局
            2 -> {
                val videoLayout = holder.getView<ImageView>(R.id.item_content_video_image)
                val videoPlay = holder.getView<ImageView>(R.id.item_content_video_play)
                val videoSongName = holder.getView<TextView>(R.id.item_content_video_song_name)
                val videoSongCooperate = holder.getView<TextView>(R.id.item_content_video_cooperate)

                // Fills the same fields as the audio branch, with the cover placed in the video
                // image view.
                val img = if (item.getFeedWorkInfo()?.workInfo?.middleCover == null) "" else item.getFeedWorkInfo()?.workInfo?.middleCover
                ImageManager.loadImage(context, img, videoLayout, UiUtils.dpToPx(8), R.drawable.claw_bg_eeeeee_corner8)
                videoSongName.text = ""

                if (item.getFeedWorkInfo() != null && item.getFeedWorkInfo()!!.workInfo != null) {
                    if (item.getFeedWorkInfo()!!.workInfo!!.song != null) {
                        if (item.getFeedWorkInfo()!!.workInfo!!.song!!.name != null) {
                            videoSongName.text = ("《" + item.getFeedWorkInfo()!!.workInfo!!.song!!.name + "》")
                        }
                    }
                }
                showOrHideCooperateTextView(item, videoSongCooperate)

            }

            // 引用作品布局
            3 -> {
                val imageIv = holder.getView<ImageView>(R.id.item_content_referwork_image)
                val playIv = holder.getView<ImageView>(R.id.item_content_referwork_play)
                val songName = holder.getView<TextView>(R.id.item_content_referwork_song_name)
                val referWorkName = holder.getView<TextView>(R.id.item_content_referwork_name)

                // The referenced work is the workInfo nested inside this work's userMoment. Its
                // cover, song name and display name fill this layout, and any missing link in that
                // chain leaves the defaults.
                ImageManager.loadImage(context, item.getFeedWorkInfo()?.workInfo?.userMoment?.workInfo?.middleCover
                        ?: "", imageIv, UiUtils.dpToPx(8), R.drawable.claw_bg_eeeeee_corner8)

                // Both texts are cleared for reused holders before the optional values are set.
                songName.text = ""
                referWorkName.text = ""
                if (item.getFeedWorkInfo()?.workInfo?.userMoment?.workInfo?.song?.name != null) {
                    songName.text = item.getFeedWorkInfo()?.workInfo?.userMoment?.workInfo?.song?.name
                }

                if (item.getFeedWorkInfo()?.workInfo?.userMoment?.workInfo != null) {
                    referWorkName.text = WorkPartnerUtils.getDisplayName(item.getFeedWorkInfo()?.workInfo?.userMoment?.workInfo)
                }
            }

            // 一张图片布局
            4 -> {
                val imageOneIv = holder.getView<ImageView>(R.id.item_content_image_one_image)
                if (item.getMomentPhoto() != null) {
                    // Copying the current params keeps the other layout fields, while the size
                    // follows the photo's shape: wider than tall gives 210x158dp, square gives
                    // 210x210dp, and taller than wide gives 168x210dp. Example: realWidth 1080 and
                    // realHeight 720 give 210x158dp.
                    val imageParam = LinearLayout.LayoutParams(imageOneIv.layoutParams)
                    if (item.getMomentPhoto()!!.realWidth > item.getMomentPhoto()!!.realHeight) {
                        imageParam.width = UiUtils.dpToPxFloat(210).toInt()
                        imageParam.height = UiUtils.dpToPxFloat(158).toInt()
                    }
                    else if (item.getMomentPhoto()!!.realWidth == item.getMomentPhoto()!!.realHeight) {
                        imageParam.width = UiUtils.dpToPxFloat(210).toInt()
                        imageParam.height = UiUtils.dpToPxFloat(210).toInt()
                    }
                    else {
                        imageParam.width =
                            UiUtils.dpToPxFloat(168).toInt()
                        imageParam.height = UiUtils.dpToPxFloat(210).toInt()
                    }
                    imageOneIv.layoutParams = imageParam
                }
                // With no photo the sizing step is skipped, so a reused holder keeps the size set
                // for its previous item.
                ImageManager.loadImage(context, item.getMomentPhoto()?.url
                        ?: "", imageOneIv, UiUtils.dpToPx(8), R.drawable.claw_bg_eeeeee_corner8)
            }

            // 多张图片布局
            5 -> {
                val imageNineIv = holder.getView<ImageView>(R.id.item_content_image_nine_image)

                // Margins treat positions as cells of a three-column grid of up to nine photos.
                // Cells outside the last column get a 4dp right gap, and cells below the first row
                // get a 4dp top gap.
                val nineParam = LinearLayout.LayoutParams(imageNineIv.layoutParams)

                // Example: position 4 is row 2, column 2, so it gets 4dp top and 4dp right.
                // Positions outside 0..8, including RecyclerView.NO_POSITION, keep the margins
                // copied from the current params.
                when (holder.adapterPosition) {
                    0 -> {
                        nineParam.setMargins(0, 0, UiUtils.dpToPxFloat(4).toInt(), 0)
                    }
                    1 -> {
                        nineParam.setMargins(0, 0, UiUtils.dpToPxFloat(4).toInt(), 0)
                    }
                    2 -> {
                        nineParam.setMargins(0, 0, 0, 0)
                    }
                    3 -> {
                        nineParam.setMargins(0, UiUtils.dpToPxFloat(4).toInt(), UiUtils.dpToPxFloat(4).toInt(), 0)
                    }
                    4 -> {
                        nineParam.setMargins(0, UiUtils.dpToPxFloat(4).toInt(), UiUtils.dpToPxFloat(4).toInt(), 0)
                    }
                    5 -> {
                        nineParam.setMargins(0, UiUtils.dpToPxFloat(4).toInt(), 0, 0)
                    }
                    6 -> {
                        nineParam.setMargins(0, UiUtils.dpToPxFloat(4).toInt(), UiUtils.dpToPxFloat(4).toInt(), 0)
                    }
                    7 -> {
                        nineParam.setMargins(0, UiUtils.dpToPxFloat(4).toInt(), UiUtils.dpToPxFloat(4).toInt(), 0)
                    }
                    8 -> {
                        nineParam.setMargins(0, UiUtils.dpToPxFloat(4).toInt(), 0, 0)
                    }
                }

                imageNineIv.layoutParams = nineParam
                ImageManager.loadImage(context, item.getMomentPhoto()?.url
                        ?: "", imageNineIv, UiUtils.dpToPx(8), R.drawable.claw_bg_eeeeee_corner8)

            }
        }
    }
}
