/*
 * Pages through the derivative works of one work, passing offset and limit straight to the API.
 */
package com.obtara.module.claw.audiofeed.presenter;

import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.module.claw.api.ClawApi;
import com.obtara.module.core.component.architecture.pager.pagingext.PageListPresenter;

import rx.Subscriber;
import rx.Subscription;

public class WorkListPresenter2 extends PageListPresenter<WorkInfo> {

    private String workId;

    /**
     * Call before any fetch; until then workId is null.
     */
    public void setWorkInfo(WorkInfo workInfo) {
        workId = workInfo.getWorkid();

    }

    @Override
    public Subscription fetchPage(int offset, int limit, Subscriber emitter) {
        return ClawApi.getDerivativesList(workId, offset, limit).subscribe(emitter);
    }

}
