/*
 * Carries a picked position from ReportTypeActivityClickListener into the input dialog. Once text
 * is entered, it opens the web report page with that text as the reason and the id of the type at
 * that position, together with the subscriber's source, session, user and activity.
 */
package com.obtara.module.claw.report.ui;

import com.obtara.module.claw.personal.model.ReportTypeModel;

class ReportTypeCallback implements ReportDialogHelper.TextInputCallback {
    final ReportTypeActivityClickListener listener;
    final int position;

    ReportTypeCallback(ReportTypeActivityClickListener listener, int pos) {
        this.listener = listener;
        this.position = pos;
    }

    @Override
    public void onTextInput(String content) {
        this.listener.subscriber.helper.openReportWebPage(content, this.listener.subscriber.source, this.listener.subscriber.sessionId, this.listener.subscriber.userId, ((ReportTypeModel) this.listener.reportTypeModels.get(this.position)).getId(), this.listener.subscriber.activity);
    }
}
