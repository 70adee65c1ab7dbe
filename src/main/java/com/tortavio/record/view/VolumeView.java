/*
 * Draws a vertical level meter of 15 dots, filled from the bottom up as volume rises. onLayout
 * sizes the dots and works out each dot's y from the view height. setVolume stores an integer
 * level and redraws only when it changes. Dot i is drawn once volume reaches -2i. Dots 1 to 3, the
 * topmost, use red shades and the rest are green.
 */
package com.tortavio.record.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.module.ktv.R;

public class VolumeView extends View {
    private Paint paint = new Paint();
    private int radius = 0, gap = 0;
    private float[] barY = new float[15];
    /**
     * The starting value of -31 is below the lowest threshold of -30, so nothing shows until
     * setVolume is called. centerX is the dots' fixed horizontal centre, 6 dp in.
     */
    private int volume = -31, centerX = UiUtils.dpToPx(ArmsUtils.getContext(), 6);

    private final int red1Color = getResources().getColor(R.color.volume_red1);
    private final int red2Color = getResources().getColor(R.color.volume_red2);
    private final int red3Color = getResources().getColor(R.color.volume_red3);
    private final int greenColor = getResources().getColor(R.color.volume_green);

    public VolumeView(Context context) {
        super(context);
    }

    public VolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Counting down from dot 15, the bottom one, drawing stops at the first threshold not
        // reached. For example, a volume of -10 draws dots 15 to 5, and -2 or above draws all of
        // them.
        for (int i = 15; i > 0; i--) {
            if (volume < i * -2) {
                break;
            }
            switch (i) {
                case 1:
                    paint.setColor(red1Color);
                    break;
                case 2:
                    paint.setColor(red2Color);
                    break;
                case 3:
                    paint.setColor(red3Color);
                    break;
                default:
                    paint.setColor(greenColor);
                    break;
            }

            canvas.drawCircle(centerX, barY[i - 1], radius, paint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The shift binds after the division, so both values are a quarter of one fifteenth of the
        // height: 300 px gives 5.
        radius = getHeight() / 15 >> 2;
        gap = getHeight() / 15 >> 2;
        for (int i = 0; i < 15; i++) {
            // Dots are 2 * (radius + gap) apart. At height 300, barY[14] is 290 and each lower
            // index sits 20 px higher.
            barY[i] = getHeight() - gap - radius + radius * (i - 14) * 2 + gap * (i - 14) * 2;
        }
    }

    public void setVolume(double v) {
        int vol = (int) v;
        // Readings below -30 are held at -31, which lights no dot. The cast truncates toward
        // zero.
        if (vol < -30) {
            vol = -31;
        }
        // Redraws only when the truncated integer level changes.
        if (volume != vol) {
            volume = vol;
            postInvalidate();
        }
    }

}
