/*
 * Handles a tap in the report-type list built by ShowReportTypesSubscriber. It follows
 * ReportTypeItemClickHandler, except that the direct path calls addReport with the subscriber's
 * pre-filled reportContent alongside the type name. That result goes to ReportSubmitCallback and
 * its fixed success text. Editable types open ReportHelper's edit dialog instead, and the
 * pre-filled content is not passed there.
 */
package com.obtara.module.claw.cache;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.res.widget.ActionSheetDialog;
import com.obtara.module.claw.personal.api.PersonalApi;
import com.obtara.module.claw.personal.model.ReportTypeModel;
import com.obtara.module.core.volley.locator.ServiceLocator;

import java.util.List;

public class ReportTypeItemClickListener extends ActionSheetDialog.ActionSheetListenerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Same order as the dialog's names, so row i maps to reportTypes.get(i).
     */
    final List reportTypes;

    final ShowReportTypesSubscriber subscriber;

    ReportTypeItemClickListener(ShowReportTypesSubscriber subscriber, List reportTypes) {
        this.subscriber = subscriber;
        this.reportTypes = reportTypes;
    }

    @Override
    public void onItemClick(ActionSheetDialog actionSheetDialog, int index) {
        if (!PatchProxy.proxy(new Object[]{actionSheetDialog, new Integer(index)}, this, changeQuickRedirect, false, 14112, new Class[]{ActionSheetDialog.class, Integer.TYPE}, Void.TYPE).isSupported) {
            // Both paths need the type code, so it is read first; tapping the first row uses
            // reportTypes.get(0).
            int type = ((ReportTypeModel) this.reportTypes.get(index)).getType();
            // An edit flag of 1 takes the dialog path and returns, so no request is sent from
            // here.
            if (((ReportTypeModel) this.reportTypes.get(index)).getEdit() == 1) {
                ReportHelper reportHelper = this.subscriber.reportHelper;
                Context context = this.subscriber.context;
                String name = ((ReportTypeModel) this.reportTypes.get(index)).getName();
                ShowReportTypesSubscriber showReportTypesSubscriber = this.subscriber;
                ReportHelper.showEditReportDialog(reportHelper, context, name, showReportTypesSubscriber.targetUserId, showReportTypesSubscriber.sourceId, showReportTypesSubscriber.sourceType, showReportTypesSubscriber.sourceUserId, showReportTypesSubscriber.extraInfo, showReportTypesSubscriber.sourceFlag, type);
                return;
            }
            // Carries both reportContent and the type name; ReportSubmitCallback reads the
            // subscriber's Context back through this listener.
            ServiceLocator.getInstance().getService(PersonalApi.class).addReport(this, this.subscriber.targetUserId, this.subscriber.sourceId, this.subscriber.sourceType, this.subscriber.sourceUserId, this.subscriber.extraInfo, this.subscriber.reportContent, ((ReportTypeModel) this.reportTypes.get(index)).getName(), this.subscriber.sourceFlag, type, null, new ReportSubmitCallback(this));
        }
    }
}
