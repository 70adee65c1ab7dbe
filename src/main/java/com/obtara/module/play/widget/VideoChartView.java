/*
 * Draws audio waveforms as one line per sample, centred vertically. The data from setData spans
 * the full width. When two or more tracks are set, each track after the first is drawn on top in
 * its own colour, across a width scaled by its duration relative to the first track. Each setter
 * stores its value and redraws.
 */
package com.obtara.module.play.widget;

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
    private List<Float> chartData;
    private List<PlaySingChorusTrack> trackList;
    private int viewHeight;
    private Paint paint = new Paint();

    private int paintColor;
    /**
     * 30% of 255, which truncates to 76.
     */
    private int alpha = (int) (255 * 0.3f);
    private float scale = 1f;


    public VideoChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getScale() {
        return this.scale;
    }

    public int getViewWidth() {
        return this.getWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (chartData == null || chartData.size() == 0) {
            return;
        }

        paint.setAntiAlias(true);
        // paintColor is passed as a colour resource id, so setPaintColor must have been called
        // before data is drawn. The alpha is applied after the colour because setColor replaces
        // the paint's alpha.
        paint.setColor(getResources().getColor(paintColor));
        //透明度
        paint.setAlpha(alpha);

        viewHeight = getHeight();

        Log.d("pitch", "VideoChartView onDraw() getWidth()=" + this.getWidth() + " viewHeight=" + viewHeight
                + " mScale=" + scale);

        // A width of 300 with 150 samples gives 2 px per sample.
        float barWidth = calcBarWidth(chartData, 1f);
        for (int i = 0; i < chartData.size(); i++) {
            float barX = i * barWidth;
            float value = chartData.get(i);
            // With height 200, scale 1 and value 0.5, the line spans y 50 to 150; a value of 1 at
            // scale 1 fills the height.
            int lineHeight = (int) (viewHeight * scale * value);
            int startY = (viewHeight - lineHeight) / 2;
            int endY = startY + lineHeight;
            canvas.drawLine(barX, startY, barX + barWidth, endY, paint);
        }

        if (ValidationUtils.getSize(trackList) > 1) {
            int mainTrackDuration = -1;
            for (int i = 0; i < ValidationUtils.getSize(trackList); i++) {
                PlaySingChorusTrack playSingTrack = trackList.get(i);
                // The first track only supplies the reference duration; its own wave data is not
                // drawn here.
                if (i == 0) {
                    mainTrackDuration = playSingTrack.getDurationMs();
                } else {
                    // Replaces both the main colour and the alpha set above, so overlays use the
                    // alpha of the track's own colour.
                    paint.setColor(playSingTrack.getWaveColor());
                    // This local shadows the field: a 30000 ms track against a 60000 ms main track
                    // spreads over half the width, while this.scale still sets the heights.
                    float scale = (float) playSingTrack.getDurationMs() / mainTrackDuration;
                    float barWidth2 = calcBarWidth(playSingTrack.getWaveData(), scale);

                    if (playSingTrack.getWaveData() == null) {
                        // Ends the whole draw, so no track after one without wave data is drawn.
                        return;
                    }
                    for (int j = 0; j < playSingTrack.getWaveData().size(); j++) {
                        float value = viewHeight * this.scale * playSingTrack.getWaveData().get(j);
                        float startY = (viewHeight - value) / 2;
                        float endY = startY + value;
                        float barX = j * barWidth2;
                        canvas.drawLine(barX, startY, barX + barWidth2, endY, paint);
                    }
                }
            }
        }
    }

    /**
     * 设置透明度
     *
     * @param alpha 0~255
     */
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        //重画
        invalidate();
    }

    /**
     * 渲染数据
     */
    public void setData(List<Float> data) {
        this.chartData = data;
        //重画
        invalidate();
    }

    public void setPaintColor(int resourceId) {
        this.paintColor = resourceId;
        //重画
        invalidate();
    }

    public void setPlaySingTrackList(List<PlaySingChorusTrack> trackList) {
        this.trackList = trackList;
        //重画
        invalidate();
    }

    /**
     * 设置缩放大小
     */
    public void setScale(float scale) {
        // A negative scale becomes 0, which gives every line zero height.
        this.scale = (scale < 0) ? 0 : scale;
        invalidate();
    }

    private float calcBarWidth(List<Float> wavedata, float scale) {
        float barWidth = 1f;
        if (wavedata != null && !wavedata.isEmpty()) {
            // Null or empty data falls back to 1 px per sample.
            barWidth = this.getWidth() * scale / wavedata.size();
        }

        return barWidth;
    }
}
