/*
 * A RecyclerView that sizes itself from its FlowLayoutManager's total content height when its
 * height is not fixed. This lets it show every row inside a scrolling parent.
 */
package com.library.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class NestedRecyclerView extends RecyclerView {

    public NestedRecyclerView(Context context) {
        super(context);
    }

    public NestedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);

        // The cast requires a FlowLayoutManager. Any other manager throws, and a missing one fails
        // at the height calculation.
        FlowLayoutManager manager = (FlowLayoutManager) getLayoutManager();

        int SpecModeW = 0;
        int SpecSizeW = 0;

        SpecModeW = MeasureSpec.getMode(widthSpec);
        SpecSizeW = MeasureSpec.getSize(widthSpec);

        int SpecModeH = MeasureSpec.getMode(heightSpec);
        int SpecSizeH = MeasureSpec.getSize(heightSpec);


        // A width that is not EXACTLY falls back to the full screen width, not the parent's limit.
        int width = SpecModeW == MeasureSpec.EXACTLY ? SpecSizeW : getContext().getResources().getDisplayMetrics().widthPixels;
        // For example, with a content height of 300 and padding of 10 top and bottom, the view
        // measures 320 high.
        int height = SpecModeH == MeasureSpec.EXACTLY ? SpecSizeH : manager.getTotalHeight() + getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(width, height);
    }
}
