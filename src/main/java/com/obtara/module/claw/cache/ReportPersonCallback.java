/*
 * Reports the outcome of a person report to the user through the Context captured at construction.
 */
package com.obtara.module.claw.cache;

import android.content.Context;

import com.android.volley.error.VolleyError;
import com.android.volley.p.b.BaseVolleyHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.res.toast.ToastUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.module.claw.R;

/**
 * Result callback for BaseVolleyHandler person report. Success shows the fixed success message in BaseVolleyHandler dialog. A
 * failure shows the error's message as BaseVolleyHandler toast instead.
 */
public class ReportPersonCallback extends BaseVolleyHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used only for the success dialog; the toast path does not read it.
     */
    final Context context;

    ReportPersonCallback(ReportPersonSubscriber reportPersonSubscriber, Context context) {
        this.context = context;
    }

    @Override
    public void onDelivered(Object responseData, VolleyError error) {
        if (!PatchProxy.proxy(new Object[]{responseData, error}, this, changeQuickRedirect, false, 14135, new Class[]{Object.class, VolleyError.class}, Void.TYPE).isSupported) {
            // A null error counts as success whatever responseData holds, and responseData is
            // never read.
            if (error == null) {
                DialogHelper.showMessage(this.context, ResourceUtils.getResString(R.string.claw_add_report_person_success));
            } else {
                // The VolleyError's own message is shown as given, not a resource string.
                ToastUtils.showToast(error.getMessage());
            }
        }
    }
}
