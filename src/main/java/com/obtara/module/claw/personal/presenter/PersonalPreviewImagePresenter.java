/*
 * Uploads a picked image as the user's head photo for PersonalPreviewImageActivity. The
 * ImageBean's path becomes a File that UserApi uploads. The handler then tells the activity
 * whether it worked and, on success, saves the returned user to the login service.
 */
package com.obtara.module.claw.personal.presenter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.volley.error.VolleyError;
import com.jess.arms.mvp.BasePresenter;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.claw.personal.activity.PersonalPreviewImageActivity;
import com.obtara.module.claw.user.api.UserApi;
import com.obtara.module.core.api.locator.ServiceLocator;

import java.io.File;

public class PersonalPreviewImagePresenter extends BasePresenter {

    private PersonalPreviewImageActivity personalPreviewImageActivity;

    public PersonalPreviewImagePresenter(PersonalPreviewImageActivity personalPreviewImageActivity) {
        this.personalPreviewImageActivity = personalPreviewImageActivity;
    }

    /**
     * 上传头像图片
     */
    public void uploadPhoto(final ImageBean imageBean) {
        String imagePath = imageBean.getImagePath();
        final File file = new File(imagePath);
        if (ValidationUtils.isNotNull(file)) {
            UserApi userApi = ServiceLocator.getInstance().getService(UserApi.class);
            com.android.volley.p.b.BaseVolleyHandler<UserBase> callback = new com.android.volley.p.b.BaseVolleyHandler<UserBase>() {
                @Override
                public void onError(VolleyError volleyError) {
                    // Adds nothing to the base handler's own error handling.
                    super.onError(volleyError);
                }

                @Override
                public void onDelivered(UserBase userInfo, VolleyError volleyError) {
                    // A returned user counts as success even if an error is also present, and the
                    // same ImageBean is passed back to the activity.
                    if (null != userInfo) {
                            //上传头像成功
                        personalPreviewImageActivity.uploadImageSuccess(imageBean);
                        // The login service is looked up on each success and may be null, in which
                        // case the user is not saved.
                        LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
                        if (loginService != null) {
                            loginService.saveUser(userInfo);
                        }
                    }else if(null != volleyError) {
                        personalPreviewImageActivity.uploadImageFailue();
                    }
                }
            };
            callback.enableErrorToast();
            userApi.uploadHeadPhoto(this, file, callback);
        }
    }
}
