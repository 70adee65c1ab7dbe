/*
 * Turns view clicks into single- or double-click callbacks. A click that comes 300 ms or more
 * after the previous one schedules a delayed message. A click within 300 ms fires onDoubleClick
 * and cancels that message, so onSingleClick runs only if no second click follows in time.
 * lastClickTime and the handler are the state shared between clicks.
 */
package com.obtara.module.claw.audiofeed.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Tells single clicks from double clicks that follow within 300 ms.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private long lastClickTime = 0;
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[] {msg}, this, changeQuickRedirect, false, 12122, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            super.handleMessage(msg);
            onSingleClick();
        }

    };

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[] {view}, this, changeQuickRedirect, false, 12121, new Class[]{View.class}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        long currentTime = System.currentTimeMillis();
        long timeDiff = currentTime - lastClickTime;
        // For example, clicks at 1000 and 1200 ms give 200, a double click. Because lastClickTime
        // starts at 0, a first click always takes the single path.
        if (timeDiff < 300) {
            onDoubleClick();
            handler.removeMessages(0);
        } else {
            handler.sendEmptyMessageDelayed(0, 300);
        }
        // This is updated on both paths, so a third quick click also counts as a double.
        lastClickTime = currentTime;
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    abstract public void onSingleClick();

    abstract public void onDoubleClick();
}
