/*
 * Holds one timed action: an action code, its timestamp and untyped data.
 */
package com.obtara.module.play.view.standardchord

data class SdPlaySingActionBean(
        val action: Int,
        val timeStamp: Long,
        val data: Any
)
