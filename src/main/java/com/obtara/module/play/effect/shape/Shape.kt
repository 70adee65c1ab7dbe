/*
 * Draws a particle into a square of the given size at the canvas origin, as a filled rectangle, an
 * oval inside that square, or a Drawable that fills the width and is centred vertically by its
 * aspect ratio. The caller translates the canvas and sets the paint first.
 */
package com.obtara.module.play.effect.shape

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.drawable.Drawable

interface Shape {
    fun draw(canvas: Canvas, paint: Paint, size: Float)

    object RectShape : Shape {
        override fun draw(canvas: Canvas, paint: Paint, size: Float) {
            canvas.drawRect(0f, 0f, size, size, paint)
        }
    }

    object OvalShape : Shape {
        /**
         * Every draw call reuses this single RectF.
         */
        private val bounds = RectF();

        override fun draw(canvas: Canvas, paint: Paint, size: Float) {
            bounds.set(0f, 0f, size, size)
            canvas.drawOval(bounds, paint)
        }
    }

    data class DrawableShape(val drawable: Drawable, private val tint: Boolean) : Shape {

        /**
         * The ratio is height divided by width. When only one intrinsic dimension is known the
         * ratio is 0, so the drawable gets zero height. Example: 40 high and 20 wide gives 2.
         */
        private val aspectRatio = when {
            drawable.intrinsicHeight == -1 && drawable.intrinsicWidth == -1 -> 1f
            drawable.intrinsicHeight == -1 || drawable.intrinsicWidth == -1 -> 0f
            else -> drawable.intrinsicHeight.toFloat() / drawable.intrinsicWidth.toFloat()
        }

        override fun draw(canvas: Canvas, paint: Paint, size: Float) {
            if (tint)
                drawable.setColorFilter(paint.color, PorterDuff.Mode.SRC_IN)
            else
                drawable.alpha = paint.alpha

            val height: Int = (size * aspectRatio).toInt()
            // Example: size 20 with ratio 0.5 gives height 10 and yOffset 5, which centres the
            // drawable.
            val yOffset: Int = ((size - height) / 2).toInt()

            drawable.setBounds(0, yOffset, size.toInt(), yOffset + height)
            drawable.draw(canvas)
        }
    }

    companion object
}
