/*
 * Draws a circular download indicator with three parts: a full background ring, a progress arc
 * whose sweep follows the drawable's level read as a percentage, and an arrow bitmap centred
 * inside. A level change triggers a redraw, and the one Paint is reconfigured before each part is
 * drawn.
 */
package com.obtara.module.play.mvp.playsing.widget;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obtara.common.res.utils.ResourceUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.module.play.R;

public class DownloadProgressDrawable extends Drawable {
    private int progressColor=ResourceUtils.getColor2(R.color.playsing_download_progress);;
    private int selectColor=ResourceUtils.getColor2(R.color.playsing_adjust_circle_select_color);
    private Bitmap arrowBitmap;
    /**
     * This width is used by both the ring and the arc, and draw() subtracts it from the width so
     * the stroke stays inside the bounds.
     */
    private int strokeWidth= UiUtils.dpToPx(2);
    private Paint paint;

    public DownloadProgressDrawable(){
        arrowBitmap = ((BitmapDrawable)ResourceUtils.getDrawable2(R.drawable.playsing_download_arrow_icon)).getBitmap();
        paint=new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected boolean onLevelChange(int level) {
        // Without this invalidation, setLevel() would store the new level but the arc would not
        // repaint until some other redraw happened.
        invalidateSelf();
        return super.onLevelChange(level);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        /* step1: 计算矩形*/
        Rect bounds=getBounds();
        float centerX=(bounds.right-bounds.left)*0.5f;
        float centerY=(bounds.bottom-bounds.top)*0.5f;
        // The centre uses only the width and height, measured from the canvas origin. For example,
        // with a width of 50 px and a stroke of 4 px, the centre is 25 and the radius 23, so the
        // rect runs from 2 to 48 and the outer half of the stroke reaches 0 and 50.
        float radius=(bounds.right-bounds.left-strokeWidth)*0.5f;
        RectF rectF=new RectF(centerX-radius,centerY-radius,centerX+radius,centerY+radius);
        /* step2: 画背景圆环 */
        drawBackgroundRing(canvas,rectF);
        /* step3: 画进度圆弧 */
        drawProgressArc(canvas,rectF);
        /* step4: 画中心图标 */
        drawArrow(canvas,rectF);
    }

    private void drawBackgroundRing(Canvas canvas, RectF rect) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(selectColor);
        paint.setStrokeWidth(strokeWidth);
        // Starting at -90 degrees (the top) and sweeping 360 gives a closed ring that the progress
        // arc is then drawn over.
        canvas.drawArc(rect,-90,360,false,paint);
    }

    private void drawArrow(Canvas canvas, RectF rect) {
        // The bitmap is offset by half the spare space on each axis. It is drawn with the shared
        // paint, so whatever alpha and colour filter that paint holds at this point apply to it.
        float arrowsLeft=rect.left+(rect.right-rect.left-arrowBitmap.getWidth())*1.0f/2;
        float arrowsTop=rect.top+(rect.bottom-rect.top-arrowBitmap.getHeight())*1.0f/2;
        canvas.drawBitmap(arrowBitmap,arrowsLeft,arrowsTop,paint);
    }

    private void drawProgressArc(Canvas canvas, RectF rect) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(progressColor);
        paint.setStrokeWidth(strokeWidth);
        // The level is read as a percent: level 25 gives 25/100*360 = 90 degrees, a quarter turn
        // clockwise from the top. Levels above 100 sweep past 360, so the arc covers the whole
        // ring.
        canvas.drawArc(rect,-90,getLevel()*1.0f/100*360,false,paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        // The filter stays on the shared paint across setColor calls, so it tints both rings and
        // the arrow.
        paint.setColorFilter(colorFilter);
    }

    /**
     * The annotation silences the lint check on the constant returned below.
     */
    @SuppressLint("WrongConstant")
    @Override
    public int getOpacity() {
        return 1;
    }
}
