/*
 * Builds three small badge bitmaps. Each frame bitmap is drawn into a fixed-size ARGB bitmap that
 * lives as long as the composer. Glide then loads the left and right avatar URLs as circle-cropped
 * images and draws them inset over their frames. The avatar draws happen asynchronously, and the
 * listener's onComplete fires once per finished avatar, so one composeHeads call yields two
 * callbacks. The center bitmap gets only its frame and no avatar.
 */
package com.obtara.module.ktv.head

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable

import androidx.core.graphics.drawable.toBitmap

import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.jess.arms.utils.ArmsUtils
import com.obtara.common.sdk.ImageManager.GlideRequests
import com.obtara.common.sdk.ImageManager.ImageManager
import com.obtara.common.sdk.utils.UiUtils
import com.obtara.module.ktv.R

class HeadImageComposer {

    /**
     * Sizes are converted from dp once, at construction. The avatar is offset 1dp from the
     * top-left, so it ends at 17dp: that leaves 1dp below it in the 18dp-high frame and 4dp to its
     * right in the 21dp-wide frame.
     */
    private val frameWidth = UiUtils.dpToPxFloat(21).toInt()
    private val frameHeight = UiUtils.dpToPxFloat(18).toInt()
    private val avatarWidth = UiUtils.dpToPxFloat(16).toInt()
    private val avatarHeight = UiUtils.dpToPxFloat(16).toInt()
    private val padding = UiUtils.dpToPxFloat(1).toInt()

    private val frameRect = Rect(0, 0, frameWidth, frameHeight)
    private val avatarRect = Rect(0, 0, avatarWidth, avatarHeight).apply {
        offset(padding, padding)
    }

    /**
     * These bitmaps are drawn over in place on each composeHeads call rather than recreated, and
     * they stay blank until the first call.
     */
    private val leftBitmap = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_8888)
    private val rightBitmap = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_8888)
    private val centerBitmap = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_8888)

    var listener: HeadComposeListener? = null

    /**
     * Type 2 maps to one color resource; every other type maps to the other.
     */
    fun colorForType(type: Int): Int {
        return when (type) {
            2 -> R.color.public_color_FF6EA0
            else -> R.color.public_color_26D3D3
        }
    }

    /**
     * Types 1, 2 and 3 select the left, right and center bitmaps; any other value returns null.
     */
    fun bitmapForType(type: Int): Bitmap? {
        return when (type) {
            1 -> leftBitmap
            2 -> rightBitmap
            3 -> centerBitmap
            else -> null
        }
    }

    /**
     * All three frame bitmaps in headResources must be set, because a null one throws before
     * anything is drawn.
     */
    fun composeHeads(headResources: HeadResources) {
        val leftFrame = headResources.leftBitmap!!
        val rightFrame = headResources.rightBitmap!!
        val centerFrame = headResources.badgeBitmap!!

        Canvas(leftBitmap).apply {
            drawBitmap(leftFrame, null, frameRect, null)
            // The target draws into this canvas, so the avatar lands on leftBitmap whenever Glide
            // delivers it, which can be after composeHeads has returned.
            var target = object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    drawBitmap(resource, null, avatarRect, null)
                    listener?.onComplete()
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    // Renders the error drawable at its intrinsic size into a bitmap, then scales
                    // it into avatarRect just as a loaded avatar would be.
                    val bitmap = errorDrawable?.toBitmap(errorDrawable.intrinsicWidth, errorDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
                    drawBitmap(bitmap!!, null, avatarRect, null)
                    listener?.onComplete()
                }
            }
            GlideRequests.with(ArmsUtils.getContext())
                .asBitmap()
                .load(headResources.leftUrl)
                .error(R.drawable.default_avatar)
                .circleCrop()
                .override(avatarWidth)
                .diskCacheStrategy(ImageManager.getDiskCacheStrategy(ArmsUtils.getContext()))
                .into(target)
        }

        Canvas(rightBitmap).apply {
            drawBitmap(rightFrame, null, frameRect, null)
            val target = object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    drawBitmap(resource, null, avatarRect, null)
                    listener?.onComplete()
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    val bitmap = errorDrawable?.toBitmap(errorDrawable.intrinsicWidth, errorDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
                    drawBitmap(bitmap!!, null, avatarRect, null)
                    listener?.onComplete()
                }
            }
            GlideRequests.with(ArmsUtils.getContext())
                .asBitmap()
                .load(headResources.rightUrl)
                .error(R.drawable.default_avatar)
                .circleCrop()
                .override(avatarWidth)
                .diskCacheStrategy(ImageManager.getDiskCacheStrategy(ArmsUtils.getContext()))
                .into(target)
        }

        Canvas(centerBitmap).apply {
            drawBitmap(centerFrame, null, frameRect, null)
        }
    }

    interface HeadComposeListener {
        fun onComplete()
    }
}
