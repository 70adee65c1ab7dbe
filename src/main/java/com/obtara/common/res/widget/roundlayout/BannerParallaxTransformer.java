package com.obtara.common.res.widget.roundlayout;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Parallax for banner pages: while a page slides, its content lags behind by up to offset pixels.
 */
public class BannerParallaxTransformer implements ViewPager.PageTransformer {
    private final int offset;

    public BannerParallaxTransformer(int offset) {
        this.offset = offset;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        View content = page instanceof ViewGroup && ((ViewGroup) page).getChildCount() > 0
                ? ((ViewGroup) page).getChildAt(0) : page;
        float clamped = Math.max(-1f, Math.min(1f, position));
        content.setTranslationX(-clamped * offset);
    }
}
