/*
 * Shows a horizontally scrollable strip of fixed-width emotion package tabs, one TabView per
 * non-null adapter item, and passes tab clicks to a single listener. The constructor sets the tab
 * height before calling init, which builds the inner horizontal LinearLayout that holds every tab.
 * setAdapter rebuilds that row from scratch and tags each tab with its EmotionPackage, so a click
 * handler can read the package back from the clicked view. setCurrentTab then marks one child as
 * selected by its position in the row.
 */
package com.obtara.common.res.widget.emotion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.obtara.common.res.R;
import com.obtara.common.res.emoji.module.EmotionPackage;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.UiUtils;

public class EmotionScrollView extends HorizontalScrollView {
    protected LinearLayout container;
    protected int currentTabIndex;
    protected int tabHeight;
    protected OnTabClickListener onTabClickListener;

    public EmotionScrollView(Context context) {
        super(context);
        // Must be set before init runs, because init sizes the container with it.
        this.tabHeight = UiUtils.dpToPx(getContext(), 40.0F);
        init(context, null);
    }

    public interface OnTabClickListener {
        void onTabClick(View v);
    }

    public void init(Context context, AttributeSet attributeSet) {
        container = new LinearLayout(context);
        container.setBackgroundColor(ResourceUtils.getColor(R.color.public_background_all_gray));
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // With setFillViewport(true), the row is stretched to at least the viewport width, so even
        // a few tabs leave the strip background filled.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tabHeight);
        container.setLayoutParams(params);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container);
    }

    public int getCurrentTabIndex() {
        return currentTabIndex;
    }

    public void setAdapter(BaseAdapter adapter) {
        int size = adapter.getCount();
        if (size <= 5) {
            Math.max(size, 1.0);
        }
        int width = UiUtils.dpToPx(getContext(), 64.0F);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, tabHeight);
        // Old tabs are dropped on each call, so calling setAdapter again replaces the row rather
        // than appending to it.
        container.removeAllViews();
        for (int i = 0; i < size; i++) {
            TabView tabView = new TabView(getContext(), i);
            // Every item must be an EmotionPackage or the cast throws. Null items get no tab, so
            // any later tab sits at a lower child index than its adapter position.
            EmotionPackage emotionPackage = (EmotionPackage) adapter.getItem(i);
            if (emotionPackage != null) {
                tabView.setImageDrawable(emotionPackage);
                tabView.setTag(emotionPackage);
                tabView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (EmotionScrollView.this.onTabClickListener != null) {
                            EmotionScrollView.this.onTabClickListener.onTabClick(v);
                        }
                    }
                });
                container.addView(tabView, params);
            }
        }
    }

    public void setShowBubbleInfo(boolean showBubbleInfo) {
    }

    /**
     * tabIndex is matched against child positions, so an index outside the row leaves every tab
     * unselected.
     */
    public void setCurrentTab(int tabIndex) {
        this.currentTabIndex = tabIndex;
        int chidCount = container.getChildCount();
        for (int i = 0; i < chidCount; i++) {
            TabView tabView = (TabView) container.getChildAt(i);
            if (tabIndex == i) {
                tabView.setSelected(true);
            } else {
                tabView.setSelected(false);
            }
        }
        requestLayout();
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.onTabClickListener = listener;
    }

    /**
     * Returns null for an index at or past the child count.
     */
    public TabView getTabView(int index) {
        if (index < container.getChildCount()) {
            return (TabView) container.getChildAt(index);
        }
        return null;
    }
}
