/*
 * Holds the fade, lifetime, rotation, acceleration and start-delay settings, each with a default.
 */
package com.obtara.module.play.effect.shape

data class FireWorkConfig(
    var fadeOut: Boolean = false,
    var timeToLive: Long = 2000,
    var rotate: Boolean = true,
    var accelerate: Boolean = true,
    val delay: Long = 0,
)
