/*
 * Plays a one-shot flash where a chord is tapped. startEffect is accepted only while idle; it
 * fixes the center and tint, then runs a ValueAnimator whose value goes from 0 to 420. Each update
 * grows and rotates the tinted circle rectangle and, past 300, fades the layer alpha. onDraw
 * renders the tinted circle and the fixed-size point bitmap only while not idle. The end listener
 * marks the view idle again, allowing the next startEffect.
 */
package com.obtara.module.play.view.standardchord

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import com.obtara.module.play.R

/**
 * Class: 跟练下落和弦点击效果
 */
class StandardChordEffectView : View {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var centerX: Float = 0F
    private var centerY: Float = 0F
    private var rotation: Float = 0F

    private val paint: Paint = Paint()
    private val maskXfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    private val maskRect = RectF()
    private val ringRect = RectF()
    private val duration = 420
    /**
     * These values are progress units, not milliseconds; no duration is set here, so the
     * animator's default duration applies.
     */
    private val animator = ValueAnimator.ofInt(0, duration)
    private var alpha = 255
    @Volatile
    private var idle = true

    init {
        paint.isDither = true
        paint.isAntiAlias = true
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                // Resets the fade on every run, since the previous run ended with alpha near zero.
                alpha = 255
            }

            override fun onAnimationEnd(animation: Animator) {
                idle = true
            }
        })
        animator.addUpdateListener { ani ->
            val time = ani.animatedValue as Int
            val progress = time * 1F / duration
            // Scale runs from 0.26 at value 0 to 1.0 at 420; value 210 gives 0.63 of the circle
            // bitmap size.
            val scale = 0.74F * progress + 0.26F
            maskRect.set(
                centerX - bitmapWidth * scale / 2, centerY - bitmapHeight * scale / 2,
                centerX + bitmapWidth * scale / 2, centerY + bitmapHeight * scale / 2)
            // Rotation sweeps from 0 to 45 degrees over the run.
            rotation = 45 * progress
            if (time > 300) {
                // Linear fade over the last 120 units using integer math: value 360 gives 255 -
                // 15300/120 = 255 - 127 = 128, and 420 gives 0.
                alpha = 255 - (255 * (time - 300) / (duration - 300))
            }
            invalidate()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // end() jumps to the final value and fires onAnimationEnd, which leaves the view idle for
        // the next attach.
        animator.end()
    }

    @ColorInt
    private var color = Color.parseColor("#FF0000")

    private val circleBitmap: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.play_standard_flash_circle)

    private val pointBitmap: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.play_standard_flash_circle_point)

    /**
     * Unscaled circle size read by the update listener; ringRect keeps the point bitmap's own size
     * instead.
     */
    private val bitmapWidth = circleBitmap.width
    private val bitmapHeight = circleBitmap.height

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (idle) {
            return
        }
        drawEffect(canvas)
        drawRing(canvas)
    }

    private fun drawRing(canvas: Canvas) {
        // The ring is neither scaled nor rotated, only faded through the layer alpha.
        val saveCount = canvas.saveLayerAlpha(ringRect, alpha)
        canvas.drawBitmap(pointBitmap, null, ringRect, paint)
        canvas.restoreToCount(saveCount)
    }

    private fun drawEffect(canvas: Canvas) {
        val saveCount = canvas.saveLayerAlpha(maskRect, alpha)
        // Rotating inside the saved layer lets restoreToCount undo it before the ring is drawn.
        canvas.rotate(rotation, maskRect.centerX(), maskRect.centerY())
        paint.color = color
        // The rect is filled with the tint, then DST_IN keeps that color only where circleBitmap
        // is opaque, giving a circle in the chosen color.
        canvas.drawRect(maskRect, paint)
        paint.xfermode = maskXfermode
        canvas.drawBitmap(circleBitmap, null, maskRect, paint)
        // Cleared so the bitmap draw in drawRing is not masked.
        paint.xfermode = null
        canvas.restoreToCount(saveCount)
    }

    private fun updateRects() {
        // Sets both rects at full size; maskRect is rescaled on the first animation frame.
        maskRect.left = centerX - circleBitmap.width / 2F
        maskRect.top = centerY - circleBitmap.height / 2F
        maskRect.right = centerX + circleBitmap.width / 2F
        maskRect.bottom = centerY + circleBitmap.height / 2F

        ringRect.left = centerX - pointBitmap.width / 2F
        ringRect.top = centerY - pointBitmap.height / 2F
        ringRect.right = centerX + pointBitmap.width / 2F
        ringRect.bottom = centerY + pointBitmap.height / 2F
    }

    fun startEffect(centerX: Float, centerY: Float, @ColorInt color: Int) {
        // A tap during a running effect is dropped rather than restarting it.
        if (idle) {
            this.centerX = centerX
            this.centerY = centerY
            this.color = color
            updateRects()
            idle = false
            animator.start()
        }
    }
}
