/*
 * Takes the list of report types from an Rx stream and turns their names into a string array. It
 * then asks PersonalApi to prepare a report for the target user and passes the names and the
 * original list to a PrepareReportSubscriber. Its final fields hold the report context: activity,
 * helper, source and target ids, and source flag. The later click listener and custom-text
 * callback read that context back through this object. Completion and errors show nothing.
 */
package com.obtara.module.claw.cache;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.module.claw.personal.api.PersonalApi;
import com.obtara.module.claw.personal.model.ReportTypeModel;
import com.obtara.module.core.volley.locator.ServiceLocator;

import java.util.List;

import rx.Subscriber;

public class ActivityReportTypeSubscriber extends Subscriber {
    public static ChangeQuickRedirect changeQuickRedirect;
    final Activity activity;
    final ReportHelper reportHelper;

    final String sourceId;
    final int sourceFlag;
    final String sourceUserId;
    final String targetUserId;

    ActivityReportTypeSubscriber(ReportHelper reportHelper, String targetUserId, Activity activity, int sourceFlag, String sourceId, String sourceUserId) {
        this.reportHelper = reportHelper;
        this.targetUserId = targetUserId;
        this.activity = activity;
        this.sourceFlag = sourceFlag;
        this.sourceId = sourceId;
        this.sourceUserId = sourceUserId;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable throwable) {
    }

    @Override
    public void onNext(Object responseData) {
        // If PatchProxy reports the call as supported, the body is skipped; otherwise the untyped
        // item is cast to a List and handled as ReportTypeModel entries.
        if (!PatchProxy.proxy(new Object[]{responseData}, this, changeQuickRedirect, false, 14119, new Class[]{Object.class}, Void.TYPE).isSupported) {
            showReportTypesForPrepare((List) responseData);
        }
    }

    public void showReportTypesForPrepare(List<ReportTypeModel> list) {
        if (!PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 14118, new Class[]{List.class}, Void.TYPE).isSupported) {
            // Names keep the list's order, so a dialog row i later maps back to list.get(i); an
            // empty list gives an empty array.
            String[] reportTypeNames = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                reportTypeNames[i] = list.get(i).getName();
            }
            // The raw list goes along with the names so the click listener can read the type, edit
            // flag and id at the tapped index.
            ServiceLocator.getInstance().getService(PersonalApi.class).prepareReport(this.targetUserId, 5).subscribe(new PrepareReportSubscriber(this, reportTypeNames, list));
        }
    }
}
