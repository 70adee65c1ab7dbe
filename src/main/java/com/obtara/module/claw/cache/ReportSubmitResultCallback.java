package com.obtara.module.claw.cache;

import com.android.volley.error.VolleyError;
import com.android.volley.p.b.BaseVolleyHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.res.dialog.DialogHelper;

/**
 * Result callback for ReportTypeItemClickHandler. Only BaseVolleyHandler null error shows the success dialog,
 * using the message the ReportTypeListSubscriber caller supplied. Failures show nothing.
 */
public class ReportSubmitResultCallback extends BaseVolleyHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ReportTypeItemClickHandler itemClickHandler;

    ReportSubmitResultCallback(ReportTypeItemClickHandler itemClickHandler) {
        this.itemClickHandler = itemClickHandler;
    }

    @Override
    public void onDelivered(Object responseData, VolleyError error) {
        if (!PatchProxy.proxy(new Object[]{responseData, error}, this, changeQuickRedirect, false, 14117, new Class[]{Object.class, VolleyError.class}, Void.TYPE).isSupported && error == null) {
            DialogHelper.showMessage(this.itemClickHandler.subscriber.context, this.itemClickHandler.subscriber.successMessage);
        }
    }
}
