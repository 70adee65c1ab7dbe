/*
 * Dialog button listener for PublishWorkActivity that dismisses the dialog on any button press and
 * reports the click to the Sensors Data auto-tracking helper.
 */
package com.obtara.module.play.mvp.mvp.ui.activity;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DialogDismissListener implements DialogInterface.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    final PublishWorkActivity activity;

    DialogDismissListener(PublishWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        // If the PatchProxy dispatch reports isSupported, the dismiss is skipped, but the click is
        // still tracked before returning, so tracking happens on both paths.
        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 20138, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            return;
        }
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
