/*
 * A replacement span that draws the stranger_tag string in gray, at its own text size, in place of
 * the covered characters.
 */
package com.obtara.module.im.message.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.module.im.R;

public class StrangerTagSpan extends ReplacementSpan {

    private float textSize;

    public StrangerTagSpan(float textSize) {
        this.textSize = textSize;
    }

    private TextPaint createPaint(Paint paint) {
        TextPaint textPaint = new TextPaint(paint);
        textPaint.setTextSize(textSize);
        textPaint.setColor(ResourceUtils.getColor3(R.color.public_bbbbbb));
        return textPaint;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        CharSequence charSequence = text.subSequence(start, end);
        Paint painter = createPaint(paint);
        Paint.FontMetricsInt fontMetricsInt = painter.getFontMetricsInt();
        // Moves the baseline so the text's middle, y plus half of ascent plus descent, sits at the
        // line's middle. For example, y 40, ascent -30, descent 8, top 0 and bottom 50 give 29
        // minus 25, so the baseline moves up to 36. The int arithmetic truncates each halving.
        float newY = y - ((y + y + fontMetricsInt.descent + fontMetricsInt.ascent) / 2 - (bottom + top) / 2);
        canvas.drawText(ResourceUtils.getResources3().getString(R.string.stranger_tag), x, newY, painter);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        CharSequence charSequence = text.subSequence(start, end);
        // The reported width, which sets the room the line keeps for the span, is that of the
        // covered characters measured with the span's paint.
        return (int) createPaint(paint).measureText(charSequence.toString());
    }
}
