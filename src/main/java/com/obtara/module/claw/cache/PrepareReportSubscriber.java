/*
 * Second step of the activity report flow: receives the prepare-report response and, when it is
 * not null, shows a list dialog of report-type names on the activity. The names array and the type
 * list are kept side by side in the same order. That lets the item listener map a row index back
 * to its ReportTypeModel.
 */
package com.obtara.module.claw.cache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.module.claw.personal.model.PrepareReportModel;

import java.util.List;

import rx.Subscriber;

public class PrepareReportSubscriber extends Subscriber {
    public static ChangeQuickRedirect changeQuickRedirect;

    final ActivityReportTypeSubscriber subscriber;
    final String[] reportTypeNames;
    /**
     * Same length and order as reportTypeNames; read by PrepareReportItemClickListener and
     * ReportCustomTypeCallback by row index.
     */
    final List reportTypes;

    PrepareReportSubscriber(ActivityReportTypeSubscriber activityReportTypeSubscriber, String[] reportTypeNames, List reportTypes) {
        this.subscriber = activityReportTypeSubscriber;
        this.reportTypeNames = reportTypeNames;
        this.reportTypes = reportTypes;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable throwable) {
    }

    @Override
    public void onNext(Object responseData) {
        if (!PatchProxy.proxy(new Object[]{responseData}, this, changeQuickRedirect, false, 14121, new Class[]{Object.class}, Void.TYPE).isSupported) {
            showReportDialog((PrepareReportModel) responseData);
        }
    }

    public void showReportDialog(PrepareReportModel prepareReportModel) {
        // A null response shows no dialog; a non-null one is stored in the listener so its request
        // id reaches the submit.
        if (!PatchProxy.proxy(new Object[]{prepareReportModel}, this, changeQuickRedirect, false, 14120, new Class[]{PrepareReportModel.class}, Void.TYPE).isSupported && prepareReportModel != null) {
            DialogHelper.showListDialog(this.subscriber.activity, this.reportTypeNames, new PrepareReportItemClickListener(this, prepareReportModel));
        }
    }
}
