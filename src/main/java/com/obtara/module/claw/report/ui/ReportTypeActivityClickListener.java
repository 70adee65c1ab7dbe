/*
 * Handles a pick in the report-type list of the Activity flow, where the picked position indexes
 * the same ReportTypeModel list whose names were shown. Types whose edit value is 1 first open the
 * input dialog with a ReportTypeCallback, which then opens the web report page with the typed
 * text. Other types open the page at once, using the type's name as the reason.
 */
package com.obtara.module.claw.report.ui;

import com.obtara.common.res.widget.ActionSheet;
import com.obtara.module.claw.personal.model.ReportTypeModel;

import java.util.List;

/**
 * 需要填写说明时先弹出输入框，再跳转H5举报页面
 */
class ReportTypeActivityClickListener extends ActionSheet.ActionSheetAdapter {
    final ReportTypesActivitySubscriber subscriber;
    final List reportTypeModels;

    ReportTypeActivityClickListener(ReportTypesActivitySubscriber subscriber, List list) {
        this.subscriber = subscriber;
        this.reportTypeModels = list;
    }

    @Override
    public void onItemClick(ActionSheet as, int which) {
        // The list is raw, so each element is cast to ReportTypeModel, and which must be a valid
        // index into it.
        int reportId = ((ReportTypeModel) this.reportTypeModels.get(which)).getType();
        if (((ReportTypeModel) this.reportTypeModels.get(which)).getEdit() == 1) {
            this.subscriber.helper.showApplyDialogWithCallback(this.subscriber.activity, ((ReportTypeModel) this.reportTypeModels.get(which)).getName(), null, null, null, null, this.subscriber.sessionId, this.subscriber.type, reportId,
                    new ReportTypeCallback(this, which));
        } else {
            this.subscriber.helper.openReportWebPage(((ReportTypeModel) this.reportTypeModels.get(which)).getName(), this.subscriber.source, this.subscriber.sessionId, this.subscriber.userId, ((ReportTypeModel) this.reportTypeModels.get(which)).getId(), this.subscriber.activity);
        }
    }
}
