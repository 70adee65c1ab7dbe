/*
 * Backs the message tab: it loads the match entrance, loads the current user's info and saves
 * profile changes, reporting results to MessageTabFragment. The two loads are Rx subscriptions
 * kept in mSubscriptions, while setUserInfo uses a Volley handler instead. Results reach the
 * fragment through getMatchEntrance, getUserInfo and setClickAble. A null user is filtered out
 * before getUserInfo, but null is passed to getMatchEntrance as the failure signal.
 */
package com.obtara.module.im.message.presenter;

import android.content.DialogInterface;

import com.android.volley.error.NoConnectionError;
import com.android.volley.error.VolleyError;
import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.im.R;
import com.obtara.module.im.api.ImApi;
import com.obtara.module.im.model.UserHolder;
import com.obtara.module.im.message.bean.MatchEntrance;
import com.obtara.module.im.message.fragment.MessageTabFragment;

import com.alibaba.android.arouter.launcher.ARouter;

public class MessageTabFragmentPresenter extends BasePresenter {
    public static final String TAG = "MessageTabFragmentPresenter";
    MessageTabFragment messageTabFragment;
    LoginService mLoginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();

    public MessageTabFragmentPresenter(MessageTabFragment messageTabFragment) {
        this.messageTabFragment = messageTabFragment;
    }

    /**
     * A non-null result is forwarded and an error forwards null, so the fragment's
     * getMatchEntrance must accept null. A null result from the server makes no call at all.
     */
    public void loadMatchEntranceInfo() {
        mSubscriptions.add(ServiceLocator.getInstance().getService(ImApi.class).getMatchEntrance()
                .subscribe(new ErrorToastSubscriber<MatchEntrance>() {
                    @Override
                    public void onNext(MatchEntrance matchEntrance) {
                        if (matchEntrance == null) {
                            return;
                        }
                        messageTabFragment.getMatchEntrance(matchEntrance);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs first, so the base subscriber handles the error
                        // before the fragment is told.
                        super.onError(e);
                        messageTabFragment.getMatchEntrance(null);
                    }
                }));
    }

    /**
     * startActivity is passed straight to ImApi.getUserInfo and is not read here.
     */
    public void loadUserInfo(String startActivity) {
        mSubscriptions.add(ServiceLocator.getInstance().getService(ImApi.class).getUserInfo(startActivity)
                .subscribe(new ErrorToastSubscriber<UserInfo>(true) {
                    @Override
                    public void onNext(UserInfo userInfo) {
                        // A null user is dropped silently, and the fragment is not notified.
                        if (userInfo == null) {
                            return;
                        }
                        messageTabFragment.getUserInfo(userInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Only a lost connection gets the extra toastError call. The cast relies
                        // on NoConnectionError being a VolleyError subtype.
                        if (e instanceof NoConnectionError) {
                            ((VolleyError) e).toastError();
                        }
                        // Called on every error path, after any toast, and never from onNext.
                        messageTabFragment.setClickAble(true);
                    }
                }));
    }

    public void setUserInfo(String sex, String birthday, String longitude, String latitude) {
        ServiceLocator.getInstance().getService(ImApi.class).setUserInfo(this, sex, birthday, longitude, latitude, new com.android.volley.p.b.BaseVolleyHandler<UserInfo>() {
            @Override
            public void onDelivered(UserInfo userInfo, VolleyError volleyError) {
                // The error handling matches CompleteInfoDialogFragmentPresenter.setUserInfo: a
                // snackbar for no connection, a dismiss-only dialog for anything else, then
                // return.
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

                // On success only the UserHolder event and the login-service save happen. Unlike
                // the dialog presenter's version, no UserInfoHolder or Placeholder is posted on
                // RxBus.
                if (ValidationUtils.isNotNull(userInfo)) {
                    UserHolder userHolder = new UserHolder(userInfo);
                    com.jess.arms.integration.EventBusManager.getInstance().post(userHolder);
                    mLoginService.saveUser(userInfo);
                }
            }

        });
    }
}
