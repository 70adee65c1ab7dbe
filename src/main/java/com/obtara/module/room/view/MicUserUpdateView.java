/*
 * Single callback delivering an updated mic user model to a view.
 */
package com.obtara.module.room.view;

import com.obtara.common.service.room.bean.room.MicUserModel;

/**
 * description: 更新用户信息相关能力
 */
public interface MicUserUpdateView extends com.jess.arms.mvp.IView {
    void onMicUserUpdated(MicUserModel micUser);
}
