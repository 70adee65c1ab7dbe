/*
 * Swaps in a painter that draws each rounded rectangle with a single Canvas.drawRoundRect call
 * using equal x and y radii.
 */
package com.galvolin.cardview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

class CardViewApi17Impl extends CardViewBaseImpl {

    @Override
    public void initStatic() {
        // The painter field is static, so this replaces drawing for every RoundRectDrawable.
        RoundRectDrawable.sPainter = new RoundRectDrawable.RoundRectPainter() {
            @Override
            public void drawRoundRect(Canvas canvas, RectF bounds, float cornerRadius, Paint
                    paint) {
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
            }
        };
    }
}
