/*
 * Plays the same role as ReportTypesSubscriber for the with-note flow: it shows the fetched type
 * names on the stored Context and keeps the report arguments for ReportTypeWithNoteClickListener.
 * Here the note is not sent with the report; ReportNoteCallback shows it as the success message.
 * Completion and errors are ignored, so a failed fetch shows nothing.
 */
package com.obtara.module.claw.report.ui;

import android.content.Context;

import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.module.claw.personal.model.ReportTypeModel;

import java.util.List;

import rx.Subscriber;

class ReportTypesWithNoteSubscriber extends Subscriber<List<ReportTypeModel>> {
    final ReportDialogHelper helper;
    final Context context;
    final String otherUserId;
    final String sessionId;
    final String contentId;
    final String source;
    final String subject;
    final int reportWay;
    final String note;

    ReportTypesWithNoteSubscriber(ReportDialogHelper helper, Context context, String otherUserId, String sessionId, String contentId, String source, String subject, int reportWay, String note) {
        this.helper = helper;
        this.context = context;
        this.otherUserId = otherUserId;
        this.sessionId = sessionId;
        this.contentId = contentId;
        this.source = source;
        this.subject = subject;
        this.reportWay = reportWay;
        this.note = note;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(List<ReportTypeModel> reportTypeModels) {

        // Names keep the list order, so the clicked position maps back to the same model; an empty
        // list gives a zero-length array.
        String[] data = new String[reportTypeModels.size()];
        for (int i = 0; i < reportTypeModels.size(); ++i) {
            data[i] = reportTypeModels.get(i).getName();
        }
        DialogHelper.showListDialog(this.context, data, new ReportTypeWithNoteClickListener(this, reportTypeModels));
    }
}
