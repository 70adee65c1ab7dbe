/*
 * Draws a waveform as vertical bars, each centred on the view's middle, with each bar's length
 * being the view height times the scale times one data value. Then it draws each further chorus
 * track over it in that track's own wave colour. The setters store their value and call
 * invalidate, so the next onDraw picks up the change. Colour, alpha and scale apply to every bar
 * drawn in that pass.
 */
package com.tortavio.record.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.tortavio.songstudio.merger.PlaySingChorusTrack;
import com.obtara.common.sdk.utils.ValidationUtils;

import java.util.List;

public class VideoChartView extends View {
    private Paint paint = new Paint();
    private List<Float> data;
    private List<PlaySingChorusTrack> tracks;
    private int paintColor, viewHeight;
    private int alpha = 76;
    private float scale = 1;

    public VideoChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Splits the width times percent evenly across the entries. For example, a width of 300 with
     * 100 values and percent 1 gives 3 px per bar. A null or empty list returns 1, so there is
     * never a division by zero.
     */
    private float computeBarWidth(List<Float> data, float percent) {
        if (data == null || (data != null && data.isEmpty())) {
            return 1;
        } else {
            return (float) getWidth() * percent / data.size();
        }
    }

    public float getScale() {
        return scale;
    }

    public int getViewWidth() {
        return getWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || (data != null && data.size() == 0)) {
            return;
        }
        paint.setAntiAlias(true);
        // paintColor is used as a colour resource id and resolved on every draw. setColor also
        // replaces the paint's alpha, so setAlpha has to come after it.
        paint.setColor(getResources().getColor(paintColor));
        paint.setAlpha(alpha);
        viewHeight = getHeight();
        Log.d("pitch", "VideoChartView onDraw() getWidth()=" + getWidth() + " viewHeight=" + viewHeight + " mScale=" + scale);
        float barWidth = computeBarWidth(data, 1f);
        for (int i = 0; i < data.size(); i++) {
            // For a height of 200, a scale of 1 and a value of 0.5, the bar is 100 px tall with
            // its top at 50, so it spans y 50 to 150.
            int height = (int) (viewHeight * scale * data.get(i));
            int top = (viewHeight - height) / 2;
            canvas.drawLine(i * barWidth, top, i * barWidth + barWidth, top + height, paint);
        }

        // The first track is not drawn and only supplies the reference duration. Each later track
        // gets width times its duration divided by that reference: a 30000 ms track against a
        // 60000 ms first track spans half the width.
        if (ValidationUtils.getSize(tracks) > 1) {
            int duration = -1;
            for (int i = 0; i < ValidationUtils.getSize(tracks); i++) {
                PlaySingChorusTrack st = tracks.get(i);
                if (i == 0) {
                    duration = st.getDurationMs();
                } else {
                    paint.setColor(st.getWaveColor());

                    float percent = (float) st.getDurationMs() / duration;
                    barWidth = computeBarWidth(st.getWaveData(), percent);
                    for (int j = 0; j < st.getWaveData().size(); j++) {
                        float height = viewHeight * scale * st.getWaveData().get(j);
                        float top = (viewHeight - height) / 2;
                        canvas.drawLine(j * barWidth, top, j * barWidth + barWidth, top + height, paint);
                    }
                }
            }
        }
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidate();
    }

    public void setData(List<Float> data) {
        this.data = data;
        invalidate();
    }

    public void setPaintColor(int colorId) {
        this.paintColor = colorId;
        invalidate();
    }

    public void setPlaySingTrackList(List<PlaySingChorusTrack> tl) {
    }

    public void setScale(float scale) {
        // A negative scale is clamped to 0, so bars collapse to nothing instead of drawing
        // inverted.
        this.scale = scale < 0 ? 0 : scale;
        invalidate();
    }
}
