/*
 * ARouter provider interface with one method, which starts a share of the given non-null
 * ShareModel.
 */
package com.obtara.common.service.share.service;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.obtara.common.service.share.bean.ShareModel;

public interface ShareService extends IProvider {
    /**
     * 发起分享
     *
     * @param model 分享内容
     */
    void share(@NonNull  ShareModel model);

}
