/*
 * Arranges children left to right in wrapped rows, with an optional row cap and a toggle view that
 * switches between capped and full display. onMeasure wraps a child when its margin-inclusive
 * width would pass the padded width and sums row heights. When collapsed at the cap, it shrinks
 * the remaining children to zero size. onLayout regroups the measured children into rows and
 * places each row by gravity. Both passes read the expanded flag, which the toggle view's click
 * listener flips before calling requestLayout.
 */
package com.obtara.common.res.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.common.res.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @describle 自定义流式布局
 */
public class FlowLayout extends ViewGroup {
    /**
     * When PatchProxy.proxy with this field reports isSupported, each method returns early with
     * that result.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Rebuilt on each onLayout; lines, lineHeights and lineWidths are index-aligned, one entry per
     * row.
     */
    protected List<List<View>> lines = new ArrayList<>();
    private List<View> currentLine = new ArrayList<>();
    protected List<Integer> lineHeights = new ArrayList<>();
    protected List<Integer> lineWidths = new ArrayList<>();
    /**
     * Row alignment in onLayout: -1 left, 0 centred, 1 right; read from flow_gravity, default -1.
     */
    private int gravity;
    /**
     * Rows shown while collapsed; zero or negative, the attribute default -1, means no limit.
     */
    private int lineNum;
    /**
     * 0 collapsed, 1 expanded; only the expand view's click listener changes it, and the row cap
     * applies only while it is 0.
     */
    private int expanded = 0;
    /**
     * Latest view passed to setExpandView; while null, onMeasure reserves no room for it.
     */
    private View expandView;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Both attributes default to -1 when absent; the TypedArray is recycled once read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout);
        gravity = a.getInt(R.styleable.TagFlowLayout_flow_gravity, -1);
        lineNum = a.getInt(R.styleable.TagFlowLayout_line_num, -1);
        a.recycle();
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7568, new Class[0], LayoutParams.class);
        if (result.isSupported) {
            return (LayoutParams) result.result;
        }
        // All three generateLayoutParams overloads produce MarginLayoutParams, because onMeasure
        // and onLayout cast every child's params to that type.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{attrs}, this, changeQuickRedirect, false, 7567, new Class[]{AttributeSet.class}, LayoutParams.class);
        if (result.isSupported) {
            return (LayoutParams) result.result;
        }
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.proxy(new Object[]{new Byte(changed ? (byte) 1 : 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, 7566, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        lines.clear();
        currentLine.clear();
        lineHeights.clear();
        lineWidths.clear();
        int width = getWidth();
        int height = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        final int cCount = getChildCount();
        int i;
        for (i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
            } else {
                MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                // Example: width 300, padding 10 per side, lineWidth 200 and a 90-pixel child
                // without margins give 290 > 280, so the row closes and this child starts the
                // next.
                if (childWidth + lineWidth + params.leftMargin + params.rightMargin > width - getPaddingLeft() - getPaddingRight()) {
                    lineHeights.add(new Integer(lineHeight));
                    lines.add(currentLine);
                    lineWidths.add(new Integer(lineWidth));
                    lineWidth = 0;
                    lineHeight = childHeight + params.topMargin + params.bottomMargin;
                    currentLine = new ArrayList();
                }
                lineWidth += childWidth + params.leftMargin + params.rightMargin;
                lineHeight = Math.max(lineHeight, childHeight + params.topMargin + params.bottomMargin);
                currentLine.add(child);
            }
        }
        // The last row is never closed inside the loop; with no visible children, one empty row of
        // height 0 is stored.
        lineHeights.add(new Integer(lineHeight));
        lineWidths.add(new Integer(lineWidth));
        lines.add(currentLine);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        // While collapsed with a positive lineNum, only the first lineNum rows are placed;
        // children in later rows are not laid out in this pass.
        int size = (lineNum <= 0 || expanded != 0) ? lines.size() : Math.min(lineNum, lines.size());
        for (i = 0; i < size; i++) {
            currentLine = lines.get(i);
            lineHeight = lineHeights.get(i).intValue();
            lineWidth = lineWidths.get(i).intValue();
            // For gravity 0, width 300, lineWidth 200 and paddingLeft 10 give left = 50 + 10 = 60.
            switch (gravity) {
                case -1:
                    left = getPaddingLeft();
                    break;
                case 0:
                    left = ((width - lineWidth) / 2) + getPaddingLeft();
                    break;
                case 1:
                    left = (width - lineWidth) - getPaddingRight();
                    break;
            }
            int j = 0;
            while (j < currentLine.size()) {
                View child = currentLine.get(j);
                if (child.getVisibility() != GONE) {
                    MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
                    int lc = left + params.leftMargin;
                    int tc = top + params.topMargin;
                    int rc = lc + child.getMeasuredWidth();
                    int bc = tc + child.getMeasuredHeight();
                    child.layout(lc, tc, rc, bc);
                    // Advances past the child and both of its margins so the next child starts
                    // after them.
                    left += (child.getMeasuredWidth() + params.leftMargin) + params.rightMargin;
                    // When an ExpandView child is placed, the stored expandView is shown.
                    if (child instanceof ExpandView) {
                        ((ExpandView) expandView).show();
                    }
                }
                j++;
            }
            top += lineHeight;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 7565, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        int height;
        boolean isEnd;
        int childWidth;
        int childHeight;
        View child;
        MarginLayoutParams params;
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int cCount = getChildCount();
        // reset every visible child to zero size before measuring the lines
        for (int i = 0; i < cCount; i++) {
            child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // Children that the row cap later skips keep this zero size, so onLayout places
                // them with no area.
                int zeroSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
                measureChild(child, zeroSpec, zeroSpec);
            }
        }
        int width = 0;
        height = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int rows = 0;
        isEnd = false;
        for (int i = 0; i < cCount; i++) {
            child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                // A GONE last child must close the final row, since the closing step in the
                // visible branch never runs for it.
                if (i == cCount - 1) {
                    width = Math.max(lineWidth, width);
                    height += lineHeight;
                }
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                params = (MarginLayoutParams) child.getLayoutParams();
                childWidth = (child.getMeasuredWidth() + params.leftMargin) + params.rightMargin;
                childHeight = (child.getMeasuredHeight() + params.topMargin) + params.bottomMargin;
                if (lineWidth + childWidth > widthSize - getPaddingLeft() - getPaddingRight()) {
                    rows++;
                    // When collapsed and rows + 1 reaches lineNum, room for the expand view is
                    // reserved at the start of the new row, which with a positive cap is the last
                    // allowed row. Example: widthSize 300, no padding, lineNum 2, expand view 40
                    // wide: children 200 then 150 wrap, rows is 1, 1 + 1 >= 2, 150 fits within
                    // 260, so the new row starts at 190.
                    if (this.expandView != null && this.expanded == 0 && rows + 1 >= this.lineNum) {
                        measureChild(this.expandView, widthMeasureSpec, heightMeasureSpec);
                        int childWidth2 = (widthSize - getPaddingLeft()) - getPaddingRight();
                        int expandWidth = this.expandView.getMeasuredWidth();
                        // A child wider than the space beside the expand view is remeasured to
                        // that space.
                        if (childWidth > childWidth2 - expandWidth) {
                            measureChild(child, MeasureSpec.makeMeasureSpec(childWidth2 - expandWidth, widthMode), heightMeasureSpec);
                            childWidth = childWidth2 - expandWidth;
                        }
                        childWidth += expandWidth;
                    }
                    if (this.lineNum <= 0 || rows < this.lineNum || this.expanded != 0) {
                        width = Math.max(width, lineWidth);
                        height += lineHeight;
                        lineWidth = childWidth;
                        lineHeight = childHeight;
                    } else {
                        // line limit reached while collapsed: hide this child and stop
                        int zeroSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
                        measureChild(child, zeroSpec, zeroSpec);
                        // Continuing the example, a third child of 120 overflows 190 and rows
                        // becomes 2. The child is shrunk and measuring stops, with height covering
                        // two rows.
                        width = Math.max(width, lineWidth);
                        height += lineHeight;
                        isEnd = true;
                        break;
                    }
                } else {
                    lineWidth += childWidth;
                    lineHeight = Math.max(lineHeight, childHeight);
                }
                // The last visible child closes the final row unless the cap already cut it off.
                if (i == cCount - 1 && (this.lineNum <= 0 || rows < this.lineNum || this.expanded == 1)) {
                    width = Math.max(lineWidth, width);
                    height += lineHeight;
                }
            }
        }
        // When nothing was cut off, the expand view is shrunk to zero size; it keeps its size only
        // when rows were hidden.
        if (!isEnd && this.expandView != null && this.expanded == 0) {
            int zeroSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
            measureChild(this.expandView, zeroSpec, zeroSpec);
        }
        // EXACTLY keeps the given size; other modes use the widest row and the summed row heights
        // plus padding.
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : (width + getPaddingLeft()) + getPaddingRight(), heightMode == MeasureSpec.EXACTLY ? heightSize : (height + getPaddingTop()) + getPaddingBottom());
    }

    /**
     * The view must be both a View and an ExpandView. It is added as a child, and each call
     * adds another one. It is first told the current state.
     */
    public <V extends View & ExpandView> void setExpandView(@NonNull final V expandView) {
        if (PatchProxy.proxy(new Object[]{expandView}, this, changeQuickRedirect, false, 7564, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only this latest view gets room reserved in onMeasure, and its show() is what onLayout
        // calls.
        this.expandView = expandView;
        addView(expandView);
        if (this.expanded == 0) {
            ((ExpandView) expandView).onFold();
        } else {
            ((ExpandView) expandView).onExpand();
        }
        // A click flips expanded and calls onExpand or onFold and then onToggle. requestLayout
        // then reruns measure and layout so the cap is applied or lifted.
        this.expandView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 7570, new Class[]{View.class}, Void.TYPE).isSupported) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (FlowLayout.this.expanded == 0) {
                    FlowLayout.this.expanded = 1;
                    ((ExpandView) expandView).onExpand();
                } else {
                    FlowLayout.this.expanded = 0;
                    ((ExpandView) expandView).onFold();
                }
                ((ExpandView) expandView).onToggle();
                FlowLayout.this.requestLayout();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Takes effect on the next measure and layout pass; this setter requests neither.
     */
    public void setLineNum(int lineNum) {
        this.lineNum = lineNum;
    }

    @Override
    public LayoutParams generateLayoutParams(LayoutParams p) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{p}, this, changeQuickRedirect, false, 7569, new Class[]{LayoutParams.class}, LayoutParams.class);
        if (result.isSupported) {
            return (LayoutParams) result.result;
        }
        return new MarginLayoutParams(p);
    }
}
