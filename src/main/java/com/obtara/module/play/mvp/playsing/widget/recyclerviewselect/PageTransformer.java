package com.obtara.module.play.mvp.playsing.widget.recyclerviewselect;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * offset is 0 only for an exactly centered child, and ±1 means one child width away. Larger
 * magnitudes also occur.
 */
public interface PageTransformer {

    /**
     * @param view 子View
     * @param offset 子view中心与中心位置的距离除以子view宽度，左侧为负
     */
    void transformPage(@NonNull View view, float offset);

}
