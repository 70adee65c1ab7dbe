/*
 * An empty FrameLayout subclass whose only constructor is protected and passes null to the
 * superclass.
 */
package com.obtara.common.res.view;

import android.widget.FrameLayout;

/**
 * 动态入口底部位置
 */
public class DynamicEntranceBottomView extends FrameLayout {


    protected DynamicEntranceBottomView() {
        super(null);
    }


}
