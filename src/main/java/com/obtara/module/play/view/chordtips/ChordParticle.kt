/*
 * Moves one particle each frame by adding acceleration to its velocity and a time-scaled velocity
 * to its position, then draws its shape there with the current alpha. updateAndDraw is meant to be
 * called once per frame. remainingTime counts down first, then alpha fades until isDead reports
 * true.
 */
package com.obtara.module.play.view.chordtips

import android.graphics.Canvas
import android.graphics.Paint
import com.obtara.module.play.physics.Size
import com.obtara.module.play.physics.Vector
import com.obtara.module.play.effect.shape.Shape

/**
 * 让粒子按照初速度，加速的移动
 *
 * @param location 粒子的初始位置
 * @param color 粒子的渲染颜色
 * @param size 粒子的自定义大小
 * @param shape 渲染粒子的形状
 * @param remainingTime 渲染时间
 * @param fades 是否渐隐（透明度变化）
 * @param acceleration 加速度
 * @param velocity 初速度
 * @param accelerates 是否加速
 * @param speedLimit 限制速度
 */
class ChordParticle(private var location: Vector,
        private val color: Int,
        private val size: Size,
        private val shape: Shape,
        private var remainingTime: Long = -1,
        private val fades: Boolean = true,
        private var acceleration: Vector = Vector(0f, 0f),
        private var velocity: Vector = Vector(),
        private val accelerates: Boolean = true,
        private val speedLimit: Float = -1f) {

    private var scale = size.toPx()

    private val paint = Paint()

    /**
     * Together these make the alpha drop per update 600 × delta, and fadeRate also scales the
     * velocity applied in updatePosition.
     */
    private val fadeRate = 60.0f
    private val fadeStep = 10

    private var alpha = 255

    init {
        paint.color = color
    }

    // 检查是否已经死亡
    fun isDead(): Boolean = alpha <= 0

    private fun fade(deltaT: Float) {
        if (fades) {
            // Clamps to 0 rather than letting alpha go negative; e.g. delta 0.016 gives 9.6, so
            // alpha drops by 9 per frame.
            if (alpha - (fadeStep * deltaT * fadeRate) < 0) {
                alpha = 0
            } else {
                alpha -= (fadeStep * deltaT * fadeRate).toInt()
            }
        } else {
            // Without fading, the particle dies on the first update after its remaining time runs
            // out.
            alpha = 0
        }
    }

    private fun getSize() = scale

    fun updateAndDraw(canvas: Canvas, delta: Float) {
        updatePosition(delta)
        drawParticle(canvas)
    }

    private fun drawParticle(canvas: Canvas) {
        // Below the bottom edge the countdown is forced to zero so the next update starts fading;
        // past the other edges drawing is only skipped.
        if (location.y > canvas.height) {
            remainingTime = 0
            return
        } else if (location.x > canvas.width || location.x + getSize() < 0 || location.y + getSize() < 0) {
            return
        }

        // 渐隐效果
        paint.alpha = alpha
        // 将当前状态进行压栈操作，并返回栈深度
        val save = canvas.save()
        // 位移
        canvas.translate(location.x, location.y)
        // 渲染图形
        shape.draw(canvas, paint, scale)
        // 将canvas恢复到指定层深（restore调用不能过量）
        canvas.restoreToCount(save)
    }

    private fun updatePosition(delta: Float) {
        // 按加速度修改速度
        if (accelerates) {
            // Velocity grows only while acceleration.y is under speedLimit, or always when
            // speedLimit is the -1 default.
            if (acceleration.y < speedLimit || speedLimit == -1f) {
                velocity.add(acceleration)
            }
        }

        // 修改新位置
        val mul = velocity.copy()
        // Position advances by velocity × 60 × delta, so with delta in seconds a velocity is
        // pixels per 1/60 s.
        mul.scale(fadeRate * delta)
        location.add(mul)

        // 单位是毫秒，每次减去delta换算成的毫秒
        if (remainingTime <= 0) {
            fade(delta)
        } else {
            remainingTime -= (delta * 1000).toLong()
        }
    }
}
