/*
 * Callback contract for reverb and pitch items: bindView receives a layout, and onItemClick
 * reports a clicked item with a boolean result.
 */
package com.tortavio.record.complete.widget;

import android.view.View;

import com.tortavio.record.complete.effect.model.ReverbPitchItem;

/**
 * 点击事件通知
 */

public interface ReverbPitchItemListener {
    public  void bindView(View layout);
    //处理item的点击事件
    public boolean onItemClick(View v, ReverbPitchItem item) ;
}
