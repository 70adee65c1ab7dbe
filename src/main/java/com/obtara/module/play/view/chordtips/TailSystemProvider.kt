/*
 * Builds one TailRenderSystem from a tip's velocity. Particles leave in one fixed direction at
 * random speeds, the emission rate scales with the tip's speed, and the lifetime passed in covers
 * the time to travel 100dp.
 */
package com.obtara.module.play.view.chordtips

import com.obtara.common.sdk.utils.UiUtils
import com.obtara.module.play.physics.Size
import com.obtara.module.play.physics.Vector
import com.obtara.module.play.effect.random.LocationRandomizer
import com.obtara.module.play.effect.random.VelocityRandomizer
import java.util.Random

class TailSystemProvider(colors: IntArray, tipVelocity: Vector) {


    private val random = Random()
    private val initializer = LocationRandomizer(random)
    private val modifier = VelocityRandomizer(random)

    private val particleTemplates = arrayOf(
            Size(1, 1f),
            Size(2, 1f),
            Size(3, 1f),
            Size(4, 1f),
            Size(5, 1f)
    )
    val tailSystem: TailRenderSystem

    init {
        // Equal minimum and maximum angles fix the direction at -90 degrees, so only speed varies,
        // between 0.1 and 0.6.
        modifier.angle = Math.toRadians(-90.0)
        modifier.angleMax = Math.toRadians(-90.0)
        modifier.speedMin = 0.1f
        modifier.speedMax = 0.6f

        // 每秒发射个数，这个参数和emitter一起设置
        val emitPerSeconds = (tipVelocity.y * 16 * 2).toInt()

        // 走完100dp所需的毫秒数
        val lifeTime = (UiUtils.dpToPxFloat(100) / tipVelocity.y).toLong()

        // Long.MAX_VALUE and Int.MAX_VALUE keep the emitter from expiring or filling in practice.
        tailSystem = TailRenderSystem(initializer, modifier, particleTemplates, colors,
                TailEmitter(emitPerSeconds, Long.MAX_VALUE, Int.MAX_VALUE), lifeTime)
    }

}
