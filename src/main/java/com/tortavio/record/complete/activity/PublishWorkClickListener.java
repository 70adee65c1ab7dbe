/*
 * Dismisses a dialog when one of its buttons is clicked and reports the click to Sensors Data
 * analytics, with the Robust hot-fix hook getting first chance to replace that behaviour.
 */
package com.tortavio.record.complete.activity;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 对话框按钮点击：关闭对话框
 */
public class PublishWorkClickListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    final PublishWorkActivity activity;

    PublishWorkClickListener(PublishWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        // If a loaded patch supports this method, the patch runs instead and the dismiss below is
        // skipped, but the click is still tracked.
        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 1932, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            return;
        }
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
