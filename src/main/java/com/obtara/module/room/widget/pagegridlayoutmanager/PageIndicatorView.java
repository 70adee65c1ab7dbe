/*
 * Draws a centred horizontal row of dots that marks pages. setPageCount builds one gray dot per
 * page and makes the first one white. setSelectedPage then repaints the dots so only the one at
 * the given position is white. setPageCount must run before setSelectedPage, because the dot list
 * starts null.
 */
package com.obtara.module.room.widget.pagegridlayoutmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.obtara.common.sdk.utils.DeviceUtils2;
import com.obtara.module.room.R;

import java.util.ArrayList;
import java.util.List;

public class PageIndicatorView extends LinearLayout {

    private Context context = null;
    /**
     * Both sizes start in dp and are converted to pixels once, in init.
     */
    private int dotSize = 6;//小黑点，小白点默认尺寸
    private int dotMargin = 4;//默认点间间隔
    private List<View> dots = null;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.HORIZONTAL);
        // After these two lines the fields hold pixel values, which the layout params in
        // setPageCount use directly.
        dotSize = DeviceUtils2.dpIntToPx(dotSize);
        dotMargin = DeviceUtils2.dpIntToPx(dotMargin);
    }

    public void setPageCount(int size) {
        if (dots == null) {
            dots = new ArrayList<View>();
        } else {
            // On a repeat call, clearing both the list and the child views keeps old dots from
            // piling up beside the new ones.
            dots.clear();
            removeAllViews();
        }
        // Every dot shares one params object: a dotSize square with dotMargin on each side, so the
        // defaults take 6 + 4 + 4 = 14 dp of width per dot.
        LayoutParams layoutParams = new LayoutParams(dotSize, dotSize);
        layoutParams.setMargins(dotMargin, dotMargin, dotMargin, dotMargin);
        for (int i = 0; i < size; i++) {
            View dot = new View(context);
            dot.setBackgroundResource(R.drawable.page_indicator_circle_gray);
            addView(dot, layoutParams);
            dots.add(dot);
        }
        // A size of zero or less adds no dots, so nothing is highlighted.
        if (dots.size() > 0) {
            dots.get(0).setBackgroundResource(R.drawable.page_indicator_circle_white);
        }
    }

    public void setSelectedPage(int position) {
        for (int i = 0; i < dots.size(); i++) {
            // A position outside 0 to size-1 matches no dot, so every dot turns gray.
            if (i == position) {
                dots.get(i).setBackgroundResource(R.drawable.page_indicator_circle_white);
            } else {
                dots.get(i).setBackgroundResource(R.drawable.page_indicator_circle_gray);
            }
        }
    }
}
