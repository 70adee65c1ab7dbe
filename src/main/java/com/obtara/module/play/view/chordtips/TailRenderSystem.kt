/*
 * Runs a particle trail. On each update the emitter calls addConfetti, which spawns an oval
 * particle at a random point of the spawn area, with a random size and colour from the given
 * arrays and a random velocity. draw advances the emitter, then updates, draws and removes dead
 * particles. setSpawnArea moves the area so that new particles start at the current head position.
 */
package com.obtara.module.play.view.chordtips

import android.graphics.Canvas
import com.obtara.module.play.effect.random.LocationRandomizer
import com.obtara.module.play.effect.random.VelocityRandomizer
import com.obtara.module.play.effect.shape.Shape
import com.obtara.module.play.physics.Size
import com.obtara.module.play.physics.Vector
import com.obtara.module.play.view.particle.emitters.ParticleEmitter
import java.util.Random

class TailRenderSystem(
    private val location: LocationRandomizer,
    private val velocity: VelocityRandomizer,
    private val sizes:Array<Size>,
    private val colors:IntArray,
    private val emitter: ParticleEmitter,
    private val lifetime:Long,
    startTime: Long = System.currentTimeMillis()) {

    private val random = Random()
    private val particles: ArrayList<ChordParticle> = ArrayList()
    private var active:Boolean = true

    init {
        emitter.setSpawnAction({ addConfetti() })
    }

    private fun addConfetti() {
        val position = Vector(location.nextX(), location.nextY())
        // sizes and colors must not be empty, because Random.nextInt(0) throws.
        val size = sizes[random.nextInt(sizes.size)]
        val shape = Shape.OvalShape
        val color = colors[random.nextInt(colors.size)]
        val initialVelocity = velocity.nextVelocity()
        particles.add(
            ChordParticle(
                position,
                color,
                size,
                shape,
                lifetime,
                true,
                velocity = initialVelocity,
                speedLimit = velocity.gravity
            )
        )
    }

    fun setSpawnArea(pos: Vector, spread:Float) {
        location.setX(pos.x - spread, pos.x + spread)
        // Min and max y are equal, so y is always pos.y. Example: pos.x 100 with spread 10 spawns
        // x between 90 and 110.
        location.setY(pos.y, pos.y)
    }


    fun draw(canvas: Canvas, delta: Float) {
        if(active){
            emitter.update(delta)
        }

        // Iterating backwards lets removeAt drop a dead particle without skipping the next one.
        for (i in particles.size - 1 downTo 0) {
            val particle = particles[i]
            particle.updateAndDraw(canvas, delta)
            if (particle.isDead()) {
                particles.removeAt(i)
            }
        }
    }
}
