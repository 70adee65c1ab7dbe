/*
 * A root FrameLayout for the magic-play page that takes every touch gesture for itself and does
 * not give it to its children.
 */
package com.obtara.module.play.mvp.playsing.magicplay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 页面的根布局，拦截所有触摸事件
 */
public class MagicPlayPreviewFrameLayout extends FrameLayout {
    public MagicPlayPreviewFrameLayout(@NonNull Context context) {
        super(context);
    }

    public MagicPlayPreviewFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MagicPlayPreviewFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MagicPlayPreviewFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returning true from ACTION_DOWN onward sends each gesture to this layout's own onTouchEvent
     * and touch listener, so child views never receive touches.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
