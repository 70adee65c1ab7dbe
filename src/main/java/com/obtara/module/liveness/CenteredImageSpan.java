/*
 * Draws the span's drawable so its vertical center lines up with the middle of the text's
 * ascent-to-descent band, raised by one dp, whatever alignment was passed to the constructor.
 */
package com.obtara.module.liveness;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

import com.obtara.common.sdk.utils.DeviceUtils2;

public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Drawable b, int verticalAlignment) {
        super(b, verticalAlignment);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top,
                     int y, int bottom, @NonNull Paint paint) {
        Drawable b = getDrawable();
        //获取文本的显示范围
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // The center of the text is y plus the average of descent and ascent, with ascent
        // negative; e.g. with y=100, ascent -30 and descent 8 the center is 89, and a 20px-tall
        // drawable gets 89-10=79 before the one-dp lift.
        int transY = ((y + fontMetricsInt.descent + y + fontMetricsInt.ascent) / 2
                    - b.getBounds().bottom / 2) - DeviceUtils2.dpIntToPx(1);//计算y方向的位移
        // Save and restore keep this translation from moving anything drawn on the canvas
        // afterwards.
        canvas.save();
        canvas.translate(x, transY);//绘制图片位移一段距离
        b.draw(canvas);
        canvas.restore();

    }
}
