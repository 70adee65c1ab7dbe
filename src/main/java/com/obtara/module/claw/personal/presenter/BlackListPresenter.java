package com.obtara.module.claw.personal.presenter;

import com.obtara.module.claw.personal.model.BlackListModel;
import com.obtara.module.claw.api2.ClawApi;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;
import com.obtara.module.core.network.api.ApiManager;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;

/**
 * Pages the black list straight from the API, passing offset and page size through unchanged.
 */
public class BlackListPresenter extends BasePageListPresenter<BlackListModel> {

    @Override
    protected Subscription requestPage(int offset, int pageSize, Subscriber<List<BlackListModel>> commonObserver) {
        return ApiManager.getInstance().create(ClawApi.class).getBlackList(offset, pageSize).subscribe(commonObserver);
    }
}
