/*
 * Handles the confirm button of the liveness prompt that PayOrderSubscriber shows: it closes the
 * dialog, looks up the liveness service through ARouter at "/liveness/service" and starts liveness
 * on the subscriber's activity.
 */
package com.obtara.module.room.pay.mvp.presenter;

import com.alibaba.android.arouter.launcher.ARouter;
import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.common.service.liveness.service.LivenessService;

public class LivenessNavigationListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used only to reach the activity that started the payment, which the liveness flow needs.
     */
    final PayOrderSubscriber subscriber;

    LivenessNavigationListener(PayOrderSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        // When a Robust patch handles this method, the body is skipped, but the click is still
        // tracked before returning.
        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 27466, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            return;
        }
        dialog.dismiss();
        ((LivenessService) ARouter.getInstance().build("/liveness/service").navigation()).startLiveness(this.subscriber.activity);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
