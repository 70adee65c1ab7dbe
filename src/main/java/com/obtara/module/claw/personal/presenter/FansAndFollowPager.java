/*
 * Pages a user's fans list for FansFragment through the shared paging presenter. The user id is
 * read once from the fragment's arguments in the constructor. fetchPage unwraps each response to
 * its data list before the subscriber sees it.
 */
package com.obtara.module.claw.personal.presenter;

import com.obtara.module.claw.personal.fragment.FansFragment;
import com.obtara.module.claw.personal.model.FansAndFollowModel;
import com.obtara.module.claw.personal.model.FansAndFollowModelWrapper;
import com.obtara.module.claw.user.api.UserApi;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;

import java.util.List;

import rx.functions.Func1;
import rx.Subscriber;
import rx.Subscription;

public class FansAndFollowPager extends BasePageListPresenter<FansAndFollowModel> {

    private FansFragment fragment;
    private String userId;


    public FansAndFollowPager(FansFragment fragment) {
        this.fragment = fragment;
        // Without arguments, userId stays null and is still passed to getFansList.
        if (fragment.getArguments() != null) {
            userId = this.fragment.getArguments().getString("key_user_id");
        }
    }

    @Override
    protected Subscription fetchPage(int pageIndex, int pageSize, Subscriber<List<FansAndFollowModel>> subscriber) {
        return ServiceLocator.getInstance().getService(UserApi.class).getFansList(userId, pageIndex, pageSize)
                .map(new Func1<FansAndFollowModelWrapper, List<FansAndFollowModel>>() {
                    @Override
                    public List<FansAndFollowModel> call(FansAndFollowModelWrapper fansAndFollowModelWrapper) {
                        // Only the list reaches the paging base; the wrapper's hasMore value is
                        // dropped here.
                        return fansAndFollowModelWrapper.getDataList();
                    }
                }).subscribe(subscriber);
    }
}
