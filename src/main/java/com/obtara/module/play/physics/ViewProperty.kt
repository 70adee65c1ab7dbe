/*
 * Immutable pair of a view's height and width, with the height first.
 */
package com.obtara.module.play.physics

data class ViewProperty(val height: Int, val width: Int)
