/*
 * Loads two things for the given user id: the personal counters, passed to setTabLayout, and the
 * user profile, passed to setTitleView. The two requests are independent of each other, and each
 * subscription is added to mSubscriptions.
 */
package com.obtara.module.claw.personal.presenter;

import com.obtara.module.claw.R;

import com.android.volley.error.VolleyError;
import com.jess.arms.mvp.BasePresenter;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.module.claw.personal.fragment.FollowsTabFragment;
import com.obtara.module.claw.personal.model.UserPersonalNumModel;
import com.obtara.module.claw.user.api.UserApi;
import com.obtara.module.claw.userinfo.view.UserPersonalView;
import com.obtara.module.core.api.locator.ServiceLocator;

import rx.Subscriber;

public class FollowsTabPresenter extends BasePresenter<Object, UserPersonalView> {

    private String mUserId;

    public FollowsTabPresenter(UserPersonalView personalView, String userId) {
        super(personalView);
        this.mUserId = userId;
    }

    /**
     * 获取用户个人统计信息
     * */
    public void loadPersonalNum() {

        mSubscriptions.add(ServiceLocator.getInstance().getService(UserApi.class).getUserPersonalNum(mUserId).subscribe(new Subscriber<UserPersonalNumModel>() {
            @Override
            public void onCompleted() {

            }

            // Counter failures are swallowed, and the view is not told about them.
            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onNext(UserPersonalNumModel userPersonalNumModel) {
                // A null model is skipped, so setTabLayout never receives null.
                if (userPersonalNumModel == null) {
                    return;
                }
                mRootView.setTabLayout(userPersonalNumModel);
            }
        }));
    }

    /**
     *
     * 获取用户信息
     * */
    public void loadUserInfo() {
        mSubscriptions.add(ServiceLocator.getInstance().getService(UserApi.class).getUserInfo(mUserId).subscribe(new Subscriber<UserInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                // Only VolleyError failures show the network toast; other errors are ignored. The
                // cast requires the view given to the constructor to be a FollowsTabFragment.
                if (throwable instanceof VolleyError) {
                    SnackbarUtils.showToast(((FollowsTabFragment) mRootView).getContext(), "当前网络不给力", R.drawable.public_toast_failed, 1);
                }
            }

            @Override
            public void onNext(UserInfo userInfo) {
                // Same null guard as for the counters, so setTitleView only gets a real profile.
                if (userInfo == null) {
                    return;
                }
                mRootView.setTitleView(userInfo);
            }
        }));
    }
}
