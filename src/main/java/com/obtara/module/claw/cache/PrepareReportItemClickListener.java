/*
 * Handles a tap in the report-type list shown after report preparation. It looks up the tapped
 * ReportTypeModel by index in the PrepareReportSubscriber's list. It reaches the activity, helper
 * and ids through that subscriber's ActivityReportTypeSubscriber. Editable types open a
 * custom-text dialog, and ReportCustomTypeCallback submits that text later. Other types are
 * submitted at once, with the type's name as content and the prepare response's request id.
 */
package com.obtara.module.claw.cache;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.res.widget.ActionSheetDialog;
import com.obtara.module.claw.personal.model.PrepareReportModel;
import com.obtara.module.claw.personal.model.ReportTypeModel;

public class PrepareReportItemClickListener extends ActionSheetDialog.ActionSheetListenerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Prepare response; only its request id is read, and it is passed to every submit from this
     * flow.
     */
    final PrepareReportModel model;
    final PrepareReportSubscriber subscriber;

    PrepareReportItemClickListener(PrepareReportSubscriber prepareReportSubscriber, PrepareReportModel prepareReportModel) {
        this.subscriber = prepareReportSubscriber;
        this.model = prepareReportModel;
    }

    @Override
    public void onItemClick(ActionSheetDialog actionSheetDialog, int index) {
        if (!PatchProxy.proxy(new Object[]{actionSheetDialog, new Integer(index)}, this, changeQuickRedirect, false, 14122, new Class[]{ActionSheetDialog.class, Integer.TYPE}, Void.TYPE).isSupported) {
            // The index is a position in the names array, which was built in list order, so
            // reportTypes.get(index) is the tapped type; tapping the third row gives index 2.
            int type = ((ReportTypeModel) this.subscriber.reportTypes.get(index)).getType();
            // An edit value of 1 selects the free-text path and returns early; any other value
            // submits immediately.
            if (((ReportTypeModel) this.subscriber.reportTypes.get(index)).getEdit() == 1) {
                // The callback keeps the index so the text entered later is submitted against the
                // same type's id.
                ReportCustomTypeCallback reportCustomTypeCallback = new ReportCustomTypeCallback(this, index);
                ReportHelper reportHelper = this.subscriber.subscriber.reportHelper;
                Activity activity = this.subscriber.subscriber.activity;
                String name = ((ReportTypeModel) this.subscriber.reportTypes.get(index)).getName();
                String targetUserId = this.subscriber.subscriber.targetUserId;
                // The four null arguments leave those dialog fields unset; the source flag and
                // type code are passed through unchanged.
                ReportHelper.showCustomReportDialog(reportHelper, activity, name, null, null, null, null, targetUserId, this.subscriber.subscriber.sourceFlag, type, reportCustomTypeCallback);
                return;
            }
            ReportHelper reportHelper2 = this.subscriber.subscriber.reportHelper;
            PrepareReportSubscriber prepareReportSubscriber = this.subscriber;
            // Here the type's name itself is the report content, paired with the type's id and the
            // prepare request id.
            ReportHelper.submitReport(reportHelper2, ((ReportTypeModel) prepareReportSubscriber.reportTypes.get(index)).getName(), this.subscriber.subscriber.sourceId, this.subscriber.subscriber.targetUserId, this.subscriber.subscriber.sourceUserId, ((ReportTypeModel) prepareReportSubscriber.reportTypes.get(index)).getId(), this.model.getRequestid(), this.subscriber.subscriber.activity);
        }
    }
}
