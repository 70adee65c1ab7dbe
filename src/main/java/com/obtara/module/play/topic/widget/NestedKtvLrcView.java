/*
 * Applies the same touch split and tap detection as the other nested lyric view to a RecyclerView,
 * and also records the height of its first laid-out row. onMeasure supplies both values: the width
 * for the left-third rule in dispatchTouchEvent, and the row height returned by getLrcLineHeight.
 */
package com.obtara.module.play.topic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 包裹歌词View，设置点击事件
 */
public class NestedKtvLrcView extends RecyclerView {

    private float downX;
    private float downY;
    /**
     * Height of one lyric row in pixels; stays 0 until a measure pass finds a first child with a
     * nonzero height.
     */
    private int mLrcLineHeight;
    /**
     * 歌词View的宽度
     */
    private int mLrcViewWidth;
    private View.OnClickListener clickListener;

    public NestedKtvLrcView(Context context) {
        super(context);
    }

    public NestedKtvLrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedKtvLrcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            // With mLrcViewWidth 300 the cut is x=100: presses beyond it let the parent intercept,
            // and presses in the left third stop it.
            if (downX > mLrcViewWidth / 3) {
                getParent().requestDisallowInterceptTouchEvent(false);
            } else {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Movement under 8 pixels on each axis counts as a tap; the click is consumed here and
            // the superclass does not get this up event.
            if (clickListener != null && Math.abs(ev.getY() - downY) < 8 && Math.abs(ev.getX() - downX) < 8) {
                clickListener.onClick(this);
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns 0 until onMeasure has read a row height.
     */
    public int getLrcLineHeight() {
        return mLrcLineHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mLrcViewWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Read only while still 0: a first row that is not laid out yet reports height 0, so later
        // measure passes retry, and once a real height is stored it is never updated.
        if (mLrcLineHeight == 0) {
            LayoutManager lm = getLayoutManager();
            if (lm != null && lm.getChildCount() > 0) {
                View view1 = lm.getChildAt(0);
                if (view1 != null) {
                    mLrcLineHeight = view1.getHeight();
                }
            }
        }
    }


    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
