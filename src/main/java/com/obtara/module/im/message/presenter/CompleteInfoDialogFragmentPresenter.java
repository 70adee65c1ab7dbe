/*
 * Sends the sex, birthday and location entered in the complete-info dialog to ImApi and handles
 * the Volley-style reply. A failure is shown to the user and stops there, while a non-null
 * UserInfo is broadcast and stored. The login service used for storing is looked up through
 * ARouter when the presenter is built. The reply arrives through a handler callback rather than an
 * Rx subscription, so nothing is added to mSubscriptions.
 */
package com.obtara.module.im.message.presenter;

import android.content.DialogInterface;

import com.android.volley.error.NoConnectionError;
import com.android.volley.error.VolleyError;
import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.res.holder.Placeholder;
import com.obtara.common.res.holder.UserInfoHolder;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.core.bus.RxBus;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.im.R;
import com.obtara.module.im.api.ImApi;
import com.obtara.module.im.model.UserHolder;
import com.obtara.module.im.message.dialog.CompleteInfoDialogFragment;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 设置资料对话框的Presenter
 */
public class CompleteInfoDialogFragmentPresenter extends BasePresenter {
    public static final String TAG = "CompleteInfoDialogFragmentPresenter";
    CompleteInfoDialogFragment completeInfoDialogFragment;
    /**
     * Resolved by route path while the presenter is constructed; the cast assumes that route
     * yields a LoginService.
     */
    LoginService mLoginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();

    public CompleteInfoDialogFragmentPresenter(CompleteInfoDialogFragment completeInfoDialogFragment) {
        this.completeInfoDialogFragment = completeInfoDialogFragment;
    }

    public void setUserInfo(String sex, String birthday, String longitude, String latitude) {
        // The presenter itself goes in as the first argument to ImApi.setUserInfo, and the four
        // strings are forwarded exactly as given.
        ServiceLocator.getInstance().getService(ImApi.class).setUserInfo(this, sex, birthday, longitude, latitude, new com.android.volley.p.b.BaseVolleyHandler<UserInfo>() {
            @Override
            public void onDelivered(UserInfo userInfo, VolleyError volleyError) {
                // A non-null error takes precedence over any userInfo. A lost connection gets a
                // snackbar, and any other error gets a dialog showing the error's message whose
                // button only dismisses it. Then the method returns without updating anything.
                if (volleyError != null) {
                    if (volleyError instanceof NoConnectionError) {
                        SnackbarUtils.showMessage(ArmsUtils.getContext(), ResourceUtils.getString(R.string.im_not_network));
                    } else {
                        DialogHelper.showDialog(ArmsUtils.getContext(), volleyError.getMessage(), "",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        arg0.dismiss();
                                    }
                                });
                    }
                    return;
                }

                // On success the same UserInfo is published in this order: a UserHolder on the
                // EventBusManager bus, a save through the login service, then a UserInfoHolder and
                // a bare Placeholder on RxBus. A null userInfo with no error does nothing.
                if (ValidationUtils.isNotNull(userInfo)) {
                    UserHolder userHolder = new UserHolder(userInfo);
                    com.jess.arms.integration.EventBusManager.getInstance().post(userHolder);
                    mLoginService.saveUser(userInfo);
                    RxBus.getInstance().post(new UserInfoHolder(userInfo));
                    RxBus.getInstance().post(new Placeholder());
                }
            }

        });
    }
}
