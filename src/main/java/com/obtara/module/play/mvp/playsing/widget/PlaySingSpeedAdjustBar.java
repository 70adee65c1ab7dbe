/*
 * Shows a horizontal selector with five stop points. It draws a track, a highlight running from
 * the centre to the thumb, the five stop dots and a ring-shaped thumb. A global-layout listener
 * places the stops each time the view's width changes. Dragging moves the thumb freely between the
 * end stops. On release the thumb snaps to the nearest stop and its index, 0 to 4 from the left,
 * goes to the listener. setCurrentSelectIndex moves the thumb without a callback.
 */
package com.obtara.module.play.mvp.playsing.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;

import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.module.play.R;

/**
 * 调整double的圆球
 */

public class PlaySingSpeedAdjustBar extends View {
    private final int normalColor;
    private final int selectColor;
    private final int innerColor;
    private final int selectInnerColor;
    private final int whiteAlphaColor;

    private final float labelTextSize;

    private int trackStrokeWidth;
    private int selectStrokeWidth;
    private int thumbRadius;
    private int stopRadius;//停靠点的圆球

    private SpeedChangeListener speedListener;

    /**
     * Thumb centre in view pixels. onTouchEvent clamps it between stopPositions[0] and
     * stopPositions[4], and each re-layout resets it to the selected stop.
     */
    private float thumbX;
    /**
     * Equals width / 4, for example 100 px when the width is 400.
     */
    private int snapThreshold;//停靠点间距，也用作吸附阈值
    /**
     * Stop x centres. For a 400 px width with thumbRadius 24 px they are 24, 100, 200, 300 and
     * 376, so the end stops sit one thumb radius in from each edge.
     */
    private int[] stopPositions = new int[5];
    private int selectIndex = 2;//默认是中间
    /**
     * Starts at 0, so the listener computes nothing until the view has a non-zero width.
     */
    private int laidOutWidth;

    private Paint paint;
    private TextPaint textPaint;

    public PlaySingSpeedAdjustBar(Context context) {
        this(context, null);
    }

    public PlaySingSpeedAdjustBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        normalColor = getResources().getColor(R.color.playsing_speed_normal_color);
        selectColor = getResources().getColor(R.color.playsing_adjust_circle_select_color);
        innerColor = getResources().getColor(R.color.playsing_speed_normal_color);
        selectInnerColor = getResources().getColor(R.color.playsing_adjust_circle_select_color);
        whiteAlphaColor = getResources().getColor(R.color.public_white_alpha_50);
        labelTextSize = UiUtils.spToPx(getResources(), 11f);

        paint = new Paint();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        trackStrokeWidth = UiUtils.dpToPx(context, 2);//滚动条高度
        selectStrokeWidth = UiUtils.dpToPx(context, 2);//用于选中后画线
        int doubleOuterStokeWidth = UiUtils.dpToPx(context, 2);
        thumbRadius = UiUtils.dpToPx(context, 8);//滚动圈圆圈
        stopRadius = UiUtils.dpToPx(context, 6);//中间圈圈半径
        int stopHeight = UiUtils.dpToPx(context, 12);
        int cutWidth = UiUtils.dpToPx(context, 1);

        textPaint.setTextSize(labelTextSize);
        textPaint.setColor(whiteAlphaColor);
        paint.setAntiAlias(true);
        // getWidth() is still 0 in the constructor, so the stops are laid out after the first
        // layout. The listener stays registered and lays the stops out again whenever the width changes.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (getWidth() == laidOutWidth) {
                    return;
                }
                laidOutWidth = getWidth();
                snapThreshold = getWidth() / 4;
                stopPositions[2] = getWidth() / 2;
                stopPositions[0] = thumbRadius;
                stopPositions[1] = stopPositions[2] - snapThreshold;
                stopPositions[3] = stopPositions[2] + snapThreshold;
                stopPositions[4] = getWidth() - thumbRadius;

                // After a width change the thumb returns to the stop that was selected, so the
                // chosen index survives the re-layout.
                thumbX = stopPositions[selectIndex];
                invalidate();
            }
        });
    }

    /**
     * Scans the stops from left to right. At the first stop within snapThreshold of thumbX it
     * returns whichever of that stop and the next is closer, and a tie goes to the next stop. With
     * stops 24, 100, 200, 300, 376 and thumbX 160, stop 0 is 136 away and is skipped. Stop 1 is 60
     * away against 40 for stop 2, so the result is 2. The loop variable shadows the field, so the
     * field is not changed here.
     */
    private int getCurrentSelectIndex() {
        for (int selectIndex = 0; selectIndex < stopPositions.length; selectIndex++) {
            if (selectIndex == stopPositions.length - 1) {
                return selectIndex;
            } else if (Math.abs(stopPositions[selectIndex] - thumbX) <= snapThreshold) {
                float distented1 = Math.abs(stopPositions[selectIndex] - thumbX);
                float distented2 = Math.abs(stopPositions[selectIndex + 1] - thumbX);
                if (distented1 < distented2) {
                    return selectIndex;
                } else {
                    return selectIndex + 1;
                }
            }
        }
        return 2;
    }


    public SpeedChangeListener getSpeedAdjustBarListener() {
        return speedListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制线
        int topY = (int) (getHeight() / 2 - trackStrokeWidth / 2.0f);
        int bottomY = (int) (getHeight() / 2 + trackStrokeWidth / 2.0f);
        paint.setColor(normalColor);
        paint.setStrokeWidth(trackStrokeWidth);
        canvas.drawRect(0, topY, getWidth(), bottomY, paint);
        //绘制选中线
        paint.setColor(selectInnerColor);
        paint.setStrokeWidth(selectStrokeWidth);
        paint.setColor(selectInnerColor);
        // The highlight always runs from the centre to the thumb, on whichever side the thumb is.
        // Nothing is drawn when the thumb is exactly at the centre.
        if (thumbX < getWidth() / 2) {
            canvas.drawRect(thumbX, topY, getWidth() / 2, bottomY, paint);
        }
        if (thumbX > getWidth() / 2) {
            canvas.drawRect(getWidth() / 2, topY, thumbX, bottomY, paint);
        }

        //绘制停靠点
        for (int stopIndex = 0; stopIndex < stopPositions.length; stopIndex++) {
            int positionX = stopPositions[stopIndex];
            // The end dots move outward by thumbRadius - stopRadius. With radii of 8 dp and 6 dp
            // the left dot is centred at 6 dp, so its edge touches x = 0 just as the thumb's edge
            // does at that stop.
            if (stopIndex == 0) {
                positionX = positionX - (thumbRadius - stopRadius);
            } else if (stopIndex == stopPositions.length - 1) {
                positionX = positionX + (thumbRadius - stopRadius);
            }
            int radius = stopRadius;
            int color = selectColor;
            paint.setColor(color);
            canvas.drawCircle(positionX, getHeight() / 2, radius, paint);
        }

        //画圈圈
        paint.setColor(selectColor);
        canvas.drawCircle(thumbX, getHeight() / 2, thumbRadius, paint);
        paint.setColor(innerColor);
        canvas.drawCircle(thumbX, getHeight() / 2, thumbRadius - trackStrokeWidth, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar still consumes touches but ignores them.
        if (!isEnabled()) {
            return true;
        }
        int action = event.getAction();
        // Constrain thumb X
        thumbX = event.getX();
        if (thumbX < stopPositions[0]) {
            thumbX = stopPositions[0];
        }
        if (thumbX > stopPositions[stopPositions.length - 1]) {
            thumbX = stopPositions[stopPositions.length - 1];
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // On press the field records the nearest stop without notifying the listener.
                selectIndex = getCurrentSelectIndex();
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                invalidate();
                break;
            // On release the thumb snaps to the nearest stop and the listener is called, even when
            // the index has not changed.
            case MotionEvent.ACTION_UP:
                int tempIndex = getCurrentSelectIndex();
                this.selectIndex = tempIndex;
                thumbX = stopPositions[tempIndex];
                if (speedListener != null) {
                    speedListener.onSpeedIndexChanged(selectIndex);
                }
                invalidate();
                break;
            // Other actions are consumed without snapping or notifying.
            default:
                break;
        }
        return true;
    }

    /**
     * 内部直接设置选中的，不会回调
     */
    public void setCurrentSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        thumbX = stopPositions[this.selectIndex];
        postInvalidate();
    }


    public interface SpeedChangeListener {
        void onSpeedIndexChanged(int speedIndex);
    }

    public void setSpeedAdjustBarListener(SpeedChangeListener listener) {
        this.speedListener = listener;
    }
}
