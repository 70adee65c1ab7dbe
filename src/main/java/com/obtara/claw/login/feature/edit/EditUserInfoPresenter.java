/*
 * Drives the profile edit screen: it fetches the allowed birthday range and a random nickname for
 * the view, uploads a chosen avatar, and saves nickname, gender and birthday. Saving is a
 * two-stage chain: saveUserInfo shows loading and uploads the photo, and the photo callback then
 * calls uploadUserInfo, whose subscriber stores the returned user in the session, hides loading
 * and closes the screen. Rx subscriptions go into the base presenter's mSubscriptions, while the
 * photo upload in saveUserInfo reports through a callback object that is not added there.
 */
package com.obtara.claw.login.feature.edit;

import com.android.volley.error.VolleyError;
import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.mvp.IModel;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.claw.login.R;
import com.obtara.claw.login.api.LoginRepository;
import com.obtara.claw.login.service.UserSessionManager;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.module.birthdayrange.BirthdayRangeBean;
import com.obtara.module.birthdayrange.BirthdayRangeApi;
import com.obtara.module.core.api.locator.ServiceLocator;

import java.io.File;

import rx.Subscriber;

public class EditUserInfoPresenter extends BasePresenter<IModel, EditUserInfoActivity> {

    public EditUserInfoPresenter(EditUserInfoActivity rootView) {
        super(rootView);
    }

    /**
     * Asks the birthday-range service for its bounds and hands the bean to the view; the base
     * subscriber's onNext runs first so its own handling happens before the view is updated.
     */
    public void getBirthdayRangeInfo() {
        mSubscriptions.add(ServiceLocator.getInstance().getService(BirthdayRangeApi.class)
                .getBirthdayRange()
                .subscribe(new ErrorToastSubscriber<BirthdayRangeBean>() {
                    @Override
                    public void onNext(BirthdayRangeBean t) {
                        super.onNext(t);

                        mRootView.setBirthdayRangeInfo(t);
                    }
                }));
    }

    public void randomNickname() {
        // The animation is switched on before the request and switched off on both terminal paths,
        // onCompleted and onError, so it stops whether the fetch succeeds or fails.
        mRootView.randomAnim(true);
        mSubscriptions.add(ServiceLocator.getInstance().getService(LoginRepository.class)
                .fetchRandomNickname()
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        if (mRootView != null) {
                            mRootView.randomAnim(false);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (mRootView != null) {
                            mRootView.showMessage(throwable.getMessage());
                            mRootView.randomAnim(false);
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        if (mRootView != null) {
                            mRootView.randomNickname(s);
                        }
                    }
                }));
    }

    /**
     * object and avaterFile go to the photo upload; nickname, gender and birthday are captured as
     * finals so the callback can forward them once the upload answers.
     */
    public void saveUserInfo(Object object, final String nickname, final String gender, final String birthday, File avaterFile) {
        mRootView.showLoading();

        LoginRepository repository = ServiceLocator.getInstance().getService(LoginRepository.class);
        com.android.volley.p.b.BaseVolleyHandler<UserInfo> callback = new com.android.volley.p.b.BaseVolleyHandler<UserInfo>() {
            @Override
            public void onDelivered(UserInfo userInfo, VolleyError volleyError) {
                // onDelivered gets both the result and the error, and in either case moves on to
                // saving the text fields; hiding the loading shown above is left to
                // uploadUserInfo's subscriber.
                uploadUserInfo(nickname, gender, birthday);
            }
        };
        callback.enableErrorToast();
        repository.uploadHeadPhotoWithCallback(object, avaterFile, callback);
    }


    public void uploadPhoto(File file) {
        // A null file does nothing at all; for a real file only failures reach the user, as the
        // error message, since onNext and onCompleted are empty.
        if (ValidationUtils.isNotNull(file)) {
            mSubscriptions.add(ServiceLocator.getInstance().getService(LoginRepository.class)
                    .uploadHeadPhoto(file)
                    .subscribe(new Subscriber<Object>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            mRootView.showMessage(throwable.getMessage());
                        }

                        @Override
                        public void onNext(Object o) {
                        }
                    }));
        }
    }

    /**
     * <p> 保存用户信息修改内容</p>
     */
    public void uploadUserInfo(String nickname, String gender, final String birthday) {
            // On success onNext runs before onCompleted, so hideLoading is called from both, and
            // onError hides it too, so every outcome clears the indicator that saveUserInfo
            // showed.
            mSubscriptions.add(ServiceLocator.getInstance().getService(LoginRepository.class)
                    .setUserInfo(nickname, gender, birthday)
                    .subscribe(new Subscriber<UserBase>() {
                        @Override
                        public void onCompleted() {
                            if (mRootView != null) {
                                mRootView.hideLoading();
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            if (mRootView != null) {
                                mRootView.hideLoading();
                                mRootView.showMessage(throwable.getMessage());
                            }
                        }

                        @Override
                        public void onNext(UserBase userBase) {
                            // The session update and the success toast happen before the view
                            // check, so both still take place if the view is already gone;
                            // killMyself then closes the edit screen.
                            UserSessionManager.updateUser(userBase);
                            ArmsUtils.makeText(ArmsUtils.getContext(), ResourceUtils.getString(R.string.login_setting_success));

                            if (mRootView != null) {
                                mRootView.hideLoading();
                                mRootView.killMyself();
                            }
                        }
                    }));
    }
}
