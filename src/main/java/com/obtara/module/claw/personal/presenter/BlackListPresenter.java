/*
 * Fetches blacklisted users one page at a time from the personal API. The offset and page size
 * given by the paging base class are passed through to the request, and the resulting list goes
 * straight to its observer.
 */
package com.obtara.module.claw.personal.presenter;

import com.obtara.module.claw.personal.model.BlackListModel;
import com.obtara.module.claw.personal.api.PersonalApi;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;
import com.obtara.module.core.volley.locator.ServiceLocator;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;

public class BlackListPresenter extends BasePageListPresenter<BlackListModel> {

    @Override
    protected Subscription fetchPage(int offset, int pageSize, Subscriber<List<BlackListModel>> commonObserver) {
        // No mapping is applied because the API already yields the list itself, and the
        // subscription is returned so the caller can cancel it.
        return ServiceLocator.getInstance().getService(PersonalApi.class).getBlackList(offset, pageSize).subscribe(commonObserver);
    }
}
