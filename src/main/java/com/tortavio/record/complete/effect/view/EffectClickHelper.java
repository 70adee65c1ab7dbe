/*
 * Throttles item clicks and forwards each accepted one to a listener, taking the position from the
 * clicked view's tag.
 */
package com.tortavio.record.complete.effect.view;

import android.app.Activity;
import android.view.View;

import com.tortavio.record.complete.effect.model.ReverbPitchItem;
import com.obtara.common.sdk.utils.ClickThrottle;

public class EffectClickHelper {

    /**
     * 选中item
     */
    public static void performItemClick(final Activity activity, final View v, final ReverbPitchItem item, boolean childClickable, OnItemClickListener onItemClickListener) {
        // When the throttle refuses to acquire with the 500 argument, the click is dropped and the
        // listener is not called.
        if (!ClickThrottle.getInstance().tryAcquire(500))
            return;

        // The view's tag must hold an Integer position, otherwise the cast or unboxing fails.
        onItemClickListener.onItemClick(v, (Integer) v.getTag());
    }


    /**
     * 选中类目 for item
     */
    public interface OnItemClickListener {

        /**
         * Receives the clicked view and its grid position.
         */
        void onItemClick(View v, int position);

    }

}
