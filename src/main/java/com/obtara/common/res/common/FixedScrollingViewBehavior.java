/*
 * Scrolling-view behavior for a CoordinatorLayout child under an AppBarLayout that ends the fling
 * phase of a RecyclerView's nested scroll once the app bar is back at the top. onStartNestedScroll
 * remembers the RecyclerView that started the latest nested scroll. onDependentViewChanged runs as
 * the dependency moves and stops that view's non-touch scroll when the dependency's top reaches 0.
 */
package com.obtara.common.res.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

/**
 * 重载 AppBarLayout 滚动行为
 *
 * 依赖视图回到顶部时，停止 recyclerView 的非触摸嵌套滚动
 */
@Keep
public class FixedScrollingViewBehavior extends AppBarLayout.ScrollingViewBehavior {

    /**
     * The last RecyclerView seen starting a nested scroll; it stays null until the first one, so
     * no stop is sent before then.
     */
    private RecyclerView mTarget;

    public FixedScrollingViewBehavior() {
    }

    public FixedScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if (mTarget != null && dependency.getTop() == 0) {
            ViewCompat.stopNestedScroll(mTarget, ViewCompat.TYPE_NON_TOUCH);
        }
        return super.onDependentViewChanged(parent, child, dependency);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        if (target instanceof RecyclerView) {
            mTarget = (RecyclerView) target;
        }
        return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type);
    }
}
