/*
 * Receives report types from an Rx stream and shows their names as a list dialog on the stored
 * Context, with ReportTypeItemClickListener handling taps. It carries the same report context as
 * ReportTypeListSubscriber. It adds reportContent, text fixed before the list appears, which the
 * listener sends with a non-editable type. Completion and errors produce no UI.
 */
package com.obtara.module.claw.cache;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.module.claw.personal.model.ReportTypeModel;

import java.util.List;

import rx.Subscriber;

public class ShowReportTypesSubscriber extends Subscriber {
    public static ChangeQuickRedirect changeQuickRedirect;
    final Context context;
    final String extraInfo;
    final ReportHelper reportHelper;
    /**
     * Sent only on the listener's direct addReport path; the edit-dialog path does not receive it.
     */
    final String reportContent;
    final String sourceId;
    final int sourceFlag;
    final String sourceType;
    final String sourceUserId;
    final String targetUserId;

    ShowReportTypesSubscriber(ReportHelper reportHelper, Context context, String targetUserId, String sourceId, String sourceType, String sourceUserId, String extraInfo, int sourceFlag, String reportContent) {
        this.reportHelper = reportHelper;
        this.context = context;
        this.targetUserId = targetUserId;
        this.sourceId = sourceId;
        this.sourceType = sourceType;
        this.sourceUserId = sourceUserId;
        this.extraInfo = extraInfo;
        this.sourceFlag = sourceFlag;
        this.reportContent = reportContent;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable throwable) {
    }

    @Override
    public void onNext(Object responseData) {
        // When PatchProxy reports the call as supported the body is skipped; otherwise the item
        // must be a List or the cast throws.
        if (!PatchProxy.proxy(new Object[]{responseData}, this, changeQuickRedirect, false, 14111, new Class[]{Object.class}, Void.TYPE).isSupported) {
            showReportTypes((List) responseData);
        }
    }

    public void showReportTypes(List<ReportTypeModel> list) {
        if (!PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 14110, new Class[]{List.class}, Void.TYPE).isSupported) {
            // An empty list gives an empty items array, and showListDialog is still called with
            // it.
            String[] items = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                items[i] = list.get(i).getName();
            }
            // Names and list share order, so the listener's row index selects the matching
            // ReportTypeModel.
            DialogHelper.showListDialog(this.context, items, new ReportTypeItemClickListener(this, list));
        }
    }
}
