/*
 * Receives the free text typed for an editable report type and submits it as the report content.
 * It walks back through the click listener to the PrepareReportSubscriber and
 * ActivityReportTypeSubscriber for the helper, activity and ids. It uses the stored position to
 * pick the type's id and takes the request id from the prepare response.
 */
package com.obtara.module.claw.cache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.module.claw.personal.model.ReportTypeModel;

public class ReportCustomTypeCallback implements ReportHelper.ReportInputCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PrepareReportItemClickListener itemClickListener;
    /**
     * Row index captured at click time, so the id used matches the type whose dialog produced this
     * text.
     */
    final int position;

    ReportCustomTypeCallback(PrepareReportItemClickListener prepareReportItemClickListener, int position) {
        this.itemClickListener = prepareReportItemClickListener;
        this.position = position;
    }

    @Override
    public void onInput(String content) {
        if (!PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 14123, new Class[]{String.class}, Void.TYPE).isSupported) {
            ReportHelper reportHelper = this.itemClickListener.subscriber.subscriber.reportHelper;
            PrepareReportSubscriber prepareReportSubscriber = this.itemClickListener.subscriber;
            ActivityReportTypeSubscriber activityReportTypeSubscriber = prepareReportSubscriber.subscriber;
            // Unlike the direct path in the click listener, the user's typed content replaces the
            // type name as the report text.
            ReportHelper.submitReport(reportHelper, content, activityReportTypeSubscriber.sourceId, activityReportTypeSubscriber.targetUserId, activityReportTypeSubscriber.sourceUserId, ((ReportTypeModel) prepareReportSubscriber.reportTypes.get(this.position)).getId(), this.itemClickListener.model.getRequestid(), activityReportTypeSubscriber.activity);
        }
    }
}
