/*
 * A three-stop slider, with stops 0, 1 and 2 at the left, centre and right of the usable width.
 * Touches drag the thumb freely, clamped inside the padding, and report the nearest stop to the
 * listener while moving and on release. On release the chosen stop becomes the pending position,
 * and onDraw snaps the thumb onto it. setPosition uses the same pending value, which onDraw
 * applies only while thumbX equals lastThumbX, so it never overrides a drag in progress.
 */
package com.obtara.module.play.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.module.play.R;

public class PlaySingAdjustImageMidSeekBar extends View {

    private MidSeekBarListener listener;
    private Paint paint;
    /**
     * Radius of the three fixed dots; the centre dot becomes a ring whose inner radius is
     * dotRadius minus trackWidth, 4 dp minus 2 dp.
     */
    private int dotRadius;
    private int trackWidth;
    private int progressWidth;
    /**
     * Also the thumb's outer radius, so clamping thumbX to this margin keeps the whole thumb
     * inside the view; the stops share the view width minus twice this value.
     */
    private float horizontalPadding;

    private int inactiveColor;
    private int activeColor = this.getResources().getColor(R.color.public_white);

    private int thumbInnerColor;
    private int disabledThumbInnerColor;

    /**
     * Thumb x at the last snap; -1 means onDraw has not placed the thumb yet. While it differs
     * from thumbX a drag is under way and pendingPosition is held back.
     */
    private float lastThumbX = -1;
    private float thumbX;
    /**
     * Stop to snap to on the next draw; -1000 means none has been set.
     */
    private int pendingPosition = -1000;

    private Drawable rightDrawable;
    private Drawable leftDrawable;

    public PlaySingAdjustImageMidSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.inactiveColor = this.getResources().getColor(R.color.public_white);
        this.inactiveColor = this.getResources().getColor(R.color.public_white_alpha_5);

        this.thumbInnerColor = this.getResources().getColor(R.color.public_white);
        this.thumbInnerColor = this.getResources().getColor(R.color.public_white);

        this.disabledThumbInnerColor = this.thumbInnerColor;
        this.paint = new Paint();
        this.trackWidth = UiUtils.dpToPx(context, 2.0F);
        this.progressWidth = UiUtils.dpToPx(context, 2.0F);
        this.dotRadius = UiUtils.dpToPx(context, 4.0F);
        this.horizontalPadding = (float)UiUtils.dpToPx(context, 6.0F);

        paint.setAntiAlias(true);
        rightDrawable = this.getResources().getDrawable(R.color.public_white);
        leftDrawable = this.getResources().getDrawable(R.color.public_white);

    }


    public void setOnMidSeekBarChangeListener(MidSeekBarListener listener){
        this.listener = listener;
    }

    /**
     * This does not invalidate, so the position shows on the next draw. It is applied only while
     * the thumb is where the last release, applied stop or first draw left it.
     */
    public void setPosition(int position){
        this.pendingPosition = position;
    }
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The width is only known once drawing starts, so the first draw puts the thumb on the
        // centre stop.
        if (this.lastThumbX == -1.0F) {
            this.thumbX = (float)this.getWidth() / 2.0F;
            this.lastThumbX = this.thumbX;
        }

        if (this.lastThumbX == this.thumbX) {
            if (this.pendingPosition != -1000) {
                // With width 312 and padding 6 the usable width is 300, so stop 0 maps to x 6,
                // stop 1 to 156 and stop 2 to 306. The pending value is kept, so every draw with
                // the thumb at rest applies it again.
                float distance = (float)this.pendingPosition * ((float)this.getWidth() - this.horizontalPadding * 2.0F) / 2.0F;
                this.thumbX = (float)Math.round(distance + this.horizontalPadding);
                this.lastThumbX = this.thumbX;
            }
        }

        float topY = (float)this.getHeight() * 1.0F / 2.0F - (float)this.trackWidth * 1.0F / 2.0F;
        float bottomY = (float)this.getHeight() * 1.0F / 2.0F + (float)this.trackWidth * 1.0F / 2.0F;
        this.paint.setColor(this.inactiveColor);
        this.paint.setStrokeWidth((float)this.trackWidth);
        canvas.drawRect(0.0F, topY, (float)this.getWidth(), bottomY, this.paint);

        // The drawables below do not use this paint colour; it fills the centre dot's outer
        // circle.
        if (isEnabled()){
            this.paint.setColor(this.activeColor);
        }else {
            paint.setColor(inactiveColor);
        }

        this.paint.setStrokeWidth((float)this.progressWidth);
        // The filled segment runs from the thumb's edge to the centre dot's edge on whichever side
        // the thumb is. When the thumb overlaps the centre dot, no segment is drawn.
        if (this.thumbX < (float)(this.getWidth() / 2 - this.dotRadius)) {
            leftDrawable.setBounds((int)(this.thumbX + this.horizontalPadding), (int)topY, this.getWidth() / 2 - this.dotRadius, (int)bottomY);
            leftDrawable.draw(canvas);
        }

        if (this.thumbX > (float)(this.getWidth() / 2 + this.dotRadius)) {
            rightDrawable.setBounds(this.getWidth() / 2 + this.dotRadius, (int)topY, (int)(this.thumbX - this.horizontalPadding), (int)bottomY);
            rightDrawable.draw(canvas);
        }

        canvas.drawCircle((float)(this.getWidth() / 2), (float)(this.getHeight() / 2), (float)this.dotRadius, this.paint);
        this.paint.setColor(this.thumbInnerColor);
        canvas.drawCircle((float)(this.getWidth() / 2), (float)(this.getHeight() / 2), (float)(this.dotRadius - this.trackWidth), this.paint);
        this.paint.setColor(this.activeColor);
        canvas.drawCircle((float)this.dotRadius, (float)(this.getHeight() / 2), (float)this.dotRadius, this.paint);
        canvas.drawCircle((float)(this.getWidth() - this.dotRadius), (float)(this.getHeight() / 2), (float)this.dotRadius, this.paint);

        if (isEnabled()){
            this.paint.setColor(this.activeColor);
        }else {
            this.paint.setColor(this.inactiveColor);
        }

        canvas.drawCircle(this.thumbX, (float)(this.getHeight() / 2), this.horizontalPadding, this.paint);
        if (isEnabled()){
            this.paint.setColor(this.thumbInnerColor);
        }else {
            this.paint.setColor(this.disabledThumbInnerColor);
        }
        canvas.drawCircle(this.thumbX, (float)(this.getHeight() / 2), this.horizontalPadding - (float)this.trackWidth, this.paint);
    }

    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setPackageName((CharSequence)null);
        info.setClassName((CharSequence)null);
        info.setText((CharSequence)null);
    }

    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view still consumes the event, so it does not reach views behind, but the
        // thumb stays put.
        if (!this.isEnabled()){
            return true;
        }else {
            if (this.getParent() != null) {
                // Keeps a parent such as a scrolling container from taking over the gesture
                // mid-drag.
                this.getParent().requestDisallowInterceptTouchEvent(true);
            }
            int action = event.getAction();
            // ACTION_DOWN (0) also lands here: the thumb moves under the finger, but there is no
            // redraw or callback until a move or release.
            this.thumbX = event.getX();
            if (this.thumbX < this.horizontalPadding) {
                this.thumbX = this.horizontalPadding;
            }

            if (this.thumbX > (float)this.getWidth() - this.horizontalPadding) {
                this.thumbX = (float)this.getWidth() - this.horizontalPadding;
            }

            // 1 is MotionEvent.ACTION_UP and 2 is ACTION_MOVE. Setting pendingPosition and
            // lastThumbX together before invalidate makes the next draw snap the thumb to the
            // released stop.
            if (action == 1) {
                int position = this.getCurrentPosition();
                if(listener != null) {
                    listener.onPositionReleased(position);
                }
                this.pendingPosition = position;
                this.lastThumbX = this.thumbX;
                this.invalidate();
            }else if (action == 2){
                if(listener != null) {
                    listener.onPositionMoving(this.getCurrentPosition());
                }
                this.invalidate();
            }

            return true;
        }
    }

    public int getCurrentPosition() {
        float extraSpace = this.horizontalPadding * 2.0F;
        float actualWidth = (float)this.getWidth() - extraSpace;
        // With width 312 and padding 6, thumbX 100 gives 94 × 2 / 300 ≈ 0.63, which rounds to stop
        // 1; thumbX 60 gives 0.36, which rounds to stop 0.
        return Math.round((this.thumbX - this.horizontalPadding) * 2.0F / actualWidth);
    }

    public int getMaxPosition() {
        return 2;
    }

    public float getProgress() {
        float extraSpace = this.horizontalPadding * 2.0F;
        float actualWidth = (float)this.getWidth() - extraSpace;
        // Continuous fraction of the usable width, without rounding; thumbX 156 of width 312 with
        // padding 6 gives 0.5.
        return (this.thumbX - this.horizontalPadding) / actualWidth;
    }

    public void sendAccessibilityEvent(int eventType) {
        super.sendAccessibilityEvent(eventType);
    }

    /**
     * onPositionMoving fires on every move event, often repeating the same stop;
     * onPositionReleased fires once per lift, before the thumb snaps.
     */
    public interface MidSeekBarListener {
        void onPositionReleased(int position);
        void onPositionMoving(int position);
    }
}
