/*
 * Draws bursts of particles over the view. Each fire call appends a fixed batch of particles at
 * one point, each with a random colour from the given list and a random size. onDraw advances and
 * paints every particle by the frame delta, drops the dead ones, and keeps requesting frames until
 * none remain. An empty colour list fires nothing.
 */
package com.obtara.module.play.view.firework

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import com.obtara.module.play.effect.random.FrameTimer
import com.obtara.module.play.effect.random.VelocityRandomizer
import com.obtara.module.play.effect.shape.FireWorkConfig
import com.obtara.module.play.effect.shape.Shape
import com.obtara.module.play.physics.Size
import com.obtara.module.play.physics.Vector
import com.obtara.module.play.view.chordtips.ChordParticle
import java.util.Random

/**
 * 和弦命中时的烟花：每次 fire 在 (x, y) 炸开一簇向四周飞散、受重力下落的粒子。
 */
class FireworksView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val config = FireWorkConfig()
    private val random = Random()
    private val velocity = VelocityRandomizer(random).apply {
        speedMin = 2f
        speedMax = 6f
        angle = 0.0
        // The angle range spans one full turn, 0 to 2π radians.
        angleMax = 2 * Math.PI
    }
    private val sizes = arrayOf(Size(4), Size(6), Size(8))
    private val particles = ArrayList<ChordParticle>()
    private val timer = FrameTimer()

    fun fire(x: Float, y: Float, colors: List<Int>) {
        if (colors.isEmpty()) return
        // The timer is reset only when nothing is animating. Bursts fired while particles are
        // still flying share the running clock.
        if (particles.isEmpty()) timer.reset()
        repeat(PARTICLES_PER_FIRE) {
            particles.add(ChordParticle(Vector(x, y), colors[random.nextInt(colors.size)],
                    sizes[random.nextInt(sizes.size)], Shape.OvalShape, config.timeToLive, config.fadeOut,
                    GRAVITY.copy(), velocity.nextVelocity(), config.accelerate))
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val delta = timer.tick()
        // Walking from the end lets removeAt drop a dead particle without shifting the particles
        // not yet visited.
        for (i in particles.size - 1 downTo 0) {
            particles[i].updateAndDraw(canvas, delta)
            if (particles[i].isDead()) particles.removeAt(i)
        }
        // A new frame is requested only while particles remain, so redrawing stops once the last
        // one is removed.
        if (particles.isNotEmpty()) invalidate()
    }

    companion object {
        private const val PARTICLES_PER_FIRE = 30
        private val GRAVITY = Vector(0f, 0.1f)
    }
}
