/*
 * Draws one falling chord hint, made of a head circle, a rectangle tail that fades upward and a
 * particle trail from a TailRenderSystem. Each draw first recomputes y from time, then fires the
 * callback once when the hint reaches its baseline. Drawing is skipped while y is below -100 or
 * past the baseline. isExpired reports when the whole tail has passed the bottom of the view.
 */
package com.obtara.module.play.view.chordtips

import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.SweepGradient
import com.jess.arms.utils.CLog
import com.obtara.module.play.mvp.playsing.util.PlaySingFileUtils
import com.obtara.common.sdk.utils.ColorUtils
import com.obtara.module.play.physics.Vector
import com.obtara.module.play.physics.ViewProperty

/**
 * 纯手绘制
 *
 */
class ChordTip(
    private val withGradient: Boolean, // 尾巴是否渐变
    private val chordTipBean: ChordTipBean,
    private val location: Vector,
    private val color: Int,
    private val size: ChordTipSize,
    private val velocity: Vector,
    private val viewProperty: ViewProperty,
    private val mCallBack: (bean: ChordTipBean) -> Unit, // 到达baseLine
) {
    private val logTag = "ChordTip"
    private val circlePaint: Paint = Paint()
    private val rectPaint: Paint = Paint()
    private val endColor: Int
    private val startColor: Int
    private val linearGradient: LinearGradient

    private var tailRenderSystem: TailRenderSystem
    private var sweepGradient: SweepGradient? = null
    private val startY = location.y

    // 表示和弦提示已经进入屏幕可视区域
    private var enteredScreen = false

    //面积到达baseLine
    private var hitBaseLine = false

    init {
        // 和弦圆
        circlePaint.isAntiAlias = true
        circlePaint.color = color

        startColor = ColorUtils.withAlpha(0.7f, color)
        endColor = ColorUtils.withAlpha(0.0f, color)

        //和弦尾
        rectPaint.isAntiAlias = true
        rectPaint.color = startColor
        // The gradient goes from 0.7 alpha at the head centre (y 0) to fully transparent at
        // -tailLength. It matches the tail rectangle drawn in the translated canvas.
        linearGradient = LinearGradient(
            0f, 0f, 0f,
            -size.tailLength, startColor, endColor, Shader.TileMode.CLAMP
        )
        rectPaint.shader = linearGradient

        // The spawn area is set here and again on every frame in drawTail, so the particles follow
        // the head.
        tailRenderSystem = TailSystemProvider(buildColors(), velocity).tailSystem
        tailRenderSystem.setSpawnArea(Vector(location.x, location.y), size.radius)
    }

    // 建立尾部颜色
    private fun buildColors(): IntArray {
        val randomColors = if (withGradient) {
            PlaySingFileUtils.gradientColors.copyOf()
        } else {
            intArrayOf(color, color, color, color, color)
        }
        // Entry i gets alpha i * 0.1, so the five plain colours get 0, 0.1, 0.2, 0.3 and 0.4.
        // Because of the copy, the shared gradientColors stays unchanged.
        for (i in randomColors.indices) {
            randomColors[i] = ColorUtils.withAlpha(i * 0.1f, randomColors[i])
        }
        return randomColors
    }

    /**
     * 是否结束
     */
    fun isExpired(): Boolean {
        // Example: with tailLength 300 and view height 1000, the tip expires once y exceeds 1300,
        // which is when the tail's top edge is below the view.
        return (location.y - size.tailLength) > viewProperty.height
    }


    fun draw(canvas: Canvas, tick: Float, elapsed: Float) {
        // update runs before the visibility checks, so the baseline callback still fires on a
        // frame that draws nothing.
        update(tick, elapsed)
        if (location.y < -100) return
        if (location.y > chordTipBean.baseLineRawY) return
        drawChordTip(canvas, tick, elapsed)
    }

    /**
     * 坐标更新 触发进入
     */
    private fun update(tick: Float, elapsed: Float) {
        // Position comes from total elapsed milliseconds, not from summed ticks, so uneven frames
        // cause no drift. Example: startY -500, velocity.y 0.5 and elapsed 1200 give y 100.
        location.y = startY + velocity.y * elapsed
        // 已经进入
        if ((location.y >= 0) && !enteredScreen) {
            enteredScreen = true
            CLog.d(logTag, "ChordTip ${chordTipBean.chordName} enter screen")
        }

        // 已经触底
        if ((location.y >= chordTipBean.baseLineRawY) && !hitBaseLine) {
            CLog.d(logTag, "ChordTip ${chordTipBean.chordName} hit baseLine")
            hitBaseLine = true
            mCallBack(chordTipBean)
        }
    }

    /**
     * 绘制和弦提示
     */
    private fun drawChordTip(canvas: Canvas, tick: Float, elapsed: Float) {

        // The tail rectangle and the head are drawn in a canvas translated to location. The trail
        // is drawn between them in view coordinates, so it sits over the tail and under the head.
        var saveCount = canvas.save()
        // 保障整个绘制都是在position坐标系下
        canvas.translate(location.x, location.y)
        // 和弦尾部矩形，底边中点为原点（0,0）
        drawGradientRect(canvas)
        canvas.restoreToCount(saveCount)

        // 和弦尾过渡效果
        drawTail(canvas, tick, elapsed)

        // 和弦头部，原点在圆心
        saveCount = canvas.save()
        canvas.translate(location.x, location.y)
        drawHead(canvas)
        canvas.restoreToCount(saveCount)
    }

    /**
     * 绘制尾巴
     */
    private fun drawTail(canvas: Canvas, tick: Float, elapsed: Float) {
        tailRenderSystem.setSpawnArea(Vector(location.x, location.y), size.radius)
        tailRenderSystem.draw(canvas, tick)
    }

    /**
     * 绘制头部
     */
    private fun drawHead(canvas: Canvas) {
        if (sweepGradient == null) {
            sweepGradient = SweepGradient(0f, 0f, PlaySingFileUtils.gradientColors, null)
        }
        if (withGradient) {
            circlePaint.shader = sweepGradient
        }

        // 画圆
        canvas.drawCircle(0f, 0f, size.radius, circlePaint)
    }

    /**
     * 绘制尾部渐变矩形
     */
    private fun drawGradientRect(canvas: Canvas) {
        canvas.drawRect(
            RectF(
                -size.radius,
                -size.tailLength,
                size.radius,
                0f
            ),
            rectPaint
        )
    }
}
