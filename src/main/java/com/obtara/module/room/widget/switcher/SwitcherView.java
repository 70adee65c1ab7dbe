/*
 * Rotates one row view through an adapter's items with a vertical slide. refresh binds the current
 * position and, if there are at least two items, posts an exit message after one second. The
 * handler then alternates two steps. Exit slides the row up over 250 ms. Enter rebinds the same
 * row to the next position, slides it in from below, and waits turningDuration before the next
 * exit. Animators are built lazily from the current children and height, and are dropped on each
 * refresh. Measuring keeps the width from falling below the widest width already measured.
 */
package com.obtara.module.room.widget.switcher;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.jess.arms.utils.CLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SwitcherView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = SwitcherView.class.getSimpleName();
    /**
     * Largest measured width seen so far; onMeasure pins the layout width to it.
     */
    private int maxWidth;
    private List<ObjectAnimator> enterAnimators;
    private List<ObjectAnimator> exitAnimators;

    /**
     * The handler holds the view only through a weak reference, so pending messages do not keep a
     * discarded view alive.
     */
    private SwitcherHandler handler = new SwitcherHandler(this);

    private SwitcherAdapter adapter;

    private OnItemClickListener onItemClickListener;
    /**
     * The single child reused for every item; it is handed back to the adapter so it can be reused
     * instead of inflated again.
     */
    private View currentView;
    /**
     * Index of the item bound into currentView; it is also the position reported on click.
     */
    private int currentPosition;
    /**
     * Static, so it is shared by every SwitcherView; in milliseconds.
     */
    private static int turningDuration = 3000;

    public SwitcherView(Context context) {
        this(context, null);
    }

    public SwitcherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitcherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
        //ViewGroup 默认不绘制自身，取消该标志以便调用 onDraw
        setWillNotDraw(false);
    }

    /**
     * Height is captured when the animators are built, so later size changes only take effect
     * after refresh clears these lists.
     */
    private void buildEnterAnimators() {
        if (enterAnimators == null) {
            enterAnimators = new ArrayList<>();
            for (int pos = 0; pos < getChildCount(); pos++) {
                View view = getChildAt(pos);
                ObjectAnimator enterAnimator = ObjectAnimator.ofFloat(view, "translationY", getHeight(), 0);
                enterAnimator.setDuration(ORIGIN_DURATION);
                enterAnimators.add(enterAnimator);
            }
        }
    }

    private void buildExitAnimators() {
        if (exitAnimators == null) {
            exitAnimators = new ArrayList<>();
            for (int pos = 0; pos < getChildCount(); pos++) {
                View view = getChildAt(pos);
                // Moves the child up by the view's full height, from resting position to above the
                // top edge.
                ObjectAnimator exitAnimator = ObjectAnimator.ofFloat(view, "translationY", 0, -getHeight());
                exitAnimator.setDuration(ORIGIN_DURATION);
                exitAnimators.add(exitAnimator);
            }
        }
    }


    private void startEnterAnimators() {
        if (enterAnimators != null) {
            for (ObjectAnimator animator : enterAnimators) {
                animator.start();
            }
        }
    }

    private void startExitAnimators() {
        if (exitAnimators != null) {
            for (ObjectAnimator animator : exitAnimators) {
                animator.start();
            }
        }
    }

    /**
     * Pending messages are cleared first, so an old cycle cannot run alongside the new one.
     * Animators are dropped because they target the removed children.
     */
    public void refresh() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        removeAllViews();
        enterAnimators = null;
        exitAnimators = null;
        if (adapter != null) {
            // For RankSwitcherAdapter, a non-null currentView comes back as the same object.
            View view = adapter.getItemView(currentView);
            currentView = view;
            // Clamps a stale position. For example, at position 4 when the list shrinks to 3
            // items, the position resets to 0. With zero items, position 0 is still bound.
            if (adapter.getCount() <= currentPosition) {
                currentPosition = 0;
            }
            adapter.bindItemView(currentView, currentPosition);
            // The reused view was detached by removeAllViews above, so it can be added again.
            addView(currentView);

            // A single item stays still, with no rotation scheduled.
            if (adapter.getCount() > 1) {
                handler.sendEmptyMessageDelayed(SwitcherHandler.MSG_WHAT_EXIT, DELAY);
            }
        }
    }

    private static class SwitcherHandler extends Handler {
        public static final int MSG_WHAT_EXIT = 1111;
        public static final int MSG_WHAT_ENTER = 1112;
        WeakReference<SwitcherView> viewRef;

        public SwitcherHandler(SwitcherView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (viewRef == null) {
                return;
            }
            SwitcherView view = viewRef.get();
            if (view == null) {
                return;
            }

            switch (msg.what) {
                case MSG_WHAT_EXIT:
                    view.buildExitAnimators();
                    view.startExitAnimators();
                    //发送消息 显示
                    sendEmptyMessageDelayed(MSG_WHAT_ENTER, ORIGIN_DURATION);
                    break;
                case MSG_WHAT_ENTER:
                    view.buildEnterAnimators();
                    // Binds before the enter animation starts, so the new text is what slides in.
                    // With the defaults, each item rests fully shown for 3000 - 250 = 2750 ms
                    // before its exit begins.
                    view.showNextView();
                    view.startEnterAnimators();
                    sendEmptyMessageDelayed(MSG_WHAT_EXIT, turningDuration);
                    break;
            }
        }
    }


    private void showNextView() {
        adapter.bindItemView(currentView, getNextPosition());
    }

    private int getNextPosition() {
        int pos;
        // Pre-increment with wraparound. For example, with 3 items at position 2, ++ gives 3,
        // which is not below 3, so both pos and currentPosition become 0.
        if (++currentPosition < adapter.getCount()) {
            pos = currentPosition;
        } else {
            pos = 0;
            currentPosition = 0;
        }
        return pos;
    }


    public static void setTurningDuration(int turningDuration) {
        // Takes seconds: 5 becomes 5000 ms. The new value is read when the next exit is posted, so
        // running views pick it up from their next cycle.
        SwitcherView.turningDuration = turningDuration * 1000;
    }

    public SwitcherAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(SwitcherAdapter adapter) {
        this.adapter = adapter;
        // Rebinds and restarts the rotation immediately with the new adapter.
        refresh();
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            // During the slide-out this is still the outgoing item's position, because the index
            // advances only on enter.
            onItemClickListener.onItemClick(currentPosition);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public interface OnItemClickListener {
        void onItemClick(int position);
    }


    /**
     * Serves both as the animation length and as the gap between the exit and enter messages.
     */
    private static final int ORIGIN_DURATION = 250;
    /**
     * Wait after refresh before the first exit.
     */
    private static final int DELAY = 1000;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the cycle. Nothing here restarts it on reattach; only refresh posts a new exit.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec , int heightMeasureSpec ){
        // Read before super.onMeasure, so this is the previous pass's width. For example, with a
        // previous width of 200 and a max of 300, the layout width is set to 300. With a previous
        // width of 320, the max becomes 320.
        int width = getMeasuredWidth();
        CLog.i(TAG , "宽度计算 mMaxWidth:"+maxWidth+"   width:"+width);
        if(width < maxWidth){
            getLayoutParams().width = maxWidth;
        }else {
            maxWidth = Math.max(maxWidth , width);
        }
        super.onMeasure(widthMeasureSpec , heightMeasureSpec);
    }
}
