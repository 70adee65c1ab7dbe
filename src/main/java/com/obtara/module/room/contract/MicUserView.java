package com.obtara.module.room.contract;

import com.jess.arms.mvp.IView;
import com.obtara.common.service.room.bean.room.MicUserModel;

/**
 * 上麦相关事件回调接口
 */
public interface MicUserView extends IView {


    /**
     * 展示上麦用户
     */
    void showMicUser(MicUserModel model);

}
