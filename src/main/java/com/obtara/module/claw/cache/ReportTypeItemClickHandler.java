/*
 * Handles a tap in the report-type list built by ReportTypeListSubscriber. The tapped row's index
 * picks a ReportTypeModel from the same list the names came from. Editable types hand off to
 * ReportHelper's edit dialog with the full report context. Other types are sent at once through
 * addReportWithoutContent. The result goes to ReportSubmitResultCallback, which shows the
 * subscriber's success message.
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

public class ReportTypeItemClickHandler extends ActionSheetDialog.ActionSheetListenerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Same list and order as the dialog's items, so row i is reportTypes.get(i).
     */
    final List reportTypes;
    final ReportTypeListSubscriber subscriber;

    ReportTypeItemClickHandler(ReportTypeListSubscriber subscriber, List reportTypes) {
        this.subscriber = subscriber;
        this.reportTypes = reportTypes;
    }

    @Override
    public void onItemClick(ActionSheetDialog actionSheetDialog, int index) {
        if (!PatchProxy.proxy(new Object[]{actionSheetDialog, new Integer(index)}, this, changeQuickRedirect, false, 14116, new Class[]{ActionSheetDialog.class, Integer.TYPE}, Void.TYPE).isSupported) {
            // The type code is read before branching because both paths send it.
            int type = ((ReportTypeModel) this.reportTypes.get(index)).getType();
            // An edit flag of 1 means the user writes the text, so the request is left to the edit
            // dialog and the method returns.
            if (((ReportTypeModel) this.reportTypes.get(index)).getEdit() == 1) {
                ReportHelper reportHelper = this.subscriber.reportHelper;
                Context context = this.subscriber.context;
                String name = ((ReportTypeModel) this.reportTypes.get(index)).getName();
                ReportTypeListSubscriber reportTypeListSubscriber = this.subscriber;
                ReportHelper.showEditReportDialog(reportHelper, context, name, reportTypeListSubscriber.targetUserId, reportTypeListSubscriber.sourceId, reportTypeListSubscriber.sourceType, reportTypeListSubscriber.sourceUserId, reportTypeListSubscriber.extraInfo, reportTypeListSubscriber.sourceFlag, type);
                return;
            }
            // Sends the type name and type code with no typed content; on success
            // ReportSubmitResultCallback shows successMessage, on failure nothing.
            ServiceLocator.getInstance().getService(PersonalApi.class).addReportWithoutContent(this, this.subscriber.targetUserId, this.subscriber.sourceId, this.subscriber.sourceType, this.subscriber.sourceUserId, this.subscriber.extraInfo, ((ReportTypeModel) this.reportTypes.get(index)).getName(), this.subscriber.sourceFlag, type, null, new ReportSubmitResultCallback(this));
        }
    }
}
