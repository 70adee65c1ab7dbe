package com.tortavio.record.complete.widget;

import android.view.View;

import com.tortavio.record.complete.effect.model.ReverbPitchItem;

/**
 * Separate callbacks for a plain view click and for a selection that carries the tapped item.
 */
public interface ReverbPitchClickListener {
    void onViewClick(View v);

    /**
     * @param v    view
     * @param item 点中的 view 对应的数据
     */
    boolean onItemSelected(View v, ReverbPitchItem item);
}
