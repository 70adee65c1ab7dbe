/*
 * Loads the fans of a user as pages of models for the shared paging base class. The user id is
 * read once from the fragment's arguments when the presenter is built. Each page request then asks
 * the personal API for that user's fans and unwraps the response to its data list before handing
 * it to the observer.
 */
package com.obtara.module.claw.personal.presenter;

import com.obtara.module.claw.personal.fragment.FansFragment;
import com.obtara.module.claw.personal.model.FansAndFollowModel;
import com.obtara.module.claw.personal.model.FansAndFollowModelWrapper;
import com.obtara.module.claw.personal.api.PersonalApi;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;
import com.obtara.module.core.volley.locator.ServiceLocator;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

public class FansPresenter extends BasePageListPresenter<FansAndFollowModel> {

    private FansFragment fragment;
    /**
     * Stays null when the fragment has no arguments, and is then sent as null to the API.
     */
    private String userId;

    public FansPresenter(FansFragment fragment) {
        this.fragment = fragment;
        if (fragment.getArguments() != null) {
            userId = this.fragment.getArguments().getString("key_user_id");
        }
    }

    @Override
    protected Subscription fetchPage(int offset, int pageSize, Subscriber<List<FansAndFollowModel>> commonObserver) {
        return ServiceLocator.getInstance().getService(PersonalApi.class).getFansList(userId, offset, pageSize).map(new Func1<FansAndFollowModelWrapper,
                List<FansAndFollowModel>>() {
            @Override
            public List<FansAndFollowModel> call(FansAndFollowModelWrapper wrapper) {
                // Only the data list reaches the observer, so any other fields of the wrapper are
                // dropped here.
                return wrapper.getDataList();
            }
        }).subscribe(commonObserver);
    }
}
