/*
 * Pages through the users who liked one work, whose id comes from the WorkInfo stored under
 * "work_info_key" in the arguments bundle.
 */
package com.obtara.module.claw.audiofeed.presenter;

import android.os.Bundle;

import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.module.claw.api.WorkApi;
import com.obtara.module.claw.audiofeed.bean.CommentUserWrapper;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;

import rx.Subscriber;
import rx.Subscription;

public class CommentUserPresenter extends BasePageListPresenter<CommentUserWrapper> {
    /**
     * Keeps its initial value when the bundle holds no WorkInfo under that key.
     */
    private String workId = "";
    private Bundle arguments;

    public CommentUserPresenter(Bundle args) {
        arguments = args;
        WorkInfo commentBaseWorkInfo = (WorkInfo) arguments.getSerializable("work_info_key");
        if (commentBaseWorkInfo != null) {
            workId = commentBaseWorkInfo.getWorkid();
        }
    }

    @Override
    protected Subscription fetchPage(int offset, int limit, Subscriber subscriber2) {
        // Offset and limit are sent as decimal strings; for example, offset 20 and limit 10 become
        // "20" and "10".
        return WorkApi.getWorkLikeList(workId, offset + "", limit + "").subscribe(subscriber2);
    }
}
