/*
 * Produces random particle velocities. Speed and angle each fall back to their fixed minimum when
 * no maximum is set; nextVelocity then splits the speed into x and y components with cos and sin
 * of the angle, in radians. The setters clamp negative speeds to zero. nextJitter, gravity and
 * scale play no part in nextVelocity.
 */
package com.obtara.module.play.effect.random

import com.obtara.module.play.physics.Vector
import java.util.Random
import kotlin.math.cos
import kotlin.math.sin

class VelocityRandomizer(private val random: Random) {

    var speedMin = 0.0f
        set(value) {
            field = if (value < 0) 0.0f else value
        }

    var speedMax: Float? = null
        set(value) {
            field = if (value != null && value < 0) 0.0f else value
        }

    var angle = 0.0
    var angleMax: Double? = null

    var gravity = -1.0f

    var scale: Float = 1f
    var jitter: Float = 0.2f

    fun nextAngle(): Double {
        val angleMax = this.angleMax
        return if (angleMax == null) {
            angle
        } else {
            (angleMax - angle) * this.random.nextDouble() + angle;
        }
    }

    fun nextJitter(): Float {
        val randomInRange = random.nextFloat() * 2f - 1f
        // Example: scale 1 and jitter 0.2 give a value between 0.8 and 1.2.
        return scale + jitter * scale * randomInRange
    }

    fun nextSpeed(): Float {
        val speedMax = this.speedMax
        return if (speedMax == null) {
            speedMin
        } else {
            this.speedMin + (speedMax - this.speedMin) * random.nextFloat()
        }
    }

    fun nextVelocity(): Vector {
        val speed = nextSpeed()
        val randomAngle = nextAngle()
        val xSpeed = speed * cos(randomAngle).toFloat()
        val ySpeed = speed * sin(randomAngle).toFloat()
        return Vector(xSpeed, ySpeed)
    }
}
