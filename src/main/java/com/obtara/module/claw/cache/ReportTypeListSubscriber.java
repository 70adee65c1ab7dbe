/*
 * Receives report types from an Rx stream and shows their names as a list dialog on the given
 * Context, with ReportTypeItemClickHandler handling taps. The fields hold the report context and a
 * caller-supplied success message. The handler and its result callback read them back after the
 * user chooses. Completion and errors produce no UI.
 */
package com.obtara.module.claw.cache;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.module.claw.personal.model.ReportTypeModel;

import java.util.List;

import rx.Subscriber;

public class ReportTypeListSubscriber extends Subscriber {
    public static ChangeQuickRedirect changeQuickRedirect;

    final Context context;
    final String extraInfo;

    final ReportHelper reportHelper;

    final String sourceId;
    final int sourceFlag;
    final String sourceType;
    final String sourceUserId;
    /**
     * Shown by ReportSubmitResultCallback only after a direct, non-editable submit succeeds.
     */
    final String successMessage;
    final String targetUserId;

    ReportTypeListSubscriber(ReportHelper reportHelper, Context context, String targetUserId, String sourceId, String sourceType, String sourceUserId, String extraInfo, int sourceFlag, String successMessage) {
        this.reportHelper = reportHelper;
        this.context = context;
        this.targetUserId = targetUserId;
        this.sourceId = sourceId;
        this.sourceType = sourceType;
        this.sourceUserId = sourceUserId;
        this.extraInfo = extraInfo;
        this.sourceFlag = sourceFlag;
        this.successMessage = successMessage;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable throwable) {
    }

    @Override
    public void onNext(Object responseData) {
        // When PatchProxy reports the call as supported the body is skipped; otherwise the item is
        // cast to a List, and an item that is not a List throws ClassCastException.
        if (!PatchProxy.proxy(new Object[]{responseData}, this, changeQuickRedirect, false, 14115, new Class[]{Object.class}, Void.TYPE).isSupported) {
            showReportTypes((List) responseData);
        }
    }

    public void showReportTypes(List<ReportTypeModel> list) {
        if (!PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 14114, new Class[]{List.class}, Void.TYPE).isSupported) {
            // Names are copied in list order so dialog row i matches list.get(i); types [X, Y]
            // give items [X's name, Y's name].
            String[] items = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                items[i] = list.get(i).getName();
            }
            // The handler gets the same list, not the names, so it can read edit flag and type
            // code by index.
            DialogHelper.showListDialog(this.context, items, new ReportTypeItemClickHandler(this, list));
        }
    }
}
