/*
 * Pages the derivatives of one work by offset and limit; setWorkInfo must run first, because
 * workId starts as null.
 */
package com.obtara.module.claw.audiofeed.presenter;

import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.module.claw.api.WorkApi;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;

import rx.Subscriber;
import rx.Subscription;

public class WorkRelatedPresenter extends BasePageListPresenter<WorkInfo> {
    private String workId;

    public void setWorkInfo(WorkInfo workInfo) {
        workId = workInfo.getWorkid();
    }

    @Override
    protected Subscription fetchPage(int offset, int limit, Subscriber subscriber2) {
        // Offset and limit are passed through as ints, so each page asks for its own slice of the
        // list.
        return WorkApi.getDerivativesList(workId, offset, limit).subscribe(subscriber2);
    }
}
