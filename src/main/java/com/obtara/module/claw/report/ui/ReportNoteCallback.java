/*
 * Handles the server reply to a report sent directly by ReportTypeWithNoteClickListener. When the
 * error is null, it shows the note kept by that listener's subscriber as the message; on failure
 * nothing appears.
 */
package com.obtara.module.claw.report.ui;

import com.android.volley.error.VolleyError;
import com.android.volley.p.b.BaseVolleyHandler;
import com.obtara.common.res.dialog.DialogHelper;

class ReportNoteCallback extends BaseVolleyHandler {
    final ReportTypeWithNoteClickListener listener;

    ReportNoteCallback(ReportTypeWithNoteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDelivered(Object arg0, VolleyError arg1) {
        if (arg1 == null) {
            DialogHelper.showMessage(this.listener.subscriber.context, this.listener.subscriber.note);
        }

    }
}
