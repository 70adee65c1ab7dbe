/*
 * Declares an ARouter provider service for checking liveness status from an Activity and opening
 * the liveness verification page.
 */
package com.obtara.common.service.liveness.service;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface LivenessService extends IProvider {


    /**
     * 是否活体
     */
    boolean isLive(Activity context);

    /**
     * 跳转活体认证页
     */
    void startLiveness(Context context);
}
