/*
 * Tracks two lazily started System.nanoTime clocks: the gap between successive tickSeconds calls,
 * and milliseconds since the first elapsedMillis call; reset restarts both.
 */
package com.obtara.module.play.support.effect.random

internal class ElapsedTimer {
    private var startTick = -1L
    private var lastTick = -1L

    fun tickSeconds(): Float {
        // The first call measures from itself, so it returns about zero.
        if (lastTick == -1L) {
            lastTick = System.nanoTime()
        }

        val now = System.nanoTime()
        val seconds = (now - lastTick) / 1e6f
        lastTick = now
        return seconds / 1000f
    }

    fun elapsedMillis(): Float {
        if (startTick == -1L) {
            startTick = System.nanoTime()
        }
        return (System.nanoTime() - startTick) / 1e6f
    }

    fun reset() {
        startTick = -1
        lastTick = startTick
    }
}
