/*
 * Lyric view that decides on each press whether the parent may take over the gesture and turns a
 * small tap into a click callback. dispatchTouchEvent splits presses at a third of the width that
 * onMeasure stores, so that split only holds after a measure pass. An up event close to the down
 * point fires the listener set through setClickListener.
 */
package com.obtara.module.play.topic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obtara.module.play.mvp.playsing.widget.NewClawPlaysingLrcView;

public class NestedClawPlaysingLrcView extends NewClawPlaysingLrcView {
    private float downX;
    private float downY;
    private int viewWidth;
    private View.OnClickListener clickListener;

    public NestedClawPlaysingLrcView(Context context) {
        super(context);
    }

    public NestedClawPlaysingLrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedClawPlaysingLrcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            // Integer division sets the cut: with a width of 300, presses right of x=100 leave the
            // parent free to intercept, while presses in the left third keep the gesture here.
            if (downX > viewWidth / 3) {
                getParent().requestDisallowInterceptTouchEvent(false);
            } else {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            // A tap needs under 8 pixels of movement on both axes, e.g. down at (100,200) and up
            // at (105,203); the click then returns true without passing this up event to the
            // superclass.
            if (clickListener != null && Math.abs(ev.getY() - downY) < 8 && Math.abs(ev.getX() - downX) < 8) {
                clickListener.onClick(this);
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
