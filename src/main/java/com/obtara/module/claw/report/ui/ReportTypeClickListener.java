/*
 * Handles a pick in the list shown by ReportTypesSubscriber, where the picked position indexes the
 * shown ReportTypeModel list. Types whose edit value is 1 open the input dialog, titled with the
 * type name, and the typed text becomes the report content. Other types go straight to addReport
 * with the subscriber's stored note and the type name, and ReportAddCallback shows the success
 * message.
 */
package com.obtara.module.claw.report.ui;

import com.obtara.common.res.widget.ActionSheet;
import com.obtara.module.claw.personal.model.ReportTypeModel;
import com.obtara.module.claw.user.api.UserApi;
import com.obtara.module.core.api.locator.ServiceLocator;

import java.util.List;

/**
 * 点击举报理由：需要填写说明时弹出输入框，否则直接提交举报
 */

class ReportTypeClickListener extends ActionSheet.ActionSheetAdapter {
    final ReportTypesSubscriber subscriber;
    final List reportTypeModels;

    ReportTypeClickListener(ReportTypesSubscriber subscriber, List list) {
        this.subscriber = subscriber;
        this.reportTypeModels = list;
    }

    @Override
    public void onItemClick(ActionSheet as, int which) {
        // The model's type is passed on as reportId, and the input dialog checks reportId 1 for
        // its snackbar text and outside-touch behaviour.
        int reportId = ((ReportTypeModel) this.reportTypeModels.get(which)).getType();
        if (((ReportTypeModel) this.reportTypeModels.get(which)).getEdit() == 1) {
            this.subscriber.helper.showApplyDialog(this.subscriber.context, ((ReportTypeModel) this.reportTypeModels.get(which)).getName(), this.subscriber.otherUserId, this.subscriber.sessionId, this.subscriber.contentId, this.subscriber.source, this.subscriber.subject, this.subscriber.reportWay, reportId);
        } else {
            ServiceLocator.getInstance().getService(UserApi.class).addReport(this, this.subscriber.otherUserId, this.subscriber.sessionId, this.subscriber.contentId, this.subscriber.source, this.subscriber.subject, this.subscriber.note, ((ReportTypeModel) this.reportTypeModels.get(which)).getName(), this.subscriber.reportWay, reportId, new ReportAddCallback(this));
        }
    }
}
