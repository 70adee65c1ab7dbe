/*
 * Lays out its children as a grid of equal-width columns, with itemCount children per row taken in
 * child order. onLayout divides the children into full rows and measures the horizontal gap from
 * one row with getItemSpacing. It then centres each child in its column cell, and
 * getVerticalOffset picks each child's top from its gravity. Rows are not stacked: each row gets
 * its vertical position only from that child's gravity and margins. After each child is
 * positioned, onItemLaidOut is called so subclasses can act on it.
 */
package com.obtara.module.play.mvp.mvp.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.obtara.module.play.R;

public class LayerLayout extends FrameLayout {

    /**
     * Number of columns per row, read from the itemCount attribute and defaulting to 1; it must be
     * non-zero because spacing, cell width and row count all divide by it.
     */
    private int itemCount;

    public LayerLayout(Context context) {
        this(context, null);
    }

    public LayerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LayerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The styled attributes are read and then recycled at once, because only the single
        // integer value is kept.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LayerLayout);
        itemCount = typedArray.getInt(R.styleable.LayerLayout_itemCount, 1);
        typedArray.recycle();
    }

    // 根据 gravity 计算子 View 的顶部坐标，其他 gravity 时垂直居中
    private int getVerticalOffset(View view) {
        LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
        int gravity = layoutParams.gravity;
        switch (gravity) {
            case Gravity.TOP:
                return layoutParams.topMargin;
            case Gravity.CENTER_HORIZONTAL:
                return (getHeight() - view.getMeasuredHeight()) / 2;
            case Gravity.BOTTOM
                    :
                return getHeight() - view.getMeasuredHeight() - layoutParams.bottomMargin + layoutParams.topMargin;
            default:
                return (getHeight() - view.getMeasuredHeight()) / 2;
        }
    }

    protected int getItemCount() {
        return itemCount;
    }

    /**
     * Spreads the width left over by one row's children evenly over itemCount + 1 gaps, for
     * example width 1000 and three children of 200 give (1000 - 600) / 4 = 100; it reads measured
     * widths, so it is only meaningful after measuring.
     */
    public int getItemSpacing(int row) {
        int width = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View itemView = getItemAt(row, i);
            width += itemView.getMeasuredWidth();
        }
        return (getMeasuredWidth() - width) / (getItemCount() + 1);
    }

    /**
     * Maps a row and column to the child index in row-major order, so row 1, column 2 with three
     * columns is child 5; the cast to T is unchecked.
     */
    protected <T extends View> T getItemAt(int row, int col) {
        return (T) getChildAt(row * getItemCount() + col);
    }

    /**
     * Returns the full width divided into itemCount columns as a double, without subtracting any
     * spacing.
     */
    protected double getItemWidth() {
        return (double) getWidth() / (double) getItemCount();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Integer division counts only complete rows, so with 7 children and 3 columns two rows
        // are laid out.
        int row = getChildCount() / getItemCount();
        // 间距取第二行子 View 计算（只有一行时取第一行），每列在其单元格内水平居中
        int padding = getItemSpacing(row > 1 ? 1 : 0);
        // Each column cell gets an equal share of the width after one spacing is removed; with
        // width 1000, spacing 100 and three columns each cell is 300 wide.
        int itemWidth = (getWidth() - padding) / getItemCount();
        for (int r = 0; r < row; r++) {
            for (int c = 0; c < getItemCount(); c++) {
                int index = r * getItemCount() + c;
                View itemView = getChildAt(index);
                int w = itemView.getMeasuredWidth();
                // The child is centred in its cell and the whole grid is shifted right by half a
                // spacing; for a 200-wide child in column 1 of the example, l = 50 + 300 + 50 =
                // 400 and its right edge is 600.
                int l = (itemWidth - w) / 2 + itemWidth * c + padding / 2;
                int r1 = l + w;
                int t = getVerticalOffset(itemView);
                int b = t + itemView.getMeasuredHeight();
                itemView.layout(l, t, r1, b);
                onItemLaidOut(itemView, r, c);
            }
        }
    }

    // 子类可在每个子 View 布局完成后进行处理
    protected void onItemLaidOut(View item, int row, int col) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d("LayerLayout", "onTouchEvent: getAction = " + event.getAction());
        Log.d("LayerLayout", "onTouchEvent: getActionIndex = " + event.getActionIndex());

        switch (event.getAction()) {

        }
        return super.onTouchEvent(event);
    }
}
