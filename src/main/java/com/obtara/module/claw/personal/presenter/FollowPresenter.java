/*
 * Pages through the users that a given user follows, for the shared paging base class. The user id
 * comes from the fragment's arguments under "key_user_id" at construction. Each request calls the
 * follow-list endpoint with the given offset and page size and unwraps the response to its data
 * list.
 */
package com.obtara.module.claw.personal.presenter;

import com.obtara.module.claw.personal.fragment.FollowFragment;
import com.obtara.module.claw.personal.model.FansAndFollowModel;
import com.obtara.module.claw.personal.model.FansAndFollowModelWrapper;
import com.obtara.module.claw.personal.api.PersonalApi;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;
import com.obtara.module.core.volley.locator.ServiceLocator;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

public class FollowPresenter extends BasePageListPresenter<FansAndFollowModel> {

    /**
     * Null if the fragment carried no arguments or no such key.
     */
    private String userId;

    public FollowPresenter(FollowFragment fragment) {
        if (fragment.getArguments() != null) {
            userId = fragment.getArguments().getString("key_user_id");
        }
    }

    @Override
    protected Subscription fetchPage(int offset, int pageSize, Subscriber<List<FansAndFollowModel>> commonObserver) {
        return ServiceLocator.getInstance().getService(PersonalApi.class).getFollowList(userId, offset, pageSize).map(new Func1<FansAndFollowModelWrapper,
                List<FansAndFollowModel>>() {
            @Override
            public List<FansAndFollowModel> call(FansAndFollowModelWrapper wrapper) {
                // Unwraps the response so that the observer receives a plain list.
                return wrapper.getDataList();
            }
        }).subscribe(commonObserver);
    }
}
