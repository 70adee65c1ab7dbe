/*
 * Builds small avatar badges. Each of three reusable bitmaps gets a frame image from
 * HeadResources, and the first two also get a circle-cropped avatar. Glide loads each avatar from
 * a URL on its own schedule and draws it 1dp inside the frame. The bitmaps are created once and
 * drawn over on every composeHeads call, so callers read them through getBitmap after drawing
 * finishes. The listener fires once per finished avatar load, whether it succeeded or failed.
 */
package com.obtara.module.ktv.avatar

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.jess.arms.utils.ArmsUtils
import com.obtara.common.sdk.ImageManager.ImageLoader
import com.obtara.common.sdk.ImageManager.ImageManager
import com.obtara.common.sdk.utils.DeviceUtils2
import com.obtara.module.ktv.R

/**
 * 负责画头像
 */
class AvatarComposer {

    var listener: Callback? = null
    /**
     * Sizes are dp values passed through dipToPx and truncated with toInt. The 16x16 avatar
     * shifted by 1 spans 1..17 on both axes, which fits inside the 21x18 frame.
     */
    private val frameWidth = DeviceUtils2.dipToPx(21).toInt()
    private val frameHeight = DeviceUtils2.dipToPx(18).toInt()
    private val avatarWidth = DeviceUtils2.dipToPx(16).toInt()
    private val avatarHeight = DeviceUtils2.dipToPx(16).toInt()
    //头像左上偏移1dp
    private val borderWidth = DeviceUtils2.dipToPx(1).toInt()
    private val frameRect = Rect(0, 0, frameWidth, frameHeight)
    private val avatarRect = Rect(0, 0, avatarWidth, avatarHeight)

    /**
     * Each bitmap is sized to the frame and uses ARGB_8888, so undrawn areas stay transparent.
     * Canvas drawing paints over earlier content and never clears it.
     */
    private var bitmapOne: Bitmap = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_8888)
    private var bitmapTwo: Bitmap = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_8888)
    private var bitmapThree: Bitmap = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_8888)

    init {
        // Runs once, so avatarRect's top-left sits borderWidth inside the frame for every later
        // draw.
        avatarRect.offset(borderWidth, borderWidth)
    }

    /**
     * Returns a color resource ID, not a resolved color. Type 2 picks one color; any other value,
     * including 0 or negative, picks the other.
     */
    fun getColorForType(type: Int): Int {
        when (type) {
            2 -> return R.color.public_color_FF6EA0
            else -> return R.color.public_color_26D3D3
        }
    }

    /**
     * Indices are 1-based; 0 or anything above 3 gives null.
     */
    fun getBitmap(index: Int): Bitmap? {
        when (index) {
            1 -> return bitmapOne
            2 -> return bitmapTwo
            3 -> return bitmapThree
            else -> return null
        }
    }

    fun composeHeads(headResources: HeadResources) {
        // All three frames must be set; a null one throws before anything is drawn.
        val photoFrameOne = headResources.firstBitmap!!
        val photoFrameTwo = headResources.secondBitmap!!
        val photoFrameThree = headResources.thirdBitmap!!

        val canvasOne = Canvas(bitmapOne)
        // The frame is drawn synchronously first, so the avatar, which arrives later, lands on top
        // of it. A null source rect scales the whole frame into frameRect.
        canvasOne.drawBitmap(photoFrameOne, null, frameRect, null)
        // The callback draws into canvasOne, so bitmapOne may change after composeHeads has
        // returned. On failure the default_avatar drawable is passed to onLoadFailed.
        ImageLoader.with(ArmsUtils.getContext()).asBitmap()
                .load(headResources.firstUrl)
                .error(R.drawable.default_avatar)
                .circleCrop()
                .override(avatarWidth)
                .diskCacheStrategy(ImageManager.getDiskCacheStrategy(ArmsUtils.getContext()))
                .into(object : SimpleTarget<Bitmap>() {

                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        canvasOne.drawBitmap(resource, null, avatarRect, null)
                        listener?.onComplete()
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        // Rasterizes the error drawable at its intrinsic size; drawBitmap then
                        // scales it into avatarRect.
                        val bitmap = errorDrawable?.toBitmap(errorDrawable.intrinsicWidth, errorDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
                        canvasOne.drawBitmap(bitmap!!, null, avatarRect, null)
                        listener?.onComplete()
                    }
                })

        val canvasTwo = Canvas(bitmapTwo)
        canvasTwo.drawBitmap(photoFrameTwo, null, frameRect, null)

        // Works the same way as the first load, but targets bitmapTwo.
        ImageLoader.with(ArmsUtils.getContext()).asBitmap()
                .load(headResources.secondUrl)
                .error(R.drawable.default_avatar)
                .circleCrop()
                .override(avatarWidth)
                .diskCacheStrategy(ImageManager.getDiskCacheStrategy(ArmsUtils.getContext()))
                .into(object : SimpleTarget<Bitmap>() {

                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        canvasTwo.drawBitmap(resource, null, avatarRect, null)
                        listener?.onComplete()
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        val bitmap = errorDrawable?.toBitmap(errorDrawable.intrinsicWidth, errorDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
                        canvasTwo.drawBitmap(bitmap!!, null, avatarRect, null)
                        listener?.onComplete()
                    }
                })

        // The third bitmap gets only its frame, with no avatar load and no listener call.
        val canvasThree = Canvas(bitmapThree)
        canvasThree.drawBitmap(photoFrameThree, null, frameRect, null)
    }

    /**
     * Called from the avatar-load callbacks, possibly after composeHeads has returned.
     */
    interface Callback {
        fun onComplete()
    }

    companion object
}
