/*
 * Implements KtvService for ARouter lookup at the route below. openDraftRecord passes the
 * activity, count and song info straight to CompleteMVRecordActivity, and init does nothing.
 */
package com.obtara.module.ktv.service;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tortavio.record.complete.activity.CompleteMVRecordActivity;
import com.obtara.common.service.ktv.service.KtvService;

@Route(path = "/ktv/service/KtvService")
public class KtvServiceImpl implements KtvService {

    @Override
    public void openDraftRecord(Activity activity, int backNums, String songInfo) {
        CompleteMVRecordActivity.showActivityFromDraft(activity, backNums, songInfo);
    }

    @Override
    public void init(Context context) {

    }
}
