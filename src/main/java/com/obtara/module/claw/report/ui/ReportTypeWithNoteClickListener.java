/*
 * Handles a pick in the list shown by ReportTypesWithNoteSubscriber and works like
 * ReportTypeClickListener except on the direct path. Types whose edit value is 1 open the same
 * input dialog. Other types call addReport without the subscriber's note, passing the type name
 * instead, and ReportNoteCallback later shows that note as the success message.
 */
package com.obtara.module.claw.report.ui;

import com.obtara.common.res.widget.ActionSheet;
import com.obtara.module.claw.personal.model.ReportTypeModel;
import com.obtara.module.claw.user.api.UserApi;
import com.obtara.module.core.api.locator.ServiceLocator;

import java.util.List;

class ReportTypeWithNoteClickListener extends ActionSheet.ActionSheetAdapter {
    final ReportTypesWithNoteSubscriber subscriber;
    final List reportTypeModels;

    ReportTypeWithNoteClickListener(ReportTypesWithNoteSubscriber subscriber, List list) {
        this.subscriber = subscriber;
        this.reportTypeModels = list;
    }

    @Override
    public void onItemClick(ActionSheet as, int which) {
        // The picked position must index the list whose names were shown; each element is cast
        // from the raw list to ReportTypeModel.
        int reportId = ((ReportTypeModel) this.reportTypeModels.get(which)).getType();
        if (((ReportTypeModel) this.reportTypeModels.get(which)).getEdit() == 1) {
            this.subscriber.helper.showApplyDialog(this.subscriber.context, ((ReportTypeModel) this.reportTypeModels.get(which)).getName(), this.subscriber.otherUserId, this.subscriber.sessionId, this.subscriber.contentId, this.subscriber.source, this.subscriber.subject, this.subscriber.reportWay, reportId);
        } else {
            ServiceLocator.getInstance().getService(UserApi.class).addReport(this, this.subscriber.otherUserId, this.subscriber.sessionId, this.subscriber.contentId, this.subscriber.source, this.subscriber.subject, ((ReportTypeModel) this.reportTypeModels.get(which)).getName(), this.subscriber.reportWay, reportId, new ReportNoteCallback(this));
        }
    }
}
