/*
 * Loads one user's follow list page by page. The user id is read once from the fragment's
 * arguments. Each fetchPage call asks UserApi for that page and size, unwraps the response to its
 * data list and hands the list to the paging subscriber.
 */
package com.obtara.module.claw.personal.presenter;

import com.obtara.module.claw.personal.fragment.FollowFragment;
import com.obtara.module.claw.personal.model.FansAndFollowModel;
import com.obtara.module.claw.personal.model.FansAndFollowModelWrapper;
import com.obtara.module.claw.user.api.UserApi;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

public class FansAndFollowPresenter extends BasePageListPresenter<FansAndFollowModel> {
    private String userId;

    public FansAndFollowPresenter(FollowFragment fragment) {
        if (fragment.getArguments() != null) {
            this.userId = fragment.getArguments().getString("key_user_id");
        }
    }

    @Override
    protected Subscription fetchPage(int page, int pageSize, final Subscriber<List<FansAndFollowModel>> subscriber) {
        // Paging here uses only the page index and size, so no cursor is kept between calls. The
        // returned Subscription is what the caller holds to cancel the request.
        return ServiceLocator.getInstance().getService(UserApi.class).getFollowList(userId, page, pageSize)
                .map(new Func1<FansAndFollowModelWrapper, List<FansAndFollowModel>>() {
                    @Override
                    public List<FansAndFollowModel> call(FansAndFollowModelWrapper wrapper) {
                        return wrapper.getDataList();
                    }
                })
                .subscribe(subscriber);
    }
}
