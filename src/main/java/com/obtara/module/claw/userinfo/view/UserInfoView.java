/*
 * Callbacks a presenter uses to update a user-info screen: show the user and their counts, and
 * report whether head photo and background uploads succeeded, passing an error message when they
 * fail.
 */
package com.obtara.module.claw.userinfo.view;

import com.jess.arms.mvp.IView;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.module.claw.personal.model.UserPersonalNumModel;

public interface UserInfoView extends IView {
    void setUserInfoView(UserInfo userInfo);

    void setPersonalNumView(UserPersonalNumModel number);

    void headPhotoUploadSucceed(UserBase userbase);
    void headPhotoUploadFail(String error);

    void bgUploadSucceed();
    void bgUploadFail(String error);
}
