/*
 * Receives the result of a pay order request as a JsonObject. On success the toasting base class
 * reacts first, then PayManager builds a pay callback from the stored pay type, activity and
 * handler, and the response goes to it. On a non-null error whose code contains "[code:20010]", a
 * confirm/cancel dialog with the authentication tip texts is shown, and confirm goes to
 * LivenessNavigationListener, which reuses this subscriber's activity.
 */
package com.obtara.module.room.pay.mvp.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;

import com.android.volley.error.ActionError;
import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.sdk.pay.PayManager;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.module.room.R;

public class PayOrderSubscriber extends ToastingSubscriber<JsonObject> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared with LivenessNavigationListener, which starts liveness on it.
     */
    final Activity activity;
    final Handler handler;
    /**
     * Selects which PayManager callback handles a successful response.
     */
    final int payType;

    PayOrderSubscriber(PayPresenter payPresenter, boolean needToast, int payType, Activity activity, Handler handler) {
        super(needToast);
        this.payType = payType;
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onNext(JsonObject jsonObject) {
        // A Robust patch that handles this call replaces the whole method, including the callback.
        if (PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 27463, new Class[]{JsonObject.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNext(jsonObject);
        // A new callback is created for each response, so none is kept between calls.
        PayManager.createPayCallback(this.payType, this.activity, this.handler).onResult(jsonObject);
    }

    @Override
    public void onError(Throwable t) {
        if (PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 27464, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        // The base class handles the error first, and the dialog below is added only for a
        // non-null error with the 20010 code.
        super.onError(t);
        if (t != null) {
            // No type check is made, so any non-null error reaching here is expected to be an
            // ActionError.
            ActionError error = (ActionError) t;
            // For a code such as "Verify first [code:20010]", the dialog message becomes "Verify
            // first ".
            if (error.getErrorCode().contains("[code:20010]")) {
                // The dialog text is the error code cut at the first '[' found in the error code.
                // Confirm opens liveness, and cancel only closes the dialog.
                DialogHelper.showConfirmCancelDialog(this.activity, error.getErrorCode().substring(0, error.getErrorCode().indexOf(91)),
                        ResourceUtils.getString3(R.string.room_authentication_tip_title),
                        ResourceUtils.getString3(R.string.room_authentication_tip_confirm),
                        ResourceUtils.getString3(R.string.room_authentication_tip_cancel),
                        new LivenessNavigationListener(this),
                        new DialogInterface.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 27467, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    return;
                                }
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        });
            }
        }
    }
}
