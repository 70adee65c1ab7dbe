/*
 * Fetches the allowed birthday range from BirthdayRangeApi and hands it to PersonalInfoActivity.
 * The activity must be set through setPersonalInfoActivity before a result arrives. The
 * subscription is added to mSubscriptions.
 */
package com.obtara.module.claw.personal.presenter;

import com.jess.arms.mvp.BasePresenter;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.module.birthdayrange.BirthdayRangeApi;
import com.obtara.module.birthdayrange.BirthdayRangeBean;
import com.obtara.module.claw.personal.activity.PersonalInfoActivity;
import com.obtara.module.core.api.locator.ServiceLocator;

public class BirthdayRangePresenter extends BasePresenter {

    PersonalInfoActivity personalInfoActivity;

    public BirthdayRangePresenter() {
    }

    public void loadBirthdayRangeInfo() {
        mSubscriptions.add(ServiceLocator.getInstance().getService(BirthdayRangeApi.class).getBirthdayRange().subscribe(new ErrorToastSubscriber<BirthdayRangeBean>() {
            @Override
            public void onNext(BirthdayRangeBean birthdayRangeBean) {
                // A null bean is dropped, so the activity is only called with real data.
                if (birthdayRangeBean == null) {
                    return;
                }
                personalInfoActivity.getBirthdayRangeInfo(birthdayRangeBean);
            }

            @Override
            public void onError(Throwable throwable) {
                // Errors go only to the base subscriber; the activity gets no callback.
                super.onError(throwable);
            }
        }));
    }

    public void setPersonalInfoActivity(PersonalInfoActivity personalInfoActivity) {
        this.personalInfoActivity = personalInfoActivity;
    }
}
