/*
 * Declares what a profile editing view must handle: showing counts and user info, and the success
 * or failure of head photo and background uploads.
 */
package com.obtara.module.claw.profile.view;

import com.jess.arms.mvp.IView;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.module.claw.personal.model.UserPersonalNumModel;

/**
 * 修改个人资料界面
 *
 * @Package: com.obtara.module.claw.profile.view
 * @ClassName: ProfileEditView
 */
public interface ProfileEditView extends IView {

    void setPersonalNumView(UserPersonalNumModel model);

    void setUserInfoView(UserInfo model);

    /**
     * Head photo success receives the UserBase data, background success receives nothing, and both
     * failure callbacks receive only a message string.
     */
    void headPhotoUploadSucceed(UserBase data);

    void headPhotoUploadFail(String msg);

    public void bgUploadSucceed();
    public void bgUploadFail(String msg);
}
