/*
 * Fetches the partner works of one work in a single request; offset and limit are ignored and the
 * API stream goes straight to the subscriber.
 */
package com.obtara.module.claw.audiofeed.presenter;

import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.module.claw.api.ClawApi;
import com.obtara.module.core.component.architecture.pager.pagingext.PageListPresenter;

import rx.Subscriber;
import rx.Subscription;

public class WorkInfoPresenter extends PageListPresenter<WorkInfo> {

    private String workId = "";

    /**
     * Must be called before a fetch, or the empty default id is sent.
     */
    public void setWorkInfo(WorkInfo workInfo) {
        workId = workInfo.getWorkid();
    }

    @Override
    public Subscription fetchPage(int offset, int limit, Subscriber emitter) {

        return ClawApi.getPartnerWorkList(workId).subscribe(emitter);
    }

}
