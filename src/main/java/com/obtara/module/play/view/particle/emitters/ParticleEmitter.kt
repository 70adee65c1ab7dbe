package com.obtara.module.play.view.particle.emitters

/**
 * Decides when particles are born: the render system registers its spawn action, then calls
 * update once per frame; the emitter runs the action for every particle due.
 */
abstract class ParticleEmitter {
    private var spawnAction: (() -> Unit)? = null

    fun setSpawnAction(action: () -> Unit) {
        spawnAction = action
    }

    protected fun callback(): (() -> Unit)? = spawnAction

    abstract fun update(deltaMs: Float)

    abstract fun isFinished(): Boolean
}
