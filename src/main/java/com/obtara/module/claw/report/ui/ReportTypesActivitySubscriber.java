/*
 * Receives the report types fetched for the Activity flow and shows their names as a list dialog
 * on that Activity. Its fields keep the values that the click listener and ReportTypeCallback read
 * later; type holds the reportWay used for the fetch. onCompleted and onError do nothing, so a
 * failed fetch shows no list.
 */
package com.obtara.module.claw.report.ui;

import android.app.Activity;

import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.module.claw.personal.model.ReportTypeModel;

import java.util.List;

import rx.Subscriber;

// 弹出举报理由列表，选择后跳转H5举报页面
class ReportTypesActivitySubscriber extends Subscriber<List<ReportTypeModel>> {
    final ReportDialogHelper helper;
    final Activity activity;
    final String source;
    final String userId;
    final int type;
    final String sessionId;

    ReportTypesActivitySubscriber(ReportDialogHelper helper, Activity activity, String sessionId, int type, String source, String userId) {
        this.helper = helper;
        this.activity = activity;
        this.sessionId = sessionId;
        this.type = type;
        this.source = source;
        this.userId = userId;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(List<ReportTypeModel> reportTypeModels) {
        // Names are copied in list order, so position which in the listener maps back to the same
        // model; an empty list gives a zero-length array.
        String[] data = new String[reportTypeModels.size()];
        for (int i = 0; i < reportTypeModels.size(); i++) {
            data[i] = reportTypeModels.get(i).getName();
        }

        DialogHelper.showListDialog(this.activity, data, new ReportTypeActivityClickListener(this,  reportTypeModels));
    }
}
