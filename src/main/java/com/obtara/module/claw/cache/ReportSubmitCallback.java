/*
 * Shows a success dialog once a report sent through ReportTypeItemClickListener, which carries the
 * pre-filled content of ShowReportTypesSubscriber, comes back without error.
 */
package com.obtara.module.claw.cache;

import com.android.volley.error.VolleyError;
import com.android.volley.p.b.BaseVolleyHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.module.claw.R;

/**
 * Result callback for BaseVolleyHandler report sent from ReportTypeItemClickListener. It holds the listener only
 * to reach the subscriber's context for the dialog.
 */
public class ReportSubmitCallback extends BaseVolleyHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Reached as itemClickListener.subscriber.context, so the dialog opens on the Context that
     * showed the type list.
     */
    final ReportTypeItemClickListener itemClickListener;

    ReportSubmitCallback(ReportTypeItemClickListener itemClickListener) {
        super();
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onDelivered(Object responseData, VolleyError error) {
        // When error is not null nothing is shown, and responseData is not read on either path.
        if (!PatchProxy.proxy(new Object[]{responseData, error}, this, changeQuickRedirect, false, 14113, new Class[]{Object.class, VolleyError.class}, Void.TYPE).isSupported && error == null) {
            // The message is a fixed resource string, the same one ReportPersonCallback shows.
            DialogHelper.showMessage(this.itemClickListener.subscriber.context, ResourceUtils.getResString(R.string.claw_add_report_person_success));
        }
    }
}
