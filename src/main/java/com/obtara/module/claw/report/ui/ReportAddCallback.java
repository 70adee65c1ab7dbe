/*
 * Handles the server reply to a report sent directly from ReportTypeClickListener and shows the
 * report-success message when the request succeeds.
 */
package com.obtara.module.claw.report.ui;

import com.android.volley.error.VolleyError;
import com.android.volley.p.b.BaseVolleyHandler;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.module.claw.R;

// 举报提交成功后提示
class ReportAddCallback extends BaseVolleyHandler {
    final ReportTypeClickListener listener;

    ReportAddCallback(ReportTypeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDelivered(Object arg0, VolleyError arg1) {
        // Only BaseVolleyHandler null error counts as success; failures show nothing.
        if (arg1 == null) {
            // The message is shown on the Context that started the report, reached through the
            // listener and its ReportTypesSubscriber.
            DialogHelper.showMessage(this.listener.subscriber.context, ResourceUtils.getString3(R.string.claw_add_report_person_success));
        }

    }
}
