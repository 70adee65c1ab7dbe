/*
 * Drives particle emission from frame deltas: time is accumulated, and each full interval fires
 * the inherited callback once, until the count cap or lifetime stops it.
 */
package com.obtara.module.play.view.chordtips

import com.obtara.module.play.view.particle.emitters.ParticleEmitter

/**
 * 每秒发射 emitsPerSecond 个粒子
 *
 * @param emitsPerSecond 每秒希望发射的个数
 * @param lifetimeMs 粒子生成要持续多久
 * @param maxCount 允许最大生成粒子数
 */
class TailEmitter(emitsPerSecond: Int,
        private val lifetimeMs: Long,
        private val maxCount: Int): ParticleEmitter() {

    private val tag = "TailEmitter"

    // 发射的间隔
    private val interval = 1f / emitsPerSecond

    private var elapsedMs = 0.0f

    private var count = 0

    private var accumulator = 0.0f

    /**
     * True only when maxCount is at least 1 and has been reached; a maxCount of 0 never caps.
     */
    private fun isFull(): Boolean = maxCount in 1..count

    private fun isExpired() = lifetimeMs != 0L && elapsedMs >= lifetimeMs

    override fun isFinished(): Boolean = if (lifetimeMs > 0) elapsedMs >= lifetimeMs else count >= maxCount

    private fun emitOne() {
        if (isFull()) {
            return
        }
        count++
        callback()?.invoke()
    }

    override fun update(deltaMs: Float) {
        accumulator += deltaMs
        if (accumulator >= interval) {
            if (!isExpired()) {
                // e.g. 10 per second gives interval 0.1; an accumulator of 0.25 emits 2 and keeps
                // 0.05.
                val howMany = (accumulator / interval).toInt()
                (1..howMany).forEach {
                    emitOne()
                }
                // 注意 这里是取余
                accumulator %= interval
            }
        }
        // elapsedMs grows by deltaMs × 1000, so lifetimeMs is compared on that scale.
        elapsedMs += (deltaMs * 1000)
    }
}
