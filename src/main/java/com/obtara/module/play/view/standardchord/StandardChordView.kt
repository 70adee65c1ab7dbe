/*
 * Draws one round chord button and reports presses. onDraw centres the canvas on the top square of
 * the view, draws a scaled halo and ring, then an unscaled centre dot with the chord name beneath
 * it. A touch down passes this view and mData to mCallBack and shrinks the halo from 1 to 0.8 over
 * 150 ms. Up or cancel grows it back, and a shared listener copies the animated value into scale
 * and redraws.
 */
package com.obtara.module.play.view.standardchord

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import android.graphics.SweepGradient
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import com.obtara.common.sdk.utils.ColorUtils
import com.obtara.common.sdk.utils.UiUtils
import com.obtara.module.play.mvp.playsing.util.PlaySingFileUtils

class StandardChordView : View {
    /**
     * When true, the fill and stroke paints take the sweep gradient instead of their plain colour.
     */
    var end = false
    var mData: ChordButtonState? = null
    var mCallBack: ((StandardChordView, ChordButtonState) -> Unit)? = null
    val TAG = "StandardChordView"
    var color: Int = Color.WHITE
    private val fillPaint = Paint()
    private val backgroundPaint = Paint()
    private val strokePaint = Paint()
    private var sweepGradient: SweepGradient? = null
    private val textPaint = Paint()
    private var backgroundGradient: RadialGradient? = null
    private val scaleSmallAnimator = ValueAnimator.ofFloat(1f, 0.8f)
    private val scaleBigAnimator = ValueAnimator.ofFloat(0.8f, 1f)
    private var scale = 1f
    /**
     * Both animators share this listener, so whichever one runs last sets scale.
     */
    private val updateListener = object : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            scale = animation.animatedValue as Float
            invalidate()
        }
    }
    private val initialState = 0
    private val activeState = 1
    var mState = initialState
    var chordName: String = ""

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        fillPaint.isAntiAlias = true
        backgroundPaint.isAntiAlias = true
        strokePaint.isAntiAlias = true
        strokePaint.style = Paint.Style.STROKE
        strokePaint.strokeWidth = UiUtils.dpToPxFloat(1)
        textPaint.isAntiAlias = true
        textPaint.color = Color.WHITE
        textPaint.textSize = UiUtils.spToPx(12).toFloat()
        textPaint.style = Paint.Style.FILL
        textPaint.textAlign = Paint.Align.CENTER
        scaleSmallAnimator.duration = 150
        scaleBigAnimator.interpolator = AccelerateInterpolator()
        scaleSmallAnimator.addUpdateListener(updateListener)
        scaleBigAnimator.duration = 150
        scaleBigAnimator.interpolator = AccelerateInterpolator()
        scaleBigAnimator.addUpdateListener(updateListener)

    }

    private fun drawBackground(canvas: Canvas) {
        // The halo gradient is built once from color and width at the first draw and then cached,
        // so later changes to either do not reach it.
        if (null == backgroundGradient) {
            backgroundGradient = RadialGradient(
                    0f,
                    0f,
                    width.toFloat() / 2,
                    intArrayOf(0, ColorUtils.withAlpha(0.2f, color)),
                    floatArrayOf(0.2f, 1F),
                    Shader.TileMode.CLAMP)
        }
        backgroundPaint.shader = backgroundGradient

        if (null == sweepGradient) {
            sweepGradient = SweepGradient(0f, 0f, PlaySingFileUtils.gradientColors, null)
        }
        if (end) {
            fillPaint.shader = sweepGradient
            strokePaint.shader = sweepGradient
        }
        canvas.drawCircle(0f, 0f, width.toFloat() / 2, backgroundPaint)
        canvas.drawCircle(0f, 0f, width.toFloat() / 2 - strokePaint.strokeWidth / 2, strokePaint)
    }


    private fun drawChordName(canvas: Canvas) {
        // This rewrites the field itself, so the label stays Ending on every later draw.
        if (TextUtils.equals("finishEnd", chordName)) {
            chordName = "Ending";
        }
        val fontMetrics = textPaint.fontMetrics
        // dy shifts the baseline so the text's top-to-bottom box is centred on the target y, since
        // it equals (bottom - top) / 2 - bottom.
        val dy = -fontMetrics.bottom + ((fontMetrics.bottom - fontMetrics.top) / 2)
        // Relative to the centred origin, the text sits below the circle. For width 100 and height
        // 140 this is 50 + 20 + dy + 3 dp, which is 120 + dy + 3 dp from the top of the view.
        val canvasY = width / 2 + (height - width) / 2 + dy + UiUtils.dpToPx(3)
        canvas.drawText(chordName, 0f, canvasY, textPaint)
    }

    /**
     * Ending both animators stops further scale updates and invalidations once the view leaves its
     * window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        scaleSmallAnimator.end()
        scaleBigAnimator.end()
    }

    override fun onDraw(canvas: Canvas) {
        fillPaint.color = color
        backgroundPaint.color = color
        strokePaint.color = color
        // Only this first block is scaled, so a press shrinks the halo and ring while the dot and
        // label keep their size.
        var save = canvas.save()
        canvas.translate(width.toFloat()/2, width.toFloat()/2)
        canvas.scale(scale, scale)
        drawBackground(canvas)
        canvas.restoreToCount(save)
        save = canvas.save()
        canvas.translate(width.toFloat()/2, width.toFloat()/2)
        drawCenterDot(canvas)
        drawChordName(canvas)
        canvas.restoreToCount(save)

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
    }

    /**
     * A disabled view ignores touches. Consuming ACTION_DOWN keeps the rest of the same gesture,
     * including UP, coming to this view.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (isEnabled) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    onPress()
                    return true
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    onRelease()
                }
            }
        } else {
            return false
        }
        return false
    }

    override fun setEnabled(enabled: Boolean) {
        // A disabled button is drawn at alpha 0.2.
        setAlpha(if (enabled) 1f else 0.2f)
        super.setEnabled(enabled)

    }

    fun isActive(): Boolean {
        return mState == activeState
    }

    /**
     * The dot is white while mState equals activeState and takes the button colour otherwise.
     */
    private fun drawCenterDot(canvas: Canvas) {
        fillPaint.color = if (isActive()) Color.WHITE else color
        canvas.drawCircle(0f, 0f, UiUtils.dpToPxFloat(12), fillPaint)
    }

    private fun onRelease() {
        // Ending the shrink first stops it from overwriting scale while the grow runs. onPress
        // does the same in reverse.
        scaleSmallAnimator.end()
        scaleBigAnimator.start()
    }

    private fun onPress() {
        // The callback fires only when both mData and mCallBack are set.
        mData?.let {
            mCallBack?.let { it1 ->
                it1(this, it)
            }
        }
        scaleBigAnimator.end()
        scaleSmallAnimator.start()
    }

}
