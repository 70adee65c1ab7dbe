/*
 * Measures frame timing with System.nanoTime: tick returns seconds since the previous tick,
 * elapsedSinceStart returns milliseconds since its own first call, and reset makes both start
 * over.
 */
package com.obtara.module.play.effect.random

class FrameTimer {
    private var lastNanos = -1L
    private var startNanos = -1L

    fun tick(): Float {
        // The first tick after construction or reset returns about 0, because both clock readings
        // are taken almost together.
        if (lastNanos == -1L) {
            lastNanos = System.nanoTime()
        }
        val currentNanos = System.nanoTime()
        val deltaMillis = (currentNanos - lastNanos) / 1_000_000f
        lastNanos = currentNanos
        return deltaMillis / 1000f
    }

    fun elapsedSinceStart(): Float {
        if (startNanos == -1L) {
            startNanos = System.nanoTime()
        }
        return (System.nanoTime() - startNanos) / 1_000_000f
    }

    fun reset() {
        lastNanos = -1L
        startNanos = -1L
    }
}
