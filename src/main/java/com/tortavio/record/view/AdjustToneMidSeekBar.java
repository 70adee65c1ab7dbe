/*
 * Draws a horizontal tone slider whose eleven positions, 0 to 10, map onto the view width minus
 * edgePadding at each end, with a fixed dot at the center and a highlighted segment joining the
 * thumb to that dot. The thumb is held only as a pixel coordinate in thumbX, and
 * getCurrentPosition and getProgress convert it back on demand, so no position field has to be
 * kept in sync. onTouchEvent moves thumbX and reports through OnMidSeekBarChangeListener.
 * setPosition only stores pendingPosition, which onDraw turns into pixels once the width is known.
 */
package com.tortavio.record.view;

import com.obtara.module.ktv.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.obtara.common.sdk.utils.UiUtils;

//调音台中间的滑动条
public class AdjustToneMidSeekBar extends View {

    private int lineHeight ;//普通状态行高
    private int selectedLineHeight ;//选中状态行高

    private int lineSelectedColor;
    private int lineNormalColor;
    private int thumbColor;
    private final int thumbDisabledColor;

    private int circleRadius;
    private Paint paint;// 画笔

    /**
     * Pixel x of the thumb center, kept within [edgePadding, width - edgePadding] by touches; it
     * stays 0 until the first onDraw places it at the center.
     */
    private float thumbX; // 滑块的X坐标
    // 滑块初始位置（控件中点），-1 表示尚未初始化
    private float anchorX = -1;

    private OnMidSeekBarChangeListener listener;

    private int pendingPosition = -1;// setPosition() 设置的位置，-1 表示未设置

    /**
     * Also used as the thumb radius, so the thumb center can reach each end of the track without
     * the circle being cut off.
     */
    private float edgePadding;

    public static interface OnMidSeekBarChangeListener {
        void onPositionChanged(int currentPosition);
        void onPositionChanging(int currentPosition);
    }

    public int getMaxPosition(){
        return 10;
    }

    public int getCurrentPosition(){
        // Rounds the thumb's share of the usable track to the nearest position; for a width of
        // 220px and edgePadding of 10px, thumbX 110 gives 100 * 10 / 200 = 5, and thumbX 85 gives
        // 3.75, rounded to 4.
        return Math.round((thumbX - edgePadding) * getMaxPosition() / (getWidth() - edgePadding * 2));
    }

    public float getProgress(){
        // Same ratio unrounded: 0.0 at the left stop and 1.0 at the right one.
        return (thumbX - edgePadding) *1.0f/ (getWidth() - edgePadding * 2);
    }


    public AdjustToneMidSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        lineHeight = UiUtils.dpToPx(context, 1);//滑竿的高度
        selectedLineHeight =UiUtils.dpToPx(context,1);
        circleRadius = UiUtils.dpToPx(context, 4);//thumb外圈圆 半径
        edgePadding = UiUtils.dpToPx(context, 10);
        setLineSelectedColor(getResources().getColor(R.color.white_alpha_20));
        setLineNormalColor(getResources().getColor(R.color.white_alpha_5));
        setThumbColor(getResources().getColor(R.color.mid_seek_bar_circle));
        thumbDisabledColor = getResources().getColor(R.color.mid_seek_bar_circle_unenable);
        paint = new Paint();
        paint.setAntiAlias(true); // 去掉paint 的锯齿
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Runs on the first draw only, because the width is known here and not in the constructor;
        // the center becomes both the anchor and the starting thumb.
        if (anchorX == -1) {
            thumbX = anchorX = getWidth() / 2.0f;
        }
        // A pending position is applied only while the thumb still sits exactly on the anchor;
        // position 3 on a 220px width with 10px padding gives 3 * 200 / 10 + 10 = 70. Once the
        // thumb has left the anchor, later setPosition values are not drawn.
        if (anchorX == thumbX && pendingPosition != -1) {
            thumbX = Math.round(pendingPosition * (getWidth() - edgePadding * 2) / getMaxPosition() + edgePadding);
        }
        // 纵坐标
        float top = getHeight() * 1.0f / 2 - 1.0f * lineHeight / 2; //线的顶部
        float bottom = getHeight() * 1.0f / 2 + 1.0f * lineHeight / 2;   //线的尾部
        // 画线
        paint.setColor(lineNormalColor);
        paint.setStrokeWidth(lineHeight);

        // The base line spans the full width in the normal colour, and the selected segment is
        // painted over it.
        canvas.drawRect(0, top, getWidth(), bottom, paint);
        if(isEnabled()) {
            paint.setColor(lineSelectedColor);
        }else {
            paint.setColor(lineNormalColor);
        }
        paint.setStrokeWidth(selectedLineHeight);
        // The segment runs from the thumb's edge (thumbX plus or minus edgePadding) to the rim of
        // the center dot, on whichever side the thumb is; while the thumb covers the dot, no
        // segment is drawn.
        if(thumbX < getWidth() / 2 - circleRadius){
            canvas.drawRect(thumbX + edgePadding, top, getWidth() / 2 - circleRadius,bottom, paint);
        }
        if(thumbX > getWidth() / 2 + circleRadius){
            canvas.drawRect(getWidth() / 2 + circleRadius, top, thumbX - edgePadding,bottom, paint);
        }

        //圆点
        canvas.drawCircle(getWidth()/2, getHeight() / 2, circleRadius, paint);
        // The center dot is drawn as a ring: the outer circle in the line colour, then an inner
        // circle lineHeight smaller in thumbColor.
        paint.setColor(thumbColor);
        //draw inner circle
        canvas.drawCircle(getWidth()/2, getHeight() / 2, circleRadius - lineHeight, paint);

        if(isEnabled()) {
            paint.setColor(lineSelectedColor);
        }else {
            paint.setColor(lineNormalColor);
        }
        // The thumb repeats the ring pattern at radius edgePadding, and its fill switches to
        // thumbDisabledColor when the view is disabled.
        canvas.drawCircle(thumbX, getHeight() / 2, edgePadding, paint);
        if(isEnabled()) {
            paint.setColor(thumbColor);
        }else {
            paint.setColor(thumbDisabledColor);
        }
        canvas.drawCircle(thumbX, getHeight() / 2, edgePadding - lineHeight, paint);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // Clears package, class and text, so accessibility services fall back on the content
        // description that is set on hover.
        info.setPackageName(null);
        info.setClassName(null);
        info.setText(null);
    }

    @Override
    public void sendAccessibilityEvent(int eventType) {
        super.sendAccessibilityEvent(eventType);
        if(eventType == AccessibilityEvent.TYPE_VIEW_HOVER_ENTER || eventType == AccessibilityEvent.TYPE_VIEW_HOVER_EXIT) {
            // The spoken description is refreshed on hover enter and hover exit, formatting the
            // current 0–10 position into the audio_tone_progressor string.
            setContentDescription(getResources().getString(R.string.audio_tone_progressor, ""+ getCurrentPosition()));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!isEnabled()){
            // A disabled bar still consumes the touch, so the gesture reaches no other view, but
            // the thumb does not move.
            return true;
        }
        if (getParent() != null) {
            // Stops a scrolling parent from taking over a horizontal drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        int action = event.getAction();
        // 这里我给坐标定了范围，不然滑块拖出边界就找不到了。
        thumbX = event.getX();
        if (thumbX < edgePadding) {
            thumbX = edgePadding;
        }
        if (thumbX > getWidth() - edgePadding) {
            thumbX = getWidth() - edgePadding;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (listener != null) {
                    listener.onPositionChanging(getCurrentPosition());
                }
                invalidate();
                break;
            // The final position is reported when the finger lifts; no redraw is requested here,
            // so the last MOVE's frame stays on screen.
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onPositionChanged(getCurrentPosition());
                }
                break;
        }
        return true;
    }

    /*
    给滑块设置位置，onDraw时计算thumbX位置
     */
    public void setPosition(int position){
        // No invalidate here; the value is read on the next onDraw, and only while the thumb is
        // still on the anchor.
        pendingPosition = position;
    }

    public void setLineHeight(int lineHeight) {
        // Takes dp, not px, and sets the normal and selected heights to the same value.
        this.lineHeight = UiUtils.dpToPx(getContext(),lineHeight);
        this.selectedLineHeight = UiUtils.dpToPx(getContext(),lineHeight);
    }

    public void setLineNormalColor(int lineNormalColor) {
        this.lineNormalColor = lineNormalColor;
    }

    public void setLineSelectedColor(int lineSelectedColor) {
        this.lineSelectedColor = lineSelectedColor;
    }

    public void setOnMidSeekBarChangeListener(OnMidSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setThumbColor(int thumbColor) {
        this.thumbColor = thumbColor;
    }
}
