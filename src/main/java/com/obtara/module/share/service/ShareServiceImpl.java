/*
 * ARouter-registered service entry point. It rejects a null share model and otherwise builds a new
 * flow ShareController and starts it on every call; init does no setup.
 */
package com.obtara.module.share.service;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obtara.common.service.share.bean.ShareModel;
import com.obtara.common.service.share.service.ShareService;
import com.obtara.module.share.flow.ShareController;

@Route(path = "/share/service/ShareService",
        name = "分享服务")
public class ShareServiceImpl implements ShareService {
    @Override
    public void share(@NonNull ShareModel shareModel) {
        // @NonNull is not enforced at runtime, so this check turns a null into an
        // IllegalArgumentException before any controller exists.
        if(shareModel == null){
            throw new IllegalArgumentException("ShareModel can not be null!");
        }
        new ShareController(shareModel).share();
    }

    @Override
    public void init(Context context) {

    }
}
