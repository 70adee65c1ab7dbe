/*
 * Supplies pages of the block list to the shared paging presenter. fetchPage requests page
 * pageIndex of size pageSize from UserApi and subscribes the given subscriber to the result
 * unchanged.
 */
package com.obtara.module.claw.personal.presenter;

import com.obtara.module.claw.personal.model.BlackListModel;
import com.obtara.module.claw.user.api.UserApi;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;

import rx.Subscriber;
import rx.Subscription;

public class BlackListPager extends BasePageListPresenter<BlackListModel> {
    @Override
    protected Subscription fetchPage(int pageIndex, int pageSize, Subscriber subscriber) {
        return ServiceLocator.getInstance().getService(UserApi.class).getBlackList(pageIndex, pageSize).subscribe(subscriber);
    }
}
